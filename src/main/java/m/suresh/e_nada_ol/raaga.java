/*
 * Builds a menu screen whose five buttons each open a different screen, and fades in a logo and
 * five images when the screen is created. onCreate inflates the layout, wires the buttons, then
 * loads six animations and attaches one to each image. Each init method reuses the button field
 * for the view it looks up. After onCreate that field holds the last button wired. Each listener's
 * target screen is fixed inside its own method, so it does not depend on that field.
 */
package m.suresh.e_nada_ol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

public class raaga extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 6000;
    Animation fade_in,fade_in06, fade_in07,fade_in08,fade_in09, fade_in10;
    ImageView logoView;
    ImageView bairawi,bhupali,bilawal,yaman,kaafi;
    public Button button;

    /**
     * Looks up the button with id bairawi and makes it open the bairawa screen. setContentView
     * must already have run, or findViewById finds no view and setOnClickListener throws.
     */
    public void initsong01(){
        button = findViewById(R.id.bairawi);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // raaga.this is needed here because a plain this would be the anonymous listener,
                // which is not a Context.
                Intent intent = new Intent(raaga.this,bairawa.class);
                startActivity(intent);

            }
        });
    }
    public void initsong02(){
        button = findViewById(R.id.bilawall);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this,bilawal.class);
                startActivity(intent);

            }
        });
    }

    public void initsong03(){
        button = findViewById(R.id.kaafii);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this,kaafi.class);
                startActivity(intent);

            }
        });
    }

    public void initsong04(){
        button = findViewById(R.id.yamang);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this,yaman.class);
                startActivity(intent);

            }
        });
    }

    public void initsong05(){
        button = findViewById(R.id.bhupalii);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(raaga.this,bhuupali.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raaga);

        // The init calls come after setContentView because each one looks up its button in the
        // inflated layout.
        initsong01();
        initsong02();
        initsong03();
        initsong04();
        initsong05();

        logoView = findViewById(R.id.i1);
        bairawi = findViewById(R.id.bairawa);
        bhupali = findViewById(R.id.bhupali);
        bilawal = findViewById(R.id.bilawal);
        yaman = findViewById(R.id.yaman);
        kaafi = findViewById(R.id.kafi);

        // Each animation is loaded from its own resource, giving every view below its own
        // Animation instance instead of sharing one.
        fade_in= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        fade_in06= AnimationUtils.loadAnimation(this,R.anim.fade_in06);
        fade_in07= AnimationUtils.loadAnimation(this,R.anim.fade_in07);
        fade_in08= AnimationUtils.loadAnimation(this,R.anim.fade_in08);
        fade_in09= AnimationUtils.loadAnimation(this,R.anim.fade_in09);
        fade_in10= AnimationUtils.loadAnimation(this,R.anim.fade_in10);

        // setAnimation only attaches the animation, unlike startAnimation. It runs as the view is
        // drawn after the layout appears.
        logoView.setAnimation(fade_in);
        bairawi.setAnimation(fade_in06);
        bhupali.setAnimation(fade_in07);
        bilawal.setAnimation(fade_in08);
        yaman.setAnimation(fade_in09);
        kaafi.setAnimation(fade_in10);
    }

}
