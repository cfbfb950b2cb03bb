/*
 * Streams one song at a time from a fixed list of 39 Sinhala titles, with play/pause, seek, volume
 * and elapsed/remaining time display. In onCreate, the list's click listener turns the tapped
 * position into a remote audio Uri and a title. It then replaces the shared mediaPlayer1, wires
 * both seek bars to it and starts a thread that posts the playback position once a second to a
 * Handler, which refreshes the position bar and the time labels. playBtnClick toggles the same
 * player, a phone-state listener pauses it for calls, and onDestroy releases it and stops
 * listening for calls.
 */
package m.suresh.e_nada_ol;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import dyanamitechetan.vusikview.VusikView;

/**
 * Nearly all state lives in these fields, because the anonymous listeners, the Handler and the
 * polling thread created in onCreate all read and write them after onCreate has returned.
 */
public class sinhala_film_sings extends AppCompatActivity {
    /**
     * Set by the list click listener just before mediaPlayer1 is created from it; playback stays
     * null until an entry has been tapped.
     */
    private Uri songUri;
    /**
     * The single player shared by the list listener, the seek bars, playBtnClick, the call
     * listener and onDestroy. It is null until the first successful tap, is replaced on each later
     * tap, and is set back to null in onDestroy.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Duration in milliseconds of the current song, read once after the player is created. It is
     * both the position bar's maximum and the base for the remaining-time label.
     */
    int totalTime;
    Animation fade_in;
    RelativeLayout logoView;
    Button playBtn;
    /**
     * Copied from snName at the same index as the tapped row, then shown in songNameText.
     */
    private String songTitle;    //to change song name
    public TextView songNameText;        //to change song name
    SeekBar volumeBar;
    SeekBar positionBar;
    private VusikView vusikView;
    private static int SPLASH_TIME_OUT=4000;
    private Animation downtotop;        //animation relate

    /**
     * list01 and listView are both looked up from R.id.list01, so they refer to the same ListView.
     */
    private ListView list01;
    ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinhala_film_sings);

        playBtn = findViewById(R.id.playBtn);
        // Play stays disabled until a song is chosen, so playBtnClick cannot run while
        // mediaPlayer1 is still null.
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);




        // The bottom-to-top animation is attached only to the list; the logo gets its own fade-in
        // at the end of onCreate.
        downtotop = AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(downtotop);


        listView = findViewById(R.id.list01);

        //item list
        String[] listSet = {

                "01. අන්න සුදෝ",
                "02. ආදර මල් පවනේ",
                "03. ඕලු නෙළුම් නෙරිය",
                "04. ගලන ගඟකි",
                "05. ගලනා සීත ජලේ",
                "06. ගිරි හෙල් මුදුනේ",
                "07. ගුවන් තොටිල්ලේ",
                "08. චන්දන ඇල්ලෙන්",
                "09. ජිවන මේ ගමන",
                "10. ජිවන විල මැද",
                "11. තණ්හා ආශා",
                "12. තනිවයි උපන්නේ" ,
                "13. පාරමිතා බල",
                "14. පිපී පිපී රේණු නටන",
                "15. පෘතුගීසි කාරයා",
                "16. පෙම් කැකුල පිපී",
                "17. පෙම් මල් මාලා",
                "18. ප්‍රීතී ප්‍රීතී" ,
                "19. මගේ නාමලී",
                "20. මන රන්ජන දර්ශනීය",
                "21. මහගන වනන්තරේ" ,
                "22. මා ප්‍රියාදර ජන්ම භූමි" ,
                "23. මැවිලා පෙනේවි",
                "24. මේ සිංහල අපගේ",
                "25. මේ සෞම්‍ය රාත්‍රිය",
                "26. රන්වන්දුල් කරලින්",
                "27. රැජිණ මමයි",
                "28. රෑන ගිරා රෑන ",
                "29. වෙසක් කැකුළු",
                "30. සඳ රාහු මුඛයෙහි",
                "31. සාන්ත  මේ",
                "32. සිනිඳු සුදු මුඳු",
                "33. සිරියාමේ සාරා",
                "34. සීත රෑ යාමේ",
                "35. සුදු සඳ එළියේ",
                "36. සුළං කුරුල්ලෝ",
                "37. උන්මාද සිතුවම්",
                "38. හාරිච්චි බෝරිච්චි",
                "39. කුළ ගෙදරින්"

        };
        //================================================================================================
        String[] snName = {

                "අන්න සුදෝ",
                "ආදර මල් පවනේ",
                "ඕලු නෙළුම් නෙරිය",
                "ගලන ගඟකි",
                "ගලනා සීත ජලේ",
                "ගිරි හෙල් මුදුනේ",
                "ගුවන් තොටිල්ලේ",
                "චන්දන ඇල්ලෙන්",
                "ජිවන මේ ගමන",
                "ජිවන විල මැද",
                "තණ්හා ආශා",
                "තනිවයි උපන්නේ" ,
                "පාරමිතා බල",
                "පිපී පිපී රේණු නටන",
                "පෘතුගීසි කාරයා",
                "පෙම් කැකුල පිපී",
                "පෙම් මල් මාලා",
                "ප්‍රීතී ප්‍රීතී" ,
                "මගේ නාමලී",
                "මන රන්ජන දර්ශනීය",
                "මහගන වනන්තරේ" ,
                "මා ප්‍රියාදර ජන්ම භූමි" ,
                "මැවිලා පෙනේවි",
                "මේ සිංහල අපගේ",
                "මේ සෞම්‍ය රාත්‍රිය",
                "රන්වන්දුල් කරලින්",
                "රැජිණ මමයි",
                "රෑන ගිරා රෑන ",
                "වෙසක් කැකුළු" ,
                "සඳ රාහු මුඛයෙහි",
                "සාන්ත  මේ",
                "සිනිඳු සුදු මුඳු",
                "සිරියාමේ සාරා",
                "සීත රෑ යාමේ",
                "සුදු සඳ එළියේ",
                "සුළං කුරුල්ලෝ",
                "උන්මාද සිතුවම්",
                "හාරිච්චි බෝරිච්චි",
                "කුළ ගෙදරින්",

        };
        //========================================================================================
        ArrayAdapter<String> arr = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listSet);
        // simple_list_item_1 shows each listSet string in its text1 view, so the row at position n
        // shows listSet[n].
        listView.setAdapter(arr);
        // Each row position n, from 0 to 38, selects its own Uri and snName[n]. listSet and snName
        // must therefore keep the same order and length (39 each), or the shown title will not
        // match the row tapped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isOnline() is called again for each branch tested until one matches. With no
                // network, no branch matches and the else branch below is reached for every
                // position.
                if(position == 0 && isOnline()){
                    // A non-null mediaPlayer1 means an earlier tap already ran the code below,
                    // which assigned vusikView, so pauseNotesFall is not called on a null view
                    // here.
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    // Set before the player exists; if MediaPlayer.create fails below, the button
                    // is disabled again.
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/03_annasudo_ara.MP3");
                    songTitle = snName[0];
                } else if(position == 1 && isOnline()) {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/29_adara_malpawane.mp3");
                    songTitle = snName[1];
                }else if(position == 2 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/17_olu_nelum.MP3");
                    songTitle = snName[2];
                }else if(position == 3 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/05_galana.mp3");
                    songTitle = snName[3];
                }else if(position == 4 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/06_galana_seethajale.MP3");
                    songTitle = snName[4];
                }else if(position == 5 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/07_girihel_mudune.MP3");
                    songTitle = snName[5];
                }else if(position == 6 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/08_guwanthotille.MP3");
                    songTitle = snName[6];
                }else if(position == 7 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/04_chandana_allen.MP3");
                    songTitle = snName[7];
                }else if(position == 8 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/09_jeewana_me_gamana.MP3");
                    songTitle = snName[8];
                }else if(position == 9 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/10_jeewana_wilamada.MP3");
                    songTitle = snName[9];
                }else if(position == 10 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/02_thanha_aasha_amaradewa.mp3");
                    songTitle = snName[10];
                }else if(position == 11 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/28_thaniwai_upanne.MP3");
                    songTitle = snName[11];
                }else if(position == 12 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/01_paramita_bala_amaradewa.mp3");
                    songTitle = snName[12];
                }else if(position == 13 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/20_pipi_pipi_renunatana.MP3");
                    songTitle = snName[13];
                }else if(position == 14 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/22_pruthugeesi_karaya.MP3");
                    songTitle = snName[14];
                }else if(position == 15 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/18_pem_kakula_pipi.MP3");
                    songTitle = snName[15];
                }else if(position == 16 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/19_pem_mal_mala.MP3");
                    songTitle = snName[16];
                }else if(position == 17 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/21_preethee_preethee.MP3");
                    songTitle = snName[17];
                }else if(position == 18 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/11_mage_namalee.MP3");
                    songTitle = snName[18];
                }else if(position == 19 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/13_manaranjana_darshaneeya.MP3");
                    songTitle = snName[19];
                }else if(position == 20 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/12_mahagana_wananthare.MP3");
                    songTitle = snName[20];
                }else if(position == 21 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/30_mapriyadara_jayabumi.MP3");
                    songTitle = snName[21];
                }else if(position == 22 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/16_mewila_penewi.MP3");
                    songTitle = snName[22];
                }else if(position == 23 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/14_me_sinhala_apage.MP3");
                    songTitle = snName[23];
                }else if(position == 24 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/15_mesaumya_rathreeya.MP3");
                    songTitle = snName[24];
                }else if(position == 25 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/33_ranwan_dul.mp3");
                    songTitle = snName[25];
                }else if(position == 26 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/31_rajina_mamai.MP3");
                    songTitle = snName[26];
                }else if(position == 27 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/32_ranagira_ranaambe.MP3");
                    songTitle = snName[27];
                }else if(position == 28 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/36_wesak_kakulu.MP3");
                    songTitle = snName[28];
                }else if(position == 29 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/23_sadarahu_mukayehi.MP3");
                    songTitle = snName[29];
                }else if(position == 30 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/25_santha_me_rathriye.mp3");
                    songTitle = snName[30];
                }else if(position == 31 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/34_sinidu_sudumudu.MP3");
                    songTitle = snName[31];
                }else if(position == 32 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/26_siriyame_sara.MP3");
                    songTitle = snName[32];
                }else if(position == 33 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/24_seetha_rayame.MP3");
                    songTitle = snName[33];
                }else if(position == 34 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/35_sudusada_eliye.MP3");
                    songTitle = snName[34];
                }else if(position == 35 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/27_sulan_kurullo.MP3");
                    songTitle = snName[35];
                }else if(position == 36 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/swara_sthapana/Gunadasa_Kapuge_Unmada_Sithuwam.mp3");
                    songTitle = snName[36];
                }else if(position == 37 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/swara_sthapana/Eatha%20Gawu%20Ganan%20Durin%20-%20Arichchi%20Borichchi%20Narada%20Disasekara%20Sinhala%20Song%20-%20SARIGAMA.LK.MP3");
                    songTitle = snName[37];
                }else if(position == 38 && isOnline()){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();//stop button animation
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/swara_sthapana/Kula_Gedarin.mp3");
                    songTitle = snName[38];
                }else{
                    // Reached for any tap while isOnline() returns false, and for a position
                    // outside 0..38. It asks to connect to the internet.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    // Returning here leaves the current player, labels and button as they were.
                    return;
                }
                // Views are looked up on each successful tap rather than in onCreate. vusikView
                // therefore stays null until the first song has been chosen.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                //text change
                //textview added for change text
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(songTitle);
                // The old player is released before a new one replaces it. Its polling thread
                // stops once mediaPlayer1 no longer refers to it. In the short gap before
                // reassignment, that thread's calls on the released player throw
                // IllegalStateException, which its catch absorbs.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream synchronously and returns null if it
                // cannot, for example when the URL cannot be reached or decoded.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // On failure the field stays null and Play is disabled, keeping playBtnClick and
                // the seek bar listeners from using a missing player.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With looping on, the song restarts from the beginning instead of completing, so
                // no completion handling is needed.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Starts at half volume on both channels, the same level a volume bar progress of
                // 50 gives through the listener below.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // The duration is read only once, here. The position bar and the remaining-time
                // label both use this value in milliseconds.
                totalTime = mediaPlayer1.getDuration();
                positionBar = findViewById(R.id.positionBar);
                // With the maximum in milliseconds, a bar progress is a playback position in
                // milliseconds: progress 90000 on a 180000 ms song is the midpoint.
                positionBar.setMax(totalTime);
                // A new listener is set on each successful tap, replacing the previous one. It
                // reads the field mediaPlayer1, so it always acts on the latest player.
                positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only drags by the user seek. The Handler's once-a-second setProgress
                        // calls arrive with fromUser false, so they do not feed back into seekTo.
                        if (fromUser) {
                            mediaPlayer1.seekTo(progress);
                            positionBar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                volumeBar = findViewById(R.id.volumeBar);
                // The volume listener, like the position listener, is replaced on each successful
                // tap and reads the current mediaPlayer1.
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress is scaled by 1/100 into MediaPlayer's 0.0 to 1.0 gain: progress
                        // 50 gives 0.5f and progress 100 gives 1.0f.
                        float volumeNum = progress / 100f;
                        mediaPlayer1.setVolume(volumeNum, volumeNum);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                //updating seekbar position once a second
                final MediaPlayer player = mediaPlayer1;
                // One polling thread is started per successful tap. Each thread is bound to the
                // player captured just above.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop runs while the field still refers to the captured player. A
                        // later tap or onDestroy changes the field, and the thread then ends after
                        // at most one more pass.
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // Message.what carries the current position in milliseconds, so no
                                // extra object is needed to pass it to the UI thread.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                // An interrupted sleep or a call on a released player is swallowed
                                // by the catch below, and the loop condition is then checked
                                // again.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();
            }
            //hadlar class for seekbar update from previus position
            private Handler handler = new Handler() {
                // Runs on the thread that created this Handler, the UI thread here, so it can
                // touch views that the polling thread must not touch.
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // setProgress from here reaches the position listener with fromUser false, so
                    // playback is not seeked.
                    positionBar.setProgress(currentPosition);
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);
                    // Example: totalTime 200000 and position 125000 give 75000 ms left, shown as
                    // "- 1:15" beside an elapsed label of "2:05".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeText = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeText);

                }
            };
            //time set seekbar
            public String createTimeLabel(int time) {
                // Converts milliseconds to minutes:seconds with integer division. Minutes are not
                // padded and can exceed 59.
                String timeLabel = "";
                // Example: 125000 ms gives 125 seconds, so min is 2 and sec is 5.
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;
                timeLabel = min + ":";
                // Pads single-digit seconds so that 5 seconds shows as "2:05" rather than "2:5".
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;
                return timeLabel;
            }
        });
        //pause the media player on calls
        phoneStateListener = new PhoneStateListener() {

            // Only RINGING and OFFHOOK pause playback. IDLE does nothing, so after a call the user
            // must press Play again to resume.
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                //if at least one call exists or the phone is ringing
                //pause the MediaPlayer
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // The isPlaying check guarantees a player exists, and therefore that vusikView
                    // was assigned by an earlier tap.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();//stop button animation
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //phone idle, nothing to do
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();//stop button animation
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Registration is skipped when no telephony service is returned, and onDestroy uses the
        // same null check before unregistering.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        //logo viwe
        logoView = findViewById(R.id.i1);

        //animation relate
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The logo gets its own fade-in, separate from the list's bottom-to-top animation.
        logoView.setAnimation(fade_in);
    }

     //play / pause button handler
     public void playBtnClick(View v) {
        // start the media player
        if (!mediaPlayer1.isPlaying()) {
            // Relies on Play being clickable only while mediaPlayer1 holds a created player. That
            // holds because clickability is turned off again whenever create fails.
            Toast.makeText(getApplicationContext(), "වාදනය වේ", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            // vusikView.start() is called on every play, and resumeNotesFall is paired with the
            // pauseNotesFall calls used on pause, stop and incoming calls.
            vusikView.start();//for animation method
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        } else if (mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();//stop button animation
            playBtn.setBackgroundResource(R.drawable.play);
        }
     }
     /**
      * Back stops a playing song at once, then finishes the activity; the player itself is
      * released later in onDestroy.
      */
     @Override
    public void onBackPressed() {
        if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        // finish() leads to onDestroy, which releases the player and unregisters the call
        // listener.
        finish();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the player and listener cleanup below does not depend on any
        // view.
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            // Setting the field to null is what makes the polling thread's loop condition fail.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE removes the call listener, so it no longer touches the player or views
            // after the activity is gone.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    // Check if there is Internet connection
    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is reported as
        // offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Counts a connection that is still being set up as online, so create may still fail later
        // and take the null-player path.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

}
