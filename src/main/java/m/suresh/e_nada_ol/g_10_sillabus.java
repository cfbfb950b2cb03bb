/*
 * Loads the PDF asset grd10.pdf into a PDFView and fades in the logo and the viewer with one
 * shared animation.
 */
package m.suresh.e_nada_ol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;

public class g_10_sillabus extends AppCompatActivity {


    private static int SPLASH_TIME_OUT = 5000;
    ImageView logoView;
    PDFView pdfView;
    Animation fade_in;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_10_sillabus);

        pdfView = findViewById(R.id.p1);
        pdfView.fromAsset("grd10.pdf").load();

        logoView = findViewById(R.id.i1);
        // Looks up the same view again, so pdfView still refers to the viewer that loaded the
        // document.
        pdfView = findViewById(R.id.p1);

        fade_in = AnimationUtils.loadAnimation(g_10_sillabus.this, R.anim.fade_in);
        logoView.setAnimation(fade_in);
        // One Animation instance on both views makes them fade in together.
        pdfView.setAnimation(fade_in);

    }

}
