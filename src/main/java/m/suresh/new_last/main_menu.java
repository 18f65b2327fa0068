/*
 * Launcher screen that, once its layout is set, wires five buttons so that each click starts one
 * other activity through an explicit Intent: songs, syllabus, se_gee, raagashritha_sarala and
 * e_naada_api. Each initmenu method looks up one button by id and attaches a listener. The shared
 * button field is only a scratch slot for that lookup, and the order of the five calls does not
 * matter.
 */
package m.suresh.new_last;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The launcher: its buttons open each screen that no other screen opens.
 */
public class main_menu extends AppCompatActivity {
    /**
     * Overwritten by each initmenu call, so after onCreate it holds the e_naada_api button; the
     * listeners never read it.
     */
    public Button button;

    /**
     * R.id.songs opens songs; the other four initmenu methods follow the same pattern with their
     * own id and target class.
     */
    public void initmenu01() {
        button = findViewById(R.id.songs);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // main_menu.this is needed because a plain this here is the anonymous listener,
                // not a Context.
                Intent intent = new Intent(main_menu.this, songs.class);
                startActivity(intent);
            }
        });
    }
    public void initmenu02() {
        button = findViewById(R.id.syllabus);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(main_menu.this, syllabus.class);
                startActivity(intent);
            }
        });
    }
    public void initmenu03() {
        button = findViewById(R.id.se_gee);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(main_menu.this, se_gee.class);
                startActivity(intent);
            }
        });
    }
    public void initmenu04() {
        button = findViewById(R.id.raagashritha_sarala);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(main_menu.this, raagashritha_sarala.class);
                startActivity(intent);
            }
        });
    }
    public void initmenu05() {
        button = findViewById(R.id.e_naada_api);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(main_menu.this, e_naada_api.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Must run after setContentView, since the buttons are found in that layout.
        initmenu01();
        initmenu02();
        initmenu03();
        initmenu04();
        initmenu05();
    }
}
