/*
 * Shows a PDF bundled in the app's assets in a PDF viewer and fades it in together with a logo
 * image.
 */
package m.suresh.e_nada_ol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;

public class e_naada_api extends AppCompatActivity {
    PDFView pdfView;
    Animation fade_in;
    ImageView logoView;
    private static int SPLASH_TIME_OUT = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_naada_api);
        pdfView = findViewById(R.id.p1);
        // fromAsset reads the file from the APK assets folder, and load starts rendering it.
        pdfView.fromAsset("resource_persons.pdf").load();

        logoView = findViewById(R.id.i1);
        // The same id as above, so this returns the view already held.
        pdfView = findViewById(R.id.p1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        logoView.setAnimation(fade_in);
        pdfView.setAnimation(fade_in);
    }
}
