/*
 * A menu screen whose two buttons each open a grade page, grade12 or grade13, with an Intent built
 * from this activity.
 */
package m.suresh.new_last;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class syllabus extends AppCompatActivity {
    public Button button;

    /**
     * Must run after setContentView, because findViewById needs the inflated layout.
     */
    public void init01()
    {
        button = findViewById(R.id.grade12);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(syllabus.this,grade12.class);
                startActivity(intent);

            }
        });

    }
    public void init02()
    {
        // This reuses the button field, which ends up holding the grade13 button. The grade12
        // listener stays attached to its own view.
        button = findViewById(R.id.grade13);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(syllabus.this,grade13.class);
                startActivity(intent);

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        init01();
        init02();

    }
}
