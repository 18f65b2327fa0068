/*
 * Lists twelve topics and, when the device has a network connection, opens the activity for the
 * tapped row; with no connection it shows a toast instead. Row 0 opens syllabus_dpf and row 1
 * opens raaga. The remaining rows open activities that gami_gee and desheeya_ranga also reach, so
 * a change to one of those targets affects more than one menu. Each row's index must stay in step
 * with its branch below.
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

public class grade12 extends AppCompatActivity{

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade12);


        // Unlike gami_gee, no entry animation is attached to this list.
        listView = findViewById(R.id.list01);
        String[] items = {"01. \u0dc0\u0dd2\u0dc2\u0dba \u0db1\u0dd2\u0dbb\u0dca\u0daf\u0dda\u0dc1\u0dba",
                "02. \u0dc4\u0dd2\u0db1\u0dca\u0daf\u0dd4\u0dc3\u0dca\u0dae\u0dcf\u0db1\u0dd3 \u0dbb\u0dcf\u0d9c",
                "03. \u0dc1\u0dcf\u0db1\u0dca\u0dad\u0dd2\u0d9a\u0dbb\u0dca\u0db8 \u0d9c\u0dd3",
                "04. \u0db4\u0dad\u0dbd\u0dca \u0d9c\u0dd3", "05. \u0db6\u0db9\u0dbb \u0d9c\u0dd3",
                "06. \u0da7\u0dd3\u0d9a\u0dcf", "07. \u0db1\u0dd9\u0dbd\u0dd4\u0db8\u0dca \u0d9c\u0dd3",
                "08. \u0dc3\u0ddc\u0d9a\u0dbb\u0dd2 \u0d9c\u0dd3\u0dad",
                "09. \u0d9a\u0ddd\u0dc5\u0db8\u0dca \u0d9c\u0dd3\u0dad",
                "10. \u0db1\u0dd6\u0dbb\u0dca\u0dad\u0dd2 \u0d9c\u0dd3\u0dad",
                "11. \u0db1\u0dcf\u0da9\u0d9c\u0db8\u0dca \u0d9c\u0dd3\u0dad",
                "12. \u0db1\u0dc0 \u0db1\u0dcf\u0da7\u0dca\u200d\u0dba \u0d9c\u0dd3\u0dad"};

        // The adapter shows the items array in its given order, so the row position equals the
        // array index.
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // isOnline() is checked inside each branch, so while offline every position falls
                // through to the toast.
                if (position == 0 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), syllabus_dpf.class);
                    startActivityForResult(intent, 0);
                } else if (position == 1 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), raaga.class);
                    startActivityForResult(intent, 0);
                } else if (position == 2 && isOnline()) {

                    // Rows 2–6 open the same activities that gami_gee opens for its rows 1–5.
                    Intent intent = new Intent(view.getContext(), shanthikarma_gee.class);
                    startActivityForResult(intent, 0);
                } else if (position == 3 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), pathal_gee.class);
                    startActivityForResult(intent, 0);
                } else if (position == 4 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), bambara_gee.class);
                    startActivityForResult(intent, 0);
                } else if (position == 5 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), teeka.class);
                    startActivityForResult(intent, 0);

                } else if (position == 6 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), nelum_gee.class);
                    startActivityForResult(intent, 0);

                }else if (position == 7 && isOnline()) {

                    // Rows 7 to 11 open the five activities that desheeya_ranga's buttons open, in
                    // a different order.
                    Intent intent = new Intent(view.getContext(), sokari.class);
                    startActivityForResult(intent, 0);

                }else if (position == 8 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), kolam.class);
                    startActivityForResult(intent, 0);

                }else if (position == 9 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), noorthi.class);
                    startActivityForResult(intent, 0);
                }else if (position == 10 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), naadagam.class);
                    startActivityForResult(intent, 0);
                }else if (position == 11 && isOnline()) {

                    Intent intent = new Intent(view.getContext(), nawa_natya.class);
                    startActivityForResult(intent, 0);
                } else {
                    // Reached for any tap while offline. With twelve rows and twelve branches, an
                    // online tap always matches one above.
                    Toast.makeText(grade12.this, "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * CONNECTIVITY_SERVICE resolves to the constant the activity inherits from Context, the same
     * one gami_gee names in full.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
