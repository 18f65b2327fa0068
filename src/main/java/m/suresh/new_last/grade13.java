/*
 * Shows a fixed list of six topic titles and, when the device has a network connection, opens the
 * screen matching the tapped row; otherwise it shows a short toast. Each row's position selects
 * its target activity through an if/else chain, and each branch calls isOnline() before opening
 * anything.
 */
package m.suresh.new_last;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class grade13 extends AppCompatActivity {
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade13);
        listView = findViewById(R.id.list01);
        // Row order here fixes the click mapping below: index 0 opens syllabus_dpf, 1 raaga, 2
        // sinhala_film_songs, 3 sarala_gee, 4 wannam and 5 walapum_gee, so reordering or adding
        // titles needs matching branches.
        final String[] items = new String[]{"01. විෂය නිර්දේශය","02. හින්දුස්ථානී රාග"
                ,"03. සිංහල චිත්‍රපට ගීත"
                ,"04. සරල ගීත"
                ,"05. වන්නම්"
                ,"06. වැළපුම් ගී"
        };

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,android.R.id.text1,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), syllabus_dpf.class);
                    // All six branches start their screen with the same request code, 0.
                    startActivityForResult(intent, 0);
                } else if (position == 1 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), raaga.class);
                    startActivityForResult(intent, 0);
                } else if (position == 2 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), sinhala_film_songs.class);
                    startActivityForResult(intent, 0);
                } else if (position == 3 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), sarala_gee.class);
                    startActivityForResult(intent, 0);
                } else if (position == 4 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), wannam.class);
                    startActivityForResult(intent, 0);
                } else if (position == 5 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), walapum_gee.class);
                    startActivityForResult(intent, 0);
                }
                    else {
                        // Positions 0 to 5 each have a branch, so this toast is reached only when
                        // isOnline() returns false.
                        Toast.makeText(grade13.this, "කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න", Toast.LENGTH_SHORT).show();
                    }
                }

        });

    }
    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network, getActiveNetworkInfo() gives null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()){
            return true;
        }
        else {
            return false;
        }
    }
}
