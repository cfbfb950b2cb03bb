/*
 * Opens the bundled PDF asset grd11.pdf in a PDFView, then fades in the logo and the viewer using
 * a single shared animation.
 */
package m.suresh.e_nada_ol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;

public class g_11_sillabus extends AppCompatActivity {


    private static int SPLASH_TIME_OUT = 5000;
    ImageView logoView;
    PDFView pdfView;
    Animation fade_in;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_11_sillabus);

        pdfView = findViewById(R.id.p1);
        pdfView.fromAsset("grd11.pdf").load();

        logoView = findViewById(R.id.i1);
        // The same view is found again, so pdfView keeps pointing at the viewer holding the loaded
        // document.
        pdfView = findViewById(R.id.p1);

        fade_in = AnimationUtils.loadAnimation(g_11_sillabus.this, R.anim.fade_in);
        logoView.setAnimation(fade_in);
        // Both views share one Animation, so they fade in together.
        pdfView.setAnimation(fade_in);

    }

}
