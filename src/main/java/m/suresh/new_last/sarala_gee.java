/*
 * Menu screen with two buttons that each open another activity: the sunil_aananda button opens
 * sunil_gee and the sarala button opens saralagee.
 */
package m.suresh.new_last;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class sarala_gee extends AppCompatActivity {
    public Button button;

    public void sunilaananda(){
        button = findViewById(R.id.sunil_aananda);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sarala_gee.this,sunil_gee.class);
                startActivity(intent);
            }
        });
    }

    public void sarala(){
        button = findViewById(R.id.sarala);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sarala_gee.this,saralagee.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sarala_gee);


        // Both helpers store into the same button field, so after onCreate it holds the sarala
        // button. The listeners do not read it, and each must run after setContentView so
        // findViewById can find its button.
        sunilaananda();
        sarala();
    }
}
