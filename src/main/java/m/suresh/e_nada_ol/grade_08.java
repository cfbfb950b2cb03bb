/*
 * Shows a fixed list of fourteen entries for grade_08 and opens the screen for a tapped row, but
 * only while the device reports a network connection. onCreate builds the list from a string array
 * through an ArrayAdapter and attaches R.anim.btm_to_top to the list and R.anim.fade_in to image
 * i1. It then installs a click listener whose if/else chain maps each row position to an activity,
 * to a short toast, or to a connectivity toast. Connectivity is read through isOnline at each tap,
 * so it is never cached.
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

public class grade_08 extends AppCompatActivity {

    private Animation btm_to_top;
    private static int SPLASH_TIME_OUT=5000;
    /**
     * listView and list01 are both looked up from R.id.list01, so they name the same ListView. The
     * animation goes through list01, and the adapter and click listener go through listView.
     */
    ListView listView;
    Animation fade_in;
    ImageView i1;
    private ListView list01;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_08);

        list01 = findViewById(R.id.list01);
        // Loaded from the anim resource and attached with setAnimation, so it plays when the list
        // is drawn rather than being started explicitly.
        btm_to_top = AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(btm_to_top);

        listView = findViewById(R.id.list01);

        // Array index is the row position the listener receives, so entry k must stay paired with
        // the branch testing i == k (0 through 13). Reordering or inserting a title without
        // renumbering the branches would open the wrong screen.
        String[] items = {"01. මව්පිය ගුණ වරුණ ගී",
                "02. නව නාට්‍ය ගීත",
                "03. නූර්ති ගීත",
                "04. භජන් ගීත",
                "05. දමිළ ගීත",
                "06. බෙංගාලි ගීත",
                "07. කිතුණු බැති ගීත",
                "08. මධ්‍යලය භාවිත ව්‍යවහාරික ගීත",
                "09. නාඩගම් ගීත",
                "10. ගොයම් ගීත",
                "11. නෙළුම් ගී",
                "12. කමත් ගී",
                "13. රාගාශ්‍රිත ස්වර ස්ථාපන ගීත",
                "14. විෂය නිර්දේශය"};
        // The platform's simple_list_item_1 row layout is used, with each string placed into its
        // android.R.id.text1 view.
        ArrayAdapter<String> adapter=new ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View v, int i, long l) {
                if (i == 0 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),mawpiya_guna_gee.class);
                    // Every launch from this list uses request code 0.
                    startActivityForResult(intent,0);
                }  else if (i == 1 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),nawa_naatya.class);
                    startActivityForResult(intent,0);
                } else if (i == 2 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), noorthi_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 3 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),bhajan_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 4 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), damila_geetha.class);
                    startActivityForResult(intent,0);
                } else if (i == 5 && isOnline()) {
                    // Rows 5, 7 and 12 open no activity and show the same short toast instead.
                    // They still sit behind the isOnline test, so an offline tap on them gets the
                    // connectivity toast.
                    Toast.makeText(grade_08.this, "...ලගදීම බලපොරොත්තු වන්න...", Toast.LENGTH_SHORT).show();
                } else if (i == 6 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),kithunu_bathi_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 7 && isOnline()) {
                    Toast.makeText(grade_08.this, "...ලගදීම බලපොරොත්තු වන්න...", Toast.LENGTH_SHORT).show();
                } else if (i == 8 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), naadagam.class);
                    startActivityForResult(intent,0);
                } else if (i == 9 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),goyam_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 10 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),nelum_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 11 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),kamath_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 12 && isOnline()) {
                    Toast.makeText(grade_08.this, "...ලගදීම බලපොරොත්තු වන්න...", Toast.LENGTH_SHORT).show();
                } else if (i == 13 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),g_08_sillabus.class);
                    startActivityForResult(intent,0);
                } else Toast.makeText(grade_08.this,"කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න", Toast.LENGTH_SHORT).show();
            }
        });

        i1 = findViewById(R.id.i1);
        // i1 gets its animation the same way as the list, attached rather than started.
        fade_in = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        i1.setAnimation(fade_in);
    }
    /**
     * Returns true only when an active network exists and is connected or still connecting, so a
     * network that is mid-connection already counts as online. When getActiveNetworkInfo returns
     * null because no network is active, the null check yields false without calling
     * isConnectedOrConnecting.
     */
    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()){
            return true;
        }
        return false;
    }
}
