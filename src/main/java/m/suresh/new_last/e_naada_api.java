/*
 * Displays a PDF bundled in the app's assets, loaded into the viewer once when the activity is
 * created.
 */
package m.suresh.new_last;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

public class e_naada_api extends AppCompatActivity  {

    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_naada_api);
        pdfView= findViewById(R.id.pdfView);
        pdfView.fromAsset("resource_persons.pdf").load();
    }
}
