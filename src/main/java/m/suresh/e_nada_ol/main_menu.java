/*
 * Builds the start screen: onCreate inflates the layout, wires four buttons so that each tap
 * starts one of four screens with an explicit intent, then attaches a fade animation to the logo
 * image. The four wiring methods share the button field and depend on the layout being set before
 * they run.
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

/**
 * The start: four buttons open the top screens (songs, syllabus, instruments, resource persons),
 * and the logo fades in.
 */
public class main_menu extends AppCompatActivity {

    Animation fade_in;
    ImageView logoView;
    /**
     * Reused by all four wiring methods, so after onCreate it holds only the last button wired,
     * the one with id e_naada_api.
     */
    public Button button;

    public void initmenu01(){
        button = findViewById(R.id.songs);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_menu.this, songs.class));
            }
        });
    }

    public void initmenu02(){
        button = findViewById(R.id.sillubus);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_menu.this, sillubus.class));
            }
        });
    }

    public void initmenu03(){
        button = findViewById(R.id.instruments);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_menu.this, instruments.class));
            }
        });
    }

    public void initmenu04(){
        button = findViewById(R.id.e_naada_api);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_menu.this, e_naada_api.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // These must follow setContentView, because before it findViewById returns null and the
        // setOnClickListener call would throw a NullPointerException.
        initmenu01();
        initmenu02();
        initmenu03();
        initmenu04();

        logoView = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // setAnimation only attaches the fade to the view, so it runs when the view is next drawn
        // rather than starting at once as startAnimation would.
        logoView.setAnimation(fade_in);
    }
}
