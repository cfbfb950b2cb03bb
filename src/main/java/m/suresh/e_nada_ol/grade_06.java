/*
 * Shows a ten-row menu and, when a network is active, opens a separate screen for most rows. Each
 * click tests the position together with isOnline. Rows 0 to 6, 8 and 9 start their own activity
 * with request code 0, and row 7 only shows a toast. Any click while offline falls through to the
 * final toast. On creation the list slides up and the image fades in.
 */
package m.suresh.e_nada_ol;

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

public class grade_06 extends AppCompatActivity {

    ListView listView;
    Animation fade_in;
    ImageView i1;
    private ListView list01;
    private Animation btm_to_top;

    private static int SPLASH_TIME_OUT=5000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_06);

        //song list
        list01 = findViewById(R.id.list01);
        btm_to_top = AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        // list01 and listView are found by the same id, so the slide-up animation and the adapter
        // share one list.
        list01.setAnimation(btm_to_top);

        //song list
        listView = findViewById(R.id.list01);

        // Row order matters: each index maps to a branch in the click handler, so reordering or
        // inserting entries here means changing the matching branch.
        final String[] names = new String[]{
                "01. \u0dc5\u0db8\u0dcf \u0d9c\u0dd3\u0dad",
                "02. \u0db1\u0dd6\u0dbb\u0dca\u0dad\u0dd2 \u0d9c\u0dd3\u0dad",
                "03. \u0db1\u0dcf\u0da7\u0dca\u200d\u0dba \u0d9c\u0dd3\u0dad",
                "04. \u0d91\u0dc5\u0dd4\u0dc0\u0db1\u0dca \u0d9a\u0dd1\u0db8",
                "05. \u0db8\u0dda\u0dc0\u0dbb \u0d9a\u0dd9\u0dc5\u0dd2\u0dba",
                "06. \u0d94\u0dbd\u0dd2\u0db3 \u0d9a\u0dd9\u0dc5\u0dd2\u0dba",
                "07. \u0d9a\u0dbd\u0d9c\u0dd9\u0da9\u0dd2 \u0d9a\u0dc0\u0dd2",
                "08. \u0dad\u0dd4\u0db1\u0dca \u0dc3\u0dbb\u0dab\u0dda \u0d9c\u0dd3\u0dad",
                "09. \u0dc3\u0dca\u0dc0\u0dbb \u0dc3\u0dca\u0dae\u0dcf\u0db4\u0db1 \u0d9c\u0dd3\u0dad",
                "10. \u0dc0\u0dd2\u0dc2\u0dba \u0db1\u0dd2\u0dbb\u0dca\u0daf\u0dda\u0dc1\u0dba"
        };

        // Each name becomes one row in the platform simple list item layout, shown in its text1
        // view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,android.R.id.text1,names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //lama geetha class

                if(position==0 && isOnline())
                {
                    // Every row uses the same request code 0, so results could not be told apart
                    // by code.
                    Intent lama = new Intent(view.getContext(), lama_gee.class);
                    startActivityForResult(lama, 0);
                }

                //noorthi geetha class
                else if(position==1 && isOnline())
                {
                    Intent noorthi = new Intent(view.getContext(),noorthi_gee.class);
                    startActivityForResult(noorthi, 0);
                }

                //naatya geetha class
                else if(position==2 && isOnline())
                {
                    Intent naatya = new Intent(view.getContext(),naatya.class);
                    startActivityForResult(naatya, 0);
                }

                //eluwan kema class
                else if(position==3 && isOnline())
                {
                    Intent eluwan_kema = new Intent(view.getContext(),eluwan_kema.class);
                    startActivityForResult(eluwan_kema, 0);
                }

                //mewara keliya class
                else if(position==4 && isOnline())
                {
                    Intent mewara_keliya = new Intent(view.getContext(),mewara_keliya.class);
                    startActivityForResult(mewara_keliya, 0);
                }

                //olinda keliya class
                else if(position==5 && isOnline())
                {
                    Intent olinda_keliya = new Intent(view.getContext(),olinda_keliya.class);
                    startActivityForResult(olinda_keliya, 0);
                }

                //kalagedi kavi class
                else if(position==6 && isOnline())
                {
                    Intent kalagedi_kavi = new Intent(view.getContext(),kalagedi_kavi.class);
                    startActivityForResult(kalagedi_kavi, 0);
                }


                //thun sarane geetha
                else if(position==7 && isOnline())
                {
                    // Row 7 opens no screen and only shows a short toast.
                    Toast.makeText(grade_06.this, "...\u0dbd\u0d9c\u0daf\u0dd3\u0db8 \u0db6\u0dbd\u0db4\u0ddc\u0dbb\u0ddc\u0dad\u0dca\u0dad\u0dd4 \u0dc0\u0db1\u0dca\u0db1...",Toast.LENGTH_SHORT).show();
                }

                //swaratha
                else if(position==8 && isOnline())
                {
                    // Opens the same activity that row 0 of the grade 07 menu opens.
                    Intent swaratha = new Intent(view.getContext(),swara_sthapana_gee.class);
                    startActivityForResult(swaratha, 0);
                }

                //sallabus
                else if(position==9 && isOnline())
                {
                    Intent sillabus = new Intent(view.getContext(),g_06_sillabus.class);
                    startActivityForResult(sillabus, 0);
                }

                else{
                // Reached only when isOnline returns false, because each index from 0 to 9 has its
                // own branch and the list has exactly ten rows.
                Toast.makeText(grade_06.this, "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1",Toast.LENGTH_SHORT).show();
            }
            }
        });

        i1 = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        // The image fades in while the list slides up from the bottom.
        i1.setAnimation(fade_in);
    }


    /**
     * Returns true only when an active network exists and is connected or connecting; a missing
     * network yields false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }
}
