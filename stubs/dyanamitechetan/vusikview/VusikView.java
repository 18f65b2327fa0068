// Stand-in for the falling-notes animation view VusikView, which no registry here serves: a plain
// View with the three calls the players make. It draws no notes.
package dyanamitechetan.vusikview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VusikView extends View {
    public VusikView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
    }

    public void pauseNotesFall() {
    }

    public void resumeNotesFall() {
    }
}
