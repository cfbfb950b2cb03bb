/*
 * Builds a menu screen with five buttons, each opening the screen class named in its init method.
 * Two logo images fade in together when the screen is created. The init methods run after the
 * layout is inflated, and each reuses the shared button field, which ends up holding the
 * wyawaharika button.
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

public class songs extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 4000;
    Animation fade_in;
    ImageView logoView, secondLogoView;
    public Button button;

    /**
     * Looks up the janagee button and makes it open jana_gee. setContentView must have run first.
     */
    public void initsong01(){
        button = findViewById(R.id.janagee);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // songs.this is the activity Context. Inside the listener a plain this would be
                // the listener itself.
                Intent intent = new Intent(songs.this,jana_gee.class);
                startActivity(intent);

            }
        });
    }

    public void initsong02(){
        button = findViewById(R.id.swara_sthapana);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(songs.this, swara_sthapana_gee.class);
                startActivity(intent);

            }
        });
    }

    public void initsong03(){
        button = findViewById(R.id.bharatheeya);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(songs.this,uththarabharatheeya.class);
                startActivity(intent);

            }
        });
    }

    public void initsong04(){
        button = findViewById(R.id.desheeya);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(songs.this,desheeya_ranga.class);
                startActivity(intent);

            }
        });
    }

    public void initsong05(){
        button = findViewById(R.id.wyawaharika);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(songs.this,wyawaharika.class);
                startActivity(intent);

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);

        // Each init call binds one button id to one fixed target, so their order does not change
        // where any button goes.
        initsong01();
        initsong02();
        initsong03();
        initsong04();
        initsong05();

        logoView = findViewById(R.id.i1);
        secondLogoView = findViewById(R.id.i2);
        // One Animation object is loaded once and set on both logo views, so they share a single
        // start time and run in step.
        fade_in= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        logoView.setAnimation(fade_in);
        secondLogoView.setAnimation(fade_in);
    }
}
