/*
 * Lists six song categories and, when a network connection is present, opens a separate activity
 * for the tapped row. Otherwise it shows a short toast and stays on this screen. Row position
 * alone picks the target, so the order of the items array must match the order of the branches.
 */
package m.suresh.new_last;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class gami_gee extends AppCompatActivity {

    private Animation downtotop;
    private ListView list01;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gami_gee);

        list01 = findViewById(R.id.list01);

        //animation
        downtotop = AnimationUtils.loadAnimation(this,R.anim.downtotop);
        // The animation is attached once here and plays when the list is first laid out.
        list01.setAnimation(downtotop);

        listView = findViewById(R.id.list01);
        String[] items = {"01. වැදි ගී", "02. ශාන්තිකර්ම ගී", "03. පතල් ගී", "04. බඹර ගී", "05. ටීකා", "06. නෙලුම් ගී"};

        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // isOnline() is evaluated again in each branch until one matches the position, so
                // a tap while offline falls through every test to the toast.
                if (position == 0 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), wadi_gee.class);
                    // Every row uses the same request code 0, so a returned result could not tell
                    // which row started it.
                    startActivityForResult(intent, 0);
                }else if (position == 1 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), shanthikarma_gee.class);
                    startActivityForResult(intent, 0);
                } else if (position == 2 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), pathal_gee.class);
                    startActivityForResult(intent, 0);
                } else if (position == 3 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), bambara_gee.class);
                    startActivityForResult(intent, 0);
                }  else if (position == 4 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), teeka.class);
                    startActivityForResult(intent, 0);
                } else if (position == 5 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), nelum_gee.class);
                    startActivityForResult(intent, 0);

                } else {
                    // Reached for any row while offline. With only six rows, an online tap always
                    // matches one of the branches above.
                    Toast.makeText(gami_gee.this, "කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Same rule as the other screens: a connecting network counts as online, and no active network
     * counts as offline.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
