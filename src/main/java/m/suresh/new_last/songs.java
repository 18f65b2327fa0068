/*
 * A menu screen whose four buttons each open another activity: raaga, desheeya_ranga, wyawaharika
 * and gami_gee. onCreate sets the layout first, because each init method looks up its button in
 * it, and then wires the buttons one at a time.
 */
package m.suresh.new_last;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class songs extends AppCompatActivity {
    /**
     * All four init methods write to this field, so after onCreate it holds the last button found;
     * none of the listeners read it.
     */
    public Button button;


    /**
     * Each init method follows the same pattern, binding one layout button to an Intent for its
     * target screen, which is started on click.
     */
    public void initsong01(){
        button = findViewById(R.id.uththara_bharatheeya);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(songs.this, raaga.class);
                startActivity(intent);

            }
        });
    }
    public void initsong02() {

        button = findViewById(R.id.desheeya_ranga);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(songs.this, desheeya_ranga.class);
                startActivity(intent);
            }
        });

    }
    public void initsong03() {
        button = findViewById(R.id.wyawaharika);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(songs.this,wyawaharika.class);
                startActivity(intent);
            }
        });

    }
    public void initsong04() {
        button = findViewById(R.id.jana_gee);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(songs.this, gami_gee.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init calls, since findViewById searches it for each
        // button id.
        setContentView(R.layout.activity_songs);

        initsong01();
        initsong02();
        initsong03();
        initsong04();
    }
}
