/*
 * Shows a list of five topics that slides up from the bottom while a logo image fades in. Tapping
 * a row opens the matching screen, but only when the device reports an active or connecting
 * network. Offline, a short toast is shown and nothing opens. Each branch of the click listener
 * tests its position before calling isOnline, so the network is queried only for the branch whose
 * position matches.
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

/**
 * The activity keeps no data of its own; the list, logo and their animations are its only state,
 * and all of it is set up once in onCreate.
 */
public class grade_11 extends AppCompatActivity {


    private static int SPLASH_TIME_OUT = 5000;

        private ListView list01;
        private Animation btm_to_top;

        ListView listView;

    Animation fade_in;
    ImageView logoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_grade_11);


        // setAnimation attaches the slide-up animation so that it runs when the list is first
        // drawn, before any rows have been tapped.
        list01 = findViewById(R.id.list01);
        btm_to_top = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(btm_to_top);


                // listView is looked up from the same list01 id, so the adapter and click listener
                // below act on the very view that was just animated.
                listView = findViewById(R.id.list01);
                // Defined Array values to show in ListView
                String[] values = new String[] { "01. \u0db1\u0dcf\u0da7\u0dca\u200d\u0dba \u0d9c\u0dd3\u0dad",
                        "02. \u0db1\u0dd6\u0dbb\u0dca\u0dad\u0dd2 \u0d9c\u0dd3\u0dad",
                        "03. \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0da0\u0dd2\u0dad\u0dca\u200d\u0dbb\u0db4\u0da7 \u0d9c\u0dd3\u0dad",
                        "04. \u0db8\u0dc0\u0dca\u0db4\u0dd2\u0dba \u0d9c\u0dd4\u0dab \u0dc0\u0dbb\u0dd4\u0dab \u0d9c\u0dd3",
                        "05. \u0dc0\u0dd2\u0dc2\u0dba \u0db1\u0dd2\u0dbb\u0dca\u0daf\u0dda\u0dc1\u0dba"
                };

                // Define a new Adapter
                // First parameter - Context
                // Second parameter - Layout for the row
                // Third parameter - ID of the TextView to which the data is written
                // Forth - the Array of data
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, android.R.id.text1, values);


                // Assign adapter to ListView
                listView.setAdapter(adapter);
                // ListView Item Click Listener

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Positions 0 to 4 match the five entries of values in order. Because &&
                        // short-circuits, isOnline runs only once the position matches. Reordering
                        // the list means reordering these branches as well.
                        if(position == 0 && isOnline()){

                            Intent int01 = new Intent(view.getContext(), naatya.class);
                            // Every branch starts its screen with the same request code 0.
                            startActivityForResult(int01, 0);
                        }else if (position == 1 && isOnline()){
                            Intent int01 = new Intent(view.getContext(), noorthi_gee.class);
                            startActivityForResult(int01, 0);
                        }else if (position == 2 && isOnline()){
                            Intent int01 = new Intent(view.getContext(), sinhala_film_sings.class);
                            startActivityForResult(int01, 0);
                        }else if (position == 3 && isOnline()) {
                            Intent int01 = new Intent(view.getContext(), mawpiya_guna_gee.class);
                            startActivityForResult(int01, 0);
                        }else if (position == 4 && isOnline()) {
                            Intent int01 = new Intent(view.getContext(), g_11_sillabus.class);
                            startActivityForResult(int01, 0);
                        }else {
                            // Every position from 0 to 4 has its own branch, so this branch is
                            // reached only when the network check fails; it shows a toast and
                            // opens no screen.
                            Toast.makeText(grade_11.this, "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

                // i1 is the logo image, and the fade-in animation is attached to it in the same
                // way as the list animation.
                logoView = findViewById(R.id.i1);
                fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                logoView.setAnimation(fade_in);

        }

    /**
     * Returns true when there is an active network that is connected or still connecting. With no
     * active network, getActiveNetworkInfo returns null, which gives false. Querying
     * ConnectivityManager needs the network-state permission.
     */
    protected boolean isOnline(){

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()){
            return true;

        } else {
            return false;
        }
    }

    }
