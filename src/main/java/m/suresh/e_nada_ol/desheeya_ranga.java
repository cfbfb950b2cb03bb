/*
 * Menu screen that wires five buttons, each starting a different activity on click, and fades in
 * two logo images. onCreate sets the layout first and then calls the five init methods, each of
 * which finds one button and attaches one listener. The shared button field ends up pointing at
 * the last button wired.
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

public class desheeya_ranga extends AppCompatActivity {
    public Button button;
    private static int SPLASH_TIME_OUT = 4000;
    Animation fade_in;
    ImageView logoView , secondLogoView;

    /**
     * Each init method follows this pattern. The field is only a lookup reference; the listener
     * keeps the button's action and does not depend on the field afterwards.
     */
    public void initsong01()
    {
        button = findViewById(R.id.kolam);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(desheeya_ranga.this, kolam.class);
                startActivity(i);
            }
        });
    }

    public void initsong02()
    {
        button = findViewById(R.id.naadagam);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(desheeya_ranga.this, naadagam.class);
                startActivity(i);
            }
        });
    }

    public void initsong03()
    {
        button = findViewById(R.id.nawanaatya);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(desheeya_ranga.this, nawa_naatya.class);
                startActivity(i);
            }
        });
    }


    public void initsong04()
    {
        button = findViewById(R.id.naatya);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(desheeya_ranga.this, naatya.class);
                startActivity(i);
            }
        });
    }

    public void initsong05()
    {
        button = findViewById(R.id.noorthi);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(desheeya_ranga.this, noorthi_gee.class);
                startActivity(i);
            }
        });
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desheeya_ranga);
        // The init calls must follow setContentView, since their findViewById lookups need the
        // inflated layout.
        initsong01();
        initsong02();
        initsong03();
        initsong04();
        initsong05();


        logoView = findViewById(R.id.i1);
        secondLogoView = findViewById(R.id.i2);
        // One Animation object drives both logos, so they fade in together.
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        logoView.setAnimation(fade_in);
        secondLogoView.setAnimation(fade_in);

    }
}
