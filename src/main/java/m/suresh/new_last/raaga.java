/*
 * Activity that inflates activity_raaga and wires eleven buttons: seven each open their own
 * activity through an explicit Intent, and four show the same short toast and start nothing.
 * onCreate sets the layout first and then calls the inith methods in order. Each of these finds
 * one view, stores it in the shared button field and attaches an anonymous click listener.
 * isOnline separately reports the device's network state.
 */
package m.suresh.new_last;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class raaga extends AppCompatActivity {
    /**
     * Overwritten by every inith method, so after onCreate it holds only the kaalingadaa button.
     * The listeners never read it, so the earlier buttons keep working.
     */
    public Button button;

    /**
     * Links the aasawarii button to aasawaree_ragaya. This must run after setContentView, or
     * findViewById returns null and setOnClickListener throws a NullPointerException.
     */
    public void inith01() {
        button = findViewById(R.id.aasawarii);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // raaga.this is required because a bare this inside the anonymous listener is the
                // listener, which is not a Context.
                Intent intent = new Intent(raaga.this, aasawaree_ragaya.class);
                startActivity(intent);
            }
        });
    }

    /**
     * inith02 to inith07 follow the same pattern as inith01, each pairing one layout id with one
     * target activity class.
     */
    public void inith02() {
        button = findViewById(R.id.desh);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this, desh_ragaya.class);
                startActivity(intent);
            }
        });
    }

    public void inith03() {
        button = findViewById(R.id.bhirawa);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this, bairawa_ragaya.class);
                startActivity(intent);
            }
        });
    }

    public void inith04() {
        button = findViewById(R.id.bhoopaali);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this, bhoopali.class);
                startActivity(intent);
            }
        });
    }

    public void inith05() {
        button = findViewById(R.id.bilawal);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this, bilaaval.class);
                startActivity(intent);
            }
        });
    }

    public void inith06() {
        button = findViewById(R.id.kafhi);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this, kaafi.class);
                startActivity(intent);
            }
        });
    }

    public void inith07() {
        button = findViewById(R.id.yaman);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this, yamang.class);
                startActivity(intent);
            }
        });
    }

    /**
     * From here through inith11, a click only shows a toast and no Intent is started. The toast
     * text is duplicated in all four methods, so changing it means editing each one.
     */
    public void inith08() {
        button = findViewById(R.id.jayajayawanthi);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "කණගාටුයි..!\nලඟදීම බලාපොරොත්තු වන්න..!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void inith09() {
        button = findViewById(R.id.hansadwani);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "කණගාටුයි..!\nලඟදීම බලාපොරොත්තු වන්න..!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void inith10() {
        button = findViewById(R.id.bhageshrii);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "කණගාටුයි..!\nලඟදීම බලාපොරොත්තු වන්න..!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void inith11() {
        button = findViewById(R.id.kaalingadaa);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "කණගාටුයි..!\nලඟදීම බලාපොරොත්තු වන්න..!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the inith calls, because their findViewById lookups search this
        // layout.
        setContentView(R.layout.activity_raaga);

        inith01();
        inith02();
        inith03();
        inith04();
        inith05();
        inith06();
        inith07();
        inith08();
        inith09();
        inith10();
        inith11();


    }


    /**
     * Returns true only when there is an active network that is connected or still connecting.
     */
    protected boolean isOnline()
    {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // This returns null when no network is active, for example in airplane mode. The null
        // check turns that case into false instead of a NullPointerException.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }
}
