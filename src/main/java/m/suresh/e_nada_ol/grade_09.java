/*
 * Lists eleven entries for grade_09 and turns a tap on a row into either an activity launch or a
 * toast, gated on network connectivity. onCreate fills the ListView from the items array, animates
 * the list with R.anim.btm_to_top and image i1 with R.anim.fade_in, and registers the click
 * listener. Each tap calls isOnline, which asks ConnectivityManager for the active network at that
 * moment.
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

public class grade_09 extends AppCompatActivity {

    private Animation btm_to_top;
    private static int SPLASH_TIME_OUT=5000;
    /**
     * Points to the same R.id.list01 view as list01. This name receives the adapter and click
     * listener, while list01 receives the animation.
     */
    ListView listView;
    Animation fade_in;
    ImageView i1;
    private ListView list01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_09);

        list01 = findViewById(R.id.list01);
        // setAnimation attaches the animation for the list's next draw instead of starting it
        // directly.
        btm_to_top = AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(btm_to_top);

        listView = findViewById(R.id.list01);

        // Position contract with the listener: index k here must match the branch testing i == k,
        // for k from 0 to 10. Row 10 is the one that opens g_09_sillabus, so appending a title
        // before it shifts every later mapping.
        String[] items = {"01. උත්තර භාරතීය රාගධාරී සංගීතය",
                "02. වන්නම්",
                "03. නූර්ති ගීත",
                "04. ජන ගී ආශ්‍රිත සරළ ගී",
                "05. ඉංග්‍රීසි ගීත",
                "06. මව්පිය ගුණ වරුණ ගී",
                "07. කණ්ඩායම් ගීත",
                "08. නව නාට්‍ය ගීත",
                "09. ප්‍රශස්ති ගීත",
                "10. හටන් ගීත",
                "11. විෂය නිර්දේශය"};
        // Each string is shown in the text1 view of the built-in simple_list_item_1 row.
        ArrayAdapter<String> adapter=new ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View v, int i, long l) {
                // The isOnline half of each test is evaluated only for the branch whose index
                // equals i. An offline tap therefore fails that one branch and falls through to
                // the trailing else. Example: tapping row 2 offline gives 2 == 2 && false, indices
                // 3 to 10 do not match, and the connectivity toast appears instead of noorthi_gee
                // opening.
                if (i == 0 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), uththarabharatheeya.class);
                    // Request code 0 is shared by every activity started from this list.
                    startActivityForResult(intent,0);
                } else if (i == 1 && isOnline()) {
                    // Rows 1, 8 and 9 launch nothing and show the same short toast. Offline, they
                    // show the connectivity toast like any other row.
                    Toast.makeText(grade_09.this, "...ලගදීම බලපොරොත්තු වන්න...", Toast.LENGTH_SHORT).show();
                } else if (i == 2 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),noorthi_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 3 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),jana_gee_sarala.class);
                    startActivityForResult(intent,0);
                } else if (i == 4 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), english_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 5 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),mawpiya_guna_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 6 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), kandayam_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 7 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),nawa_naatya.class);
                    startActivityForResult(intent,0);
                } else if (i == 8 && isOnline()) {
                    Toast.makeText(grade_09.this, "...ලගදීම බලපොරොත්තු වන්න...", Toast.LENGTH_SHORT).show();
                } else if (i == 9 && isOnline()) {
                    Toast.makeText(grade_09.this, "...ලගදීම බලපොරොත්තු වන්න...", Toast.LENGTH_SHORT).show();
                } else if (i == 10 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),g_09_sillabus.class);
                    startActivityForResult(intent,0);
                } else Toast.makeText(grade_09.this,"කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න", Toast.LENGTH_SHORT).show();
            }
        });
        i1 = findViewById(R.id.i1);
        // The image's fade-in is attached like the list's animation and is not started explicitly.
        fade_in = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        i1.setAnimation(fade_in);
    }
    /**
     * A null result from getActiveNetworkInfo means no active network and gives false. Otherwise
     * the result is true when that network is connected or still connecting.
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
