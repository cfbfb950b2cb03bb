/*
 * Lists thirteen song categories and, when a row is tapped, opens that category's activity or
 * shows a toast instead. onCreate fills the list from a fixed string array, attaches a
 * bottom-to-top animation to the list and a fade-in to the logo, and installs the click listener.
 * The listener maps each click position to one branch, and every branch also requires isOnline().
 * So an offline tap always falls through to the final toast, whatever row was hit.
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

public class wyawaharika extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 5000;
    private ListView list01;
    private Animation btm_to_top;
    ListView listView;
    Animation fade_in;
    ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wyawaharika);

        // list01 and listView are both looked up from R.id.list01, so they are the same ListView.
        // The animation goes on one reference, and the adapter and listener go on the other.
        list01 = findViewById(R.id.list01);
        btm_to_top = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(btm_to_top);

        listView = findViewById(R.id.list01);

        // The array index is the click position tested below. For example, the entry at index 4
        // (label "05.") is position 4 and opens damila_geetha. Inserting or reordering entries
        // here shifts every mapping unless the branches are changed to match.
        String[] arraySongs = {
                "01. උපදේශනාත්මක ගීත",
                "02. ළමා ගීත",
                "03. දේශාභිමානී ගීත",
                "04. මව්පිය ගුණ වරුණ ගී",
                "05. දමිළ ගීත",
                "06. බෙංගාලි ගීත",
                "07. කිතුණු බැති ගීත",
                "08. කපිරිඤ්ඤා ගීත",
                "09. හින්දි චිත්‍රපට ගීත",
                "10. කණ්ඩායම් ගීත",
                "11. ඉංග්‍රීසි ගීත",
                "12. සිංහල චිත්‍රපට ගීත",
                "13. මධ්‍යලය භාවිත ව්‍යවහාරික ගීත"
        };


        // simple_list_item_1 with text1 shows each string as a single platform text row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, arraySongs);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Each condition ANDs the position with isOnline(). When offline, no branch
                // matches and control reaches the final else for any row.
                if ((position == 0) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), upadeshathmaka.class);
                    // Launched with request code 0, so any returned result arrives under that
                    // code.
                    startActivityForResult(intent, 0);
                }
                else if ((position == 1) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), lama_gee.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 2) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), deshabhimani_gee.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 3) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), mawpiya_guna_gee.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 4) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), damila_geetha.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 5) && isOnline()) {
                    // Positions 5 and 12 open no screen even when online; they only show this
                    // toast.
                    Toast.makeText(wyawaharika.this, "...ලගදීම බලපොරොත්තු වන්න...", Toast.LENGTH_SHORT).show();
                }
                else if ((position == 6) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), kithunu_bathi_gee.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 7) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), kapiringna_gee.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 8) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), hindi_chithrapata.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 9) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), kandayam_gee.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 10) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), english_gee.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 11) && isOnline()) {
                    Intent intent = new Intent(v.getContext(), sinhala_film_sings.class);
                    startActivityForResult(intent, 0);
                }
                else if ((position == 12) && isOnline()){
                    Toast.makeText(wyawaharika.this, "...ලගදීම බලපොරොත්තු වන්න...", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Reached only when isOnline() returned false for the tapped row.
                    Toast.makeText(wyawaharika.this, "කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The logo with id i1 fades in alongside the list animation.
        logoImage = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        logoImage.setAnimation(fade_in);
    }

    /**
     * Returns true when an active network exists and is connected or still connecting. With no
     * active network, getActiveNetworkInfo gives null and the result is false. A connecting
     * network counts as online, so a launch can happen before the link carries data.
     */
    protected boolean isOnline(){
        ConnectivityManager conectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnectedOrConnecting())
        {return true;} else {return false;}
    } /*Check Data Connection*/
}
