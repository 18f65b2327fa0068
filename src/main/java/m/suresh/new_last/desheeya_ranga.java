/*
 * Shows a menu of five buttons, each of which opens its own activity. onCreate sets the layout and
 * then calls the five init methods. These must run after setContentView, because each one looks
 * its button up by id. All five reuse the one button field, so after onCreate it refers to the
 * last button wired, while each listener stays attached to its own view.
 */
package m.suresh.new_last;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class desheeya_ranga extends AppCompatActivity {

    /**
     * Overwritten by each init method in turn, and nothing reads it once the listener is set.
     */
    public Button button;

    //first button
    public void initdes_rang01(){
        button = findViewById(R.id.naadagam);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // desheeya_ranga.this is needed, because inside the anonymous listener "this" is
                // the listener and not a Context.
                Intent intent = new Intent(desheeya_ranga.this,naadagam.class);
                startActivity(intent);
            }
        });

    }

    //secnd button
    public void initdes_rang02(){
        button = findViewById(R.id.sokari);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(desheeya_ranga.this,sokari.class);
                startActivity(intent);
            }
        });

    }

    //third button
    public void initdes_rang03(){
        button = findViewById(R.id.kolam);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(desheeya_ranga.this,kolam.class);
                startActivity(intent);
            }
        });

    }

    //forth button
    public void initdes_rang04(){
        button = findViewById(R.id.nawanaatya);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(desheeya_ranga.this,nawa_natya.class);
                startActivity(intent);
            }
        });

    }
    //fifth button
    public void initdes_rang05(){
        button = findViewById(R.id.noorthi);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(desheeya_ranga.this,noorthi.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desheeya_ranga);

        // The five calls are independent of one another, but all of them depend on the layout set
        // just above.
        initdes_rang01();
        initdes_rang02();
        initdes_rang03();
        initdes_rang04();
        initdes_rang05();

    }
}
