/*
 * Builds a menu screen with six buttons, each opening the screen class named in its init method.
 * When the screen is created, a logo layout and six further layouts fade in. onCreate must inflate
 * the layout before the init methods run, because each looks up its button there. Each init method
 * overwrites the shared button field, so after onCreate it holds the g_10 button. Each listener's
 * target class is fixed in its own method.
 */
package m.suresh.e_nada_ol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

public class sillubus extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 6000;
    RelativeLayout logoLayout,im_06,im_07,im_08,im_09,im_10,im_11;
    Animation fade_in,fade_in06,fade_in07,fade_in08,fade_in09,fade_in10,fade_in11;
    public Button button;



    /**
     * Looks up g_11 and makes it open grade_11. Being wired first does not affect which screen any
     * button opens.
     */
    public void initgrade11(){
        button = findViewById(R.id.g_11);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sillubus.this supplies the activity as the Context. A plain this would be the
                // listener.
                Intent intent = new Intent(sillubus.this,grade_11.class);
                startActivity(intent);

            }
        });
    }
    /**
     * The remaining init methods follow the same pattern, each pairing one button id with one
     * target screen class.
     */
    public void initgrade06(){
        button = findViewById(R.id.g_06);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sillubus.this,grade_06.class);
                startActivity(intent);

            }
        });
    }

    public void initgrade07(){
        button = findViewById(R.id.g_07);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sillubus.this,grade_07.class);
                startActivity(intent);

            }
        });
    }

    public void initgrade08(){
        button = findViewById(R.id.g_08);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sillubus.this,grade_08.class);
                startActivity(intent);

            }
        });
    }

    public void initgrade09(){
        button = findViewById(R.id.g_09);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sillubus.this,grade_09.class);
                startActivity(intent);

            }
        });
    }

    public void initgrade10(){
        button = findViewById(R.id.g_10);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sillubus.this,grade_10.class);
                startActivity(intent);

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sillubus);

        // These calls must follow setContentView. Before it, findViewById returns null and
        // setOnClickListener throws.
        initgrade11();
        initgrade06();
        initgrade07();
        initgrade08();
        initgrade09();
        initgrade10();

        // The logo and image containers are RelativeLayouts here, not ImageViews, so the layout
        // ids must point to that type.
        logoLayout = findViewById(R.id.i1);
        im_06 = findViewById(R.id.im_06);
        im_07 = findViewById(R.id.im_07);
        im_08 = findViewById(R.id.im_08);
        im_09 = findViewById(R.id.im_09);
        im_10 = findViewById(R.id.im_10);
        im_11 = findViewById(R.id.im_11);

        // Seven animations are loaded from separate resources, giving every layout its own
        // Animation instance.
        fade_in= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        fade_in06= AnimationUtils.loadAnimation(this,R.anim.fade_in06);
        fade_in07= AnimationUtils.loadAnimation(this,R.anim.fade_in07);
        fade_in08= AnimationUtils.loadAnimation(this,R.anim.fade_in08);
        fade_in09= AnimationUtils.loadAnimation(this,R.anim.fade_in09);
        fade_in10= AnimationUtils.loadAnimation(this,R.anim.fade_in10);
        fade_in11= AnimationUtils.loadAnimation(this,R.anim.fade_in11);

        // Each layout is paired with the animation of matching suffix, and the logo gets fade_in.
        logoLayout.setAnimation(fade_in);
        im_06.setAnimation(fade_in06);
        im_07.setAnimation(fade_in07);
        im_08.setAnimation(fade_in08);
        im_09.setAnimation(fade_in09);
        im_10.setAnimation(fade_in10);
        im_11.setAnimation(fade_in11);

    }
}
