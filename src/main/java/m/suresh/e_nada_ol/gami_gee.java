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
 * Menu of twelve song categories. An online tap opens the matching category activity; positions 7
 * and 10 only show a toast.
 */
public class gami_gee extends AppCompatActivity {


    ImageView logoImage;Animation fade_in;

    //for bottom to top
    private Animation btm_to_top;

    private static int SPLASH_TIME_OUT = 5000;

    //to create the list view
    ListView listView;
    private ListView list01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gami_gee);

        //Bottom to top animation (list01)
        list01=findViewById(R.id.list01);
        //Bottom to top animation (start)
        btm_to_top= AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(btm_to_top);
        //end



        //to activate the list view
        listView = findViewById(R.id.list01);

        //to create the list view
        String[] items={"01. \u0da2\u0db1 \u0d9a\u0dca\u200d\u0dbb\u0dd3\u0da9\u0dcf \u0d86\u0dc1\u0dca\u200d\u0dbb\u0dd2\u0dad \u0d9c\u0dd3\u0dad",
                "02. නෙළුම් ගී",
                "03. කමත් ගීත",
                "04. ගැල් කවි",
                "05. පැල් කවි",
                "06. පාරු කවි",
                "07. පතල් කවි",
                "08. තුන් සරණේ ගීත",
                "09. \u0daf\u0dbb\u0dd4 \u0db1\u0dd0\u0dbd\u0dc0\u0dd2\u0dbd\u0dd2 \u0d9c\u0dd3\u0dad",
                "10. රබන් ගීත",
                "11. දැල් ගී",
                "12. ගොයම් කවි"
        };

        //link the adapter with list view
        ArrayAdapter<String> adapter= new ArrayAdapter<>( this,android.R.layout.simple_list_item_1,android.R.id.text1, items);
        // Row positions are the indexes in items, and the click branches below rely on that order.
        listView.setAdapter(adapter);

        //to add the item click listner
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each branch tests the position and isOnline together. Every position from 0 to 11
            // has a branch, so the final else is reached only when offline. Reordering items means
            // reordering these branches.
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                //to check whether user is connected to the internet
                if (position==0 && isOnline()) {

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), jana_kreeda_gee.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);

                } else if (position==1 && isOnline()){

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), nelum_gee.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);

                } else if (position==2 && isOnline()){

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), kamath_gee.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);

                } else if(position==3 && isOnline()){

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), gal_gee.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);
                } else if(position==4 && isOnline()){

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), pal_gee.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);
                } else if(position==5 && isOnline()){

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), paaru_gee.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);
                } else if(position==6 && isOnline()){

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), pathal_gee.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);
                } else if(position==7 && isOnline()){

                    // Position 7 has no activity, only a notice toast; position 10 below is
                    // handled the same way.
                    Toast.makeText(gami_gee.this,
                            "...ලගදීම බලපොරොත්තු වන්න...",
                            Toast.LENGTH_SHORT).show();
                } else if(position==8 && isOnline()){

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), daru_nelawili.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);
                } else if(position==9 && isOnline()){

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), raban_gee.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);
                }else if(position==10 && isOnline()){

                    Toast.makeText(gami_gee.this,
                            "...ලගදීම බලපොරොත්තු වන්න...",
                            Toast.LENGTH_SHORT).show();

                } else if(position==11 && isOnline()){

                    //to create the intent object
                    Intent intent = new Intent(view.getContext(), goyam_gee.class);

                    //talk to the another class
                    startActivityForResult(intent, 0);
                }
                
                else{

                    // Offline taps on any row end here with a toast instead of opening an
                    // activity.
                    Toast.makeText(gami_gee.this,
                            "කරුණාකර අන්තර්ජාලය හා සම්බන්ධ වන්න",
                            Toast.LENGTH_SHORT).show();
                }


            }
        });

        //Logo animation (start)
        logoImage=findViewById(R.id.i1);
        fade_in= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        logoImage.setAnimation(fade_in);
        // end





    }

    //to check whether user is connected to the internet
    protected  boolean isOnline(){
        ConnectivityManager cm= (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo netInfo=cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online, so a category screen can open
        // before its streams are reachable.
        if (netInfo != null && netInfo.isConnectedOrConnecting()){
            return true;
        }

        return false;
    }
}
