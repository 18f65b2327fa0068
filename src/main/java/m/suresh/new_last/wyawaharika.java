/*
 * Shows five song categories in an animated list and opens the matching category screen when one
 * is tapped while a network connection is present. Otherwise it shows a toast asking the user to
 * connect.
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

public class wyawaharika extends AppCompatActivity {

    ListView listView;
    private ListView list;
    private Animation downtotop;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wyawaharika);
        // list and listView are found by the same id, so the animation and the adapter apply to
        // one ListView.
        list = findViewById(R.id.list);
        //animation
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        list.setAnimation(downtotop);

        //list
        listView = findViewById(R.id.list);
        //addin names to listview
        String[] label = {"01. සරල ගී", "02. සිංහල චිත්‍රපටි ගීත", "03. උපදේශාත්මක සරල ගී", "04. ජන ගී ආශ්‍රිත සරල ගී", "05. හින්දි චිත්‍රපට ගීත"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, label);
        listView.setAdapter(adapter);
        //open the chosen song category
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //on item click link to accress new activety
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 map in order to the five label entries; each screen is started
                // for a result with request code 0.
                if (position == 0 && isOnline()) {
                    Intent intent = new Intent(view.getContext(), sarala_gee.class);
                    startActivityForResult(intent, 0);
                } else if (position == 1 && isOnline()) {
                    Intent intent = new Intent(view.getContext(), sinhala_film_songs.class);
                    startActivityForResult(intent, 0);
                } else if (position == 2 && isOnline()) {
                    Intent intent = new Intent(view.getContext(), upadeshathmaka.class);
                    startActivityForResult(intent, 0);
                } else if (position == 3 && isOnline()) {
                    Intent intent = new Intent(view.getContext(), janagee_ashritha_sarala.class);
                    startActivityForResult(intent, 0);
                } else if (position == 4 && isOnline()) {
                    Intent intent = new Intent(view.getContext(), hindi_film_songs.class);
                    startActivityForResult(intent, 0);
                } else {
                    // Because && short-circuits, isOnline runs only in the branch whose position
                    // matches, so this is reached when that check fails.
                    Toast.makeText(wyawaharika.this, "කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    //end of onCreate method

    protected boolean isOnline() {
        // Same test as in the player screen: connected or still connecting counts as online, and
        // no active network returns false.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}//end of class
