package m.suresh.new_last;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: builds the launcher and prints what its screen shows.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        main_menu launcher = Robolectric.buildActivity(main_menu.class).setup().get();
        System.out.println(launcher.getTitle());
        ViewGroup screen = (ViewGroup) launcher.findViewById(R.id.songs).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            System.out.println("[ " + ((Button) screen.getChildAt(i)).getText() + " ]");
        }
    }
}
