/*
 * Shows a menu screen whose two buttons each open another activity, gami_gee or se_gee, while two
 * logo images fade in on load.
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

public class jana_gee extends AppCompatActivity {
    /**
     * Each init method overwrites this field, so after onCreate it refers only to the second
     * button.
     */
    public Button button;
    Animation fade_in;
    ImageView logoView;
    ImageView secondLogoView;
    private static int SPLASH_TIME_OUT = 4000;

    /**
     * This must run after setContentView, because findViewById looks the button up in the inflated
     * layout.
     */
    public void initsong01(){
        //button01
        button = findViewById(R.id.gami_gee);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                Intent intent = new Intent(jana_gee.this, gami_gee.class);
                startActivity(intent);
            }
        });
    }
    public void initsong02(){
        //button02
        button = findViewById(R.id.se_gee);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                Intent intent = new Intent(jana_gee.this, se_gee.class);
                startActivity(intent);
            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jana_gee);
        initsong01();
        initsong02();
        logoView = findViewById(R.id.i1);
        secondLogoView = findViewById(R.id.i2);
        // One Animation object is attached to both logos, so they fade in together.
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        logoView.setAnimation(fade_in);
        secondLogoView.setAnimation(fade_in);
    }


}
