/*
 * Shows a menu screen whose three buttons open the raaga, bhajan_gee and thaala activities, and
 * fades in two images when the screen opens.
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

public class uththarabharatheeya extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 4000;
    public Button button;
    ImageView firstImage;
    ImageView secondImage;
    Animation fade_in;

    /**
     * Each initsong method looks up one button and gives it a listener that starts one activity.
     * The shared button field is overwritten each time, so after onCreate it holds the thaala
     * button.
     */
    public void initsong01(){
        button = findViewById(R.id.raaga);
        button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {


                Intent myIntent = new Intent(uththarabharatheeya.this,
                        raaga.class);
                uththarabharatheeya.this.startActivity(myIntent);

            }
        });



    }
    public void initsong02(){
        button = findViewById(R.id.bhajan);
        button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent myIntent2 = new Intent(uththarabharatheeya.this,
                        bhajan_gee.class);
                uththarabharatheeya.this.startActivity(myIntent2);

            }
        });

    }
    public void initsong03(){
        button = findViewById(R.id.thaala);
        button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent myIntent3 = new Intent(uththarabharatheeya.this,
                        thaala.class);
                uththarabharatheeya.this.startActivity(myIntent3);

            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uththarabharatheeya);
        // These lookups use findViewById, so they must run after setContentView has set the
        // layout.
        initsong01();
        initsong02();
        initsong03();


        firstImage = findViewById(R.id.i1);
        secondImage = findViewById(R.id.i3);

        // One Animation object is shared by both images, so they fade in together.
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        firstImage.setAnimation(fade_in);
        secondImage.setAnimation(fade_in);

    }

}
