/*
 * Shows a PDF bundled in the app's assets, full screen, in a PDFView.
 */
package m.suresh.new_last;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

public class syllabus_dpf extends AppCompatActivity {
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus_dpf);
        pdfView = findViewById(R.id.pdfView);
        // The name must match the asset file exactly as it is spelled.
        pdfView.fromAsset("sillubus_12_13.pdf").load();

    }
}
