/*
 * Shows a two-row animated list in which each row opens another screen, but only while a network
 * is connected or connecting. Row 0 opens wannam and row 1 opens walapum_gee, both with request
 * code 0. A tap while offline shows a short toast and opens nothing. isOnline repeats the check
 * used in saralagee.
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

public class se_gee extends AppCompatActivity {
    private ListView list;
    private Animation downtotop;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_se_gee);
        list = findViewById(R.id.list);
        downtotop = AnimationUtils.loadAnimation(this,R.anim.downtotop);
        list.setAnimation(downtotop);

        // list and listView hold the same ListView, so the animation and the adapter act on one
        // view.
        listView = findViewById(R.id.list);
        // Positions 0 and 1 map to the two branches in the click handler, so a new title needs a
        // matching branch or its taps reach the toast.
        final String[] titles = new String[] {
                "01. \u0dc0\u0db1\u0dca\u0db1\u0db8\u0dca",
                "02. \u0dc0\u0dd0\u0dc5\u0db4\u0dd4\u0db8\u0dca \u0d9c\u0dd3",

        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1,android.R.id.text1, titles);

        // Assign adapter to ListView
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (position == 0 && isOnline()) {
                    Intent intent = new Intent(view.getContext(), wannam.class);
                    startActivityForResult(intent, 0);

                }else if (position == 1 && isOnline()){
                    Intent intent = new Intent(view.getContext(), walapum_gee.class);
                    startActivityForResult(intent, 0);

                }
                else {

                    // Also reached on an online tap at any position past 1. The toast text is a
                    // fixed string.
                    Toast.makeText(se_gee.this, "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                }

            }
        });



    }
    /**
     * Same rule as saralagee.isOnline: an active network that is connected or connecting counts,
     * and no active network gives false.
     */
    protected boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
