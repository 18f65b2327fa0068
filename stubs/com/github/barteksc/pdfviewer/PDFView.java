// Stand-in for the PDF viewer library's PDFView, which no registry here serves: a plain View that
// opens and reads the named asset, so a missing asset fails as on a device. It renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private String assetName;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView fromAsset(String assetName) {
        this.assetName = assetName;
        return this;
    }

    public void load() {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            while (in.read() != -1) {
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read asset " + assetName, e);
        }
    }
}
