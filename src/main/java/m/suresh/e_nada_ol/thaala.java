/*
 * Plays one of six network audio tracks picked from an animated list, with a play/pause button,
 * seek and volume bars, elapsed and remaining time labels, and a VusikView whose note fall follows
 * playback. An online list tap stops any playing track, sets songUri and text, then builds a fresh
 * MediaPlayer and wires both bars to it; playBtnClick only starts or pauses that player. A
 * background thread reads the player's position once a second and passes it to a Handler on the
 * main thread, which moves the position bar and rewrites the labels. A PhoneStateListener
 * registered in onCreate pauses playback when a call rings or is answered, and onDestroy releases
 * the player and unregisters the listener.
 */
package m.suresh.e_nada_ol;

import android.content.Context;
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

public class thaala extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 4000;
    /**
     * The one player shared by the list handler, the play button, both bars, the call listener and
     * the polling thread. It is null until the first successful tap and is replaced on each later
     * one.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;

    private ListView list01;
    private Animation downtotop;

    ListView listView;

    Button playBtn;

    public TextView songNameText;
    SeekBar volumeBar;
    SeekBar positionBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Track length in milliseconds from getDuration. It is both the position bar's maximum and the
     * base for the remaining time.
     */
    int totalTime;
    private VusikView vusikView;
    /**
     * Title chosen by the last online tap, copied into songNameText when the player is built.
     */
    private String text;

    RelativeLayout i1;
    Animation fade_in;


    /**
     * Source for the next MediaPlayer. It is set in the same branch as text, so both describe the
     * same row.
     */
    private Uri songUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thaala);

        playBtn = findViewById(R.id.playBtn);
        // The button stays unresponsive until an online tap picks a track, so playBtnClick is not
        // reached before a player exists.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(downtotop);


        // Same view as list01, looked up again. The adapter and click listener are attached
        // through this reference.
        listView = findViewById(R.id.list01);

        // List labels. Position i here selects songNames[i] and the i-th branch below, so both
        // arrays must keep the same order and length (six).
        final String[] chathurangaya = new String[]{


                //item name
                "01. \u0daf\u0dcf\u0daf\u0dbb\u0dcf \u0dad\u0dcf\u0dbd\u0dba",
                "02. \u0dad\u0dca\u200d\u0dbb\u0dd3 \u0dad\u0dcf\u0dbd\u0dba",
                "03. \u0daf\u0dd3\u0db4\u0dca\u0da0\u0db1\u0dca\u0daf\u0dd2 \u0dad\u0dcf\u0dbd\u0dba",
                "04. \u0dbb\u0dd6\u0db4\u0d9a\u0dca \u0dad\u0dcf\u0dbd\u0dba",
                "05. \u0da2\u0db4\u0dca \u0dad\u0dcf\u0dbd\u0dba",
                "06. \u0d9a\u0dd9\u0dc4\u0dd9\u0dbb\u0dca\u0dc0\u0dcf \u0dad\u0dcf\u0dbd\u0dba",

        };
        // Title shown in songNameText for the row at the same index in chathurangaya.
        final String[] songNames = new String[]{



                //item name
                "\u0daf\u0dcf\u0daf\u0dbb\u0dcf \u0dad\u0dcf\u0dbd\u0dba",
                "\u0dad\u0dca\u200d\u0dbb\u0dd3 \u0dad\u0dcf\u0dbd\u0dba",
                "\u0daf\u0dd3\u0db4\u0dca\u0da0\u0db1\u0dca\u0daf\u0dd2 \u0dad\u0dcf\u0dbd\u0dba",
                "\u0dbb\u0dd6\u0db4\u0d9a\u0dca \u0dad\u0dcf\u0dbd\u0dba",
                "\u0da2\u0db4\u0dca \u0dad\u0dcf\u0dbd\u0dba",
                "\u0d9a\u0dd9\u0dc4\u0dd9\u0dbb\u0dca\u0dc0\u0dcf \u0dad\u0dcf\u0dbd\u0dba",





        };


        // Each label is shown in the platform's one-line list row, and the row index is the
        // position passed to onItemClick.
        final ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,android.R.id.text1,chathurangaya);

        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each branch tests its position and isOnline together, so an offline tap on any row
            // falls to the final else. For example, tapping row 3 while online stops a playing
            // track, sets songUri to the fourth track and text to songNames[3], then continues to
            // the player setup.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //itemClickListener
                if(position == 0 && isOnline()) {


                    //check the mediaPlayer is not null and playing
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        // The stopped player is released further down when the new one is
                        // requested, so it never resumes.
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        // vusikView is assigned only in the setup below. A non-null, playing
                        // player means an earlier tap already ran that setup, so the field is set
                        // here.
                        vusikView.pauseNotesFall();
                    }
                    // The button is enabled once a track is chosen, and disabled again if the
                    // player cannot be created.
                    playBtn.setClickable(true);
                    //put net url here
                   songUri=  Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/thaal_vol_02/daadaraa_thaalaya.mp3");

                    text = songNames[0];


                }else if(position == 1 && isOnline()){
                    //check the mediaPlayer is not null and playing
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    //put net url here
                    songUri=  Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/thaal_vol_02/thri_thalaya.mp3");
                    text = songNames[1];


                }else if(position == 2 && isOnline()){
                    //check the mediaPlayer is not null and playing
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    //put net url here
                    songUri=  Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/thaal_vol_02/deepchandi_thaalaya.mp3");
                    text = songNames[2];


                }
                else if(position == 3 && isOnline()){
                    //check the mediaPlayer is not null and playing
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    //put net url here
                    songUri=  Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/thaal_vol_02/roopak_thalaya.mp3");
                    text = songNames[3];


                }else if(position == 4 && isOnline()){
                    //check the mediaPlayer is not null and playing
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    //put net url here
                    songUri=  Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/thaal_vol_02/jap_thalaya.mp3");
                    text = songNames[4];


                }
                else if(position == 5 && isOnline()){
                    //check the mediaPlayer is not null and playing
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    //put net url here
                    songUri=  Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/thaal_vol_02/keherwa_thalaya.mp3");
                    text = songNames[5];


                }
                else {
                    // Reached for any tap while offline, and it asks to connect and returns. So
                    // the setup below runs only after a branch above has set songUri and text for
                    // this tap.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                //------------------------------------Audio MediaPlayer-------------------------------------------------------------//

                //vusik waves
                vusikView = findViewById(R.id.vusik);
                // The same views are looked up on every tap, which keeps the fields set for the
                // Handler and playBtnClick.
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);


                //create a mediaplayer

                if (mediaPlayer1 != null) {
                    // The previous player is freed before a new one is requested. Its polling
                    // thread ends because mediaPlayer1 no longer equals the player that thread
                    // captured.
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the source synchronously and returns null when that
                // fails, for example when the URI cannot be reached.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(),songUri);
                if (mediaPlayer1 == null) {
                    // On failure mediaPlayer1 stays null, the button is disabled, and the same
                    // message as the offline branch is shown.
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                mediaPlayer1.setLooping(false);//get the play again in false
                mediaPlayer1.seekTo(0);
                // Playback starts at half volume, the same level a volume bar progress of 50 would
                // give.
                mediaPlayer1.setVolume(0.5f,0.5f);//set the volume to 0.5
                totalTime = mediaPlayer1.getDuration();//get the song duration

                //position bar
                positionBar = findViewById(R.id.positionBar);
                // Bar units are milliseconds, so a progress value can go straight to seekTo.
                positionBar.setMax(totalTime);

                // A new listener is set on each tap and replaces the one for the previous player.
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress,
                                                          boolean fromUser) {
                                // Only user drags seek. Progress set by the Handler arrives with
                                // fromUser false, so it does not feed back into seekTo.
                                if (fromUser) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        });


                //volume bar
                volumeBar= findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress,
                                                          boolean fromUser) {
                                // Progress over 100 gives the gain passed to setVolume, so 50
                                // becomes 0.5. The field is read at callback time, so the bar
                                // always controls the current player.
                                float volumeNum = progress/100f;
                                mediaPlayer1.setVolume(volumeNum, volumeNum);
                            }
                        });


                //moving forward bar programming
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable(){
                    public  void  run(){
                        // The loop runs while this player is still the current one. A newer tap or
                        // onDestroy changes mediaPlayer1 and ends the loop within about a second.
                        while(mediaPlayer1==player){
                            // An IllegalStateException from reading a released player is
                            // swallowed, and the loop condition is checked again straight away.
                            try {
                                Message msg = new Message();
                                // The position in milliseconds is carried in msg.what.
                                msg.what = player.getCurrentPosition();
                                // The value goes to the main-thread Handler, because the bars and
                                // labels may only be changed there.
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            }catch (InterruptedException | IllegalStateException e){}
                        }
                    }
                }).start();


            }

            // Created with the no-argument constructor while onCreate runs, so it binds to the
            // main looper and handleMessage runs on the UI thread.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    //update positionbar
                    positionBar.setProgress(currentPosition);
                    //update labels
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For example, totalTime 185000 with position 65000 gives 120000, shown as "-
                    // 2:00".
                    int remainTime = totalTime - currentPosition;
                    String reaminingTime = createTimeLabel(remainTime);
                    remainingTimeLabel.setText("- "+reaminingTime);

                    }
            };

            // Formats milliseconds as minutes:seconds. Seconds are padded to two digits and
            // minutes are not: 65000 gives 1:05, and 600000 gives 10:00.
            public String createTimeLabel(int time){
                String timeLabel = "";
                int min = time/1000/60;
                int sec = time/1000%60;


                timeLabel = min + ":";
                // Without this pad, 5 seconds would read as 1:5.
                if(sec<10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }


        });

        //phone state listener
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber){
                // Ringing and off-hook both pause rather than stop, so playBtnClick can resume
                // from the same point. Idle does nothing, so playback never restarts on its own.
                if(state == TelephonyManager.CALL_STATE_RINGING){
                    //incoming call
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }
                }else if(state == TelephonyManager.CALL_STATE_IDLE){
                    //not in call

                }else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                    //busy
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state,incomingNumber);
            }
        };

        TelephonyManager telephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null){
            // The listener stays registered until onDestroy passes LISTEN_NONE.
            telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

        i1 = findViewById(R.id.i1);
        // The i1 layout fades in using the fade_in animation.
        fade_in = AnimationUtils.loadAnimation(thaala.this,R.anim.fade_in);
        i1.setAnimation(fade_in);


    }

    //play button click code------
    public  void playBtnClick(View view){
        // Toggles on the player's own state: a paused or freshly prepared player starts, and a
        // playing one pauses. Both paths update vusikView and the button icon to match. This
        // relies on a list tap having created mediaPlayer1, since the button is unclickable until
        // then.
        if(!mediaPlayer1.isPlaying()){
            //start a song
            Toast.makeText(getApplicationContext(),"\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca",Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        }else if(mediaPlayer1.isPlaying()){
            //stop the song
            Toast.makeText(getApplicationContext(),"\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca",Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    //System Back Button Click-----
    @Override
    public void onBackPressed(){

        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            // Only a playing player is stopped here. A paused one is left for onDestroy to release
            // after finish.
            mediaPlayer1.stop();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    //Check the internet connectivity---
    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline. A
        // network that is still connecting counts as online, so the later create can still fail.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if(netInfo != null && netInfo.isConnectedOrConnecting()){
            return  true;
        }
        else {
            return false;
        }
    }
}
