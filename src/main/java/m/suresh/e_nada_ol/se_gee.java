/*
 * Shows a three-row list that slides in below a fading logo. Tapping a row while online shows a
 * toast for that row. Tapping while offline shows a different toast. No row plays audio or opens
 * another screen.
 */
package m.suresh.e_nada_ol;

import android.content.Context;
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

public class se_gee extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 5000;
    Animation fade_in;
    ImageView logoView;
    private ListView list01;
    private Animation btm_to_top;

    ListView listView ;

    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_se_gee);

        // list01 and listView refer to the same view, looked up twice.
        list01 = findViewById(R.id.list01);
        btm_to_top= AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(btm_to_top);
        listView = findViewById(R.id.list01);

        // The listener's position is an index into this array, so rows 0 to 2 match the three
        // branches below.
        final String[] values = new String[]{"01. \u0dc0\u0db1\u0dca\u0db1\u0db8\u0dca","02. \u0db4\u0dca\u200d\u0dbb\u0dc1\u0dc3\u0dca\u0dad\u0dd2 \u0d9c\u0dd3","03. හටන් ගී"};

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,android.R.id.text1,values);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?>parent, final View view, int position, long id){
                // Each branch checks isOnline again. When offline, all three conditions fail and
                // the else branch runs whichever row was tapped.
                if (position == 0 && isOnline()){

                    Toast.makeText(se_gee.this,"...ළගදීම බලාපොරොත්තු වන්න...",Toast.LENGTH_SHORT).show();

                }else if (position == 1 && isOnline()){

                    Toast.makeText(se_gee.this,"...ළගදීම බලාපොරොත්තු වන්න...",Toast.LENGTH_SHORT).show();

                }else if (position == 2 && isOnline()){

                    Toast.makeText(se_gee.this,"...ළගදීම බලාපොරොත්තු වන්න...",Toast.LENGTH_SHORT).show();

                }
                else{
                    // Any position outside 0 to 2 also lands here.
                    Toast.makeText(se_gee.this, "කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න",Toast.LENGTH_SHORT).show();
                }
            }

        });

        logoView = findViewById(R.id.i1);
        fade_in= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        logoView.setAnimation(fade_in);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting.
     */
    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()){
            return true;
        }else{
            return false;
        }
    }
}
