/*
 * Presents eleven entries for grade_10, and every row opens its own activity as long as the device
 * reports a network. onCreate populates the ListView through an ArrayAdapter, attaches
 * R.anim.btm_to_top to the list and R.anim.fade_in to image i1, and registers a click listener.
 * That listener pairs row positions with activity classes and checks isOnline on every tap. Unlike
 * a list with placeholder toasts, each position here leads to a launch, so the connectivity toast
 * is the only toast shown.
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

public class grade_10 extends AppCompatActivity {

    private Animation btm_to_top;
    private static int SPLASH_TIME_OUT=5000;
    /**
     * Same view as list01, both found by R.id.list01. The adapter and listener are set through
     * this field, and the animation through list01.
     */
    ListView listView;
    Animation fade_in;
    ImageView i1;
    private ListView list01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_10);
        list01 = findViewById(R.id.list01);
        // Attached via setAnimation, so it runs as the list is drawn rather than through an
        // explicit start call.
        btm_to_top = AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(btm_to_top);

        listView = findViewById(R.id.list01);

        // Row position equals array index, and the listener branches on i == 0 through i == 10 in
        // this exact order. Any reordering here must be mirrored in those branches, or a row will
        // open another row's activity.
        String[] items = {"01. ග්‍රැමෆෝන් ගීත",
                "02. කපිරිඤ්ඤා ගීත",
                "03. නව නාට්‍ය ගීත",
                "04. හින්දි චිත්‍රපට ගීත",
                "05. මව්පිය ගුණ වරුණ ගී",
                "06. උත්තර භාරතීය රාගධාරී සංගීතය",
                "07. ගැල් ගී",
                "08. පැල් ගී",
                "09. පාරු ගී",
                "10. පතල් ගී",
                "11. විෂය නිර්දේශය"};
        // Rows use the platform simple_list_item_1 layout, with the string set on its
        // android.R.id.text1 view.
        ArrayAdapter<String> adapter=new ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View v, int i, long l) {
                // Short-circuit && means isOnline is consulted only for the branch whose index
                // equals i. When it reports false, no other index can match, so the closing else
                // shows the connectivity toast. Example: tapping row 10 offline gives 10 == 10 &&
                // false, and the toast appears instead of g_10_sillabus starting.
                if (i == 0 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), gramaphone.class);
                    // Each activity here is started with the same request code, 0.
                    startActivityForResult(intent,0);
                } else if (i == 1 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),kapiringna_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 2 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),nawa_naatya.class);
                    startActivityForResult(intent,0);
                } else if (i == 3 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),hindi_chithrapata.class);
                    startActivityForResult(intent,0);
                } else if (i == 4 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),mawpiya_guna_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 5 && isOnline()) {
                    Intent intent = new Intent(v.getContext(), uththarabharatheeya.class);
                    startActivityForResult(intent,0);
                } else if (i == 6 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),gal_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 7 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),pal_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 8 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),paaru_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 9 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),pathal_gee.class);
                    startActivityForResult(intent,0);
                } else if (i == 10 && isOnline()) {
                    Intent intent = new Intent(v.getContext(),g_10_sillabus.class);
                    startActivityForResult(intent,0);
                } else Toast.makeText(grade_10.this,"කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න", Toast.LENGTH_SHORT).show();
            }
        });
        i1 = findViewById(R.id.i1);
        // i1's fade-in is attached rather than started, matching how the list is animated.
        fade_in = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        i1.setAnimation(fade_in);
    }
    /**
     * Treats a connecting network as online because isConnectedOrConnecting also returns true
     * during connection setup. With no active network, getActiveNetworkInfo returns null and the
     * method returns false.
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
