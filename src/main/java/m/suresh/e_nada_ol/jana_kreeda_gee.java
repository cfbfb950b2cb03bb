/*
 * Menu of four folk-game songs. Tapping a row opens that song's own screen when a network
 * connection is reported, and otherwise shows a toast. The row's position alone decides which
 * screen opens, so the order of the labels must match the order of the branches.
 */
package m.suresh.e_nada_ol;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

public class jana_kreeda_gee extends AppCompatActivity
{
    private ListView list01;
    private Animation btm_to_top;
    ListView listView;
    Animation fade_in;
    private static int SPLASH_TIME_OUT = 5000;
    ImageView fadeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jana_kreeda_gee);
        list01 = findViewById(R.id.list01);

        btm_to_top= AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(btm_to_top);
        listView = findViewById(R.id.list01);

        // Row order matters: positions 0 to 3 map to the four screens in the branches below.
        String[] values = new String[]{"01. එළුවන් කෑම", "02. මේවර කෙළිය", "03. ඔළිඳ කෙළිය", "04. කළගෙඩි කවි"};
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, values);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position,
                                    long id) {
                // Each branch needs both its position and connectivity, so when offline every row
                // falls through to the toast.
                if(position == 0 && isOnline()) {
                    Intent myIntent = new Intent(view.getContext(), eluwan_kema.class);
                    // The screen is launched with request code 0. This activity stays on the back
                    // stack beneath it.
                    startActivityForResult(myIntent, 0);
                }

                else if(position == 1 && isOnline()) {
                    Intent myIntent = new Intent(view.getContext(), mewara_keliya.class);
                    startActivityForResult(myIntent, 0);
                }

                else if(position == 2 && isOnline()) {
                    Intent myIntent = new Intent(view.getContext(), olinda_keliya.class);
                    startActivityForResult(myIntent, 0);
                }
                else if(position == 3 && isOnline()) {
                    Intent myIntent = new Intent(view.getContext(), kalagedi_kavi.class);
                    startActivityForResult(myIntent, 0);
                }
                else{
                    Toast.makeText(jana_kreeda_gee.this,"කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න",Toast.LENGTH_SHORT).show();
                }

            }
        });

        fadeImage = findViewById(R.id.i1);
        fade_in= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        fadeImage.setAnimation(fade_in);

    }
    /**
     * Returns true for a connected or connecting active network, and false when
     * getActiveNetworkInfo returns null because there is no default network.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
