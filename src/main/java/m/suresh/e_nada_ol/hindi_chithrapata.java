/*
 * Plays a fixed list of eight network-hosted songs. Tapping a list row while a network is
 * available stops the current track and builds a new MediaPlayer for that row's URI. The tap also
 * sets up the position and volume bars and starts a thread that reports the playback position once
 * a second to a Handler, which updates the bar and the time labels on the main thread. The play
 * button, call-state listener, back press and onDestroy all work on the shared mediaPlayer1 field.
 * The call listener registered in onCreate is unregistered in onDestroy.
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

public class hindi_chithrapata extends AppCompatActivity {
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * The activity's only player. It is null until a row loads successfully and again after
     * onDestroy. Each successful tap replaces it, and each polling thread compares against it to
     * decide when to stop.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    /**
     * Duration of the current track in milliseconds. It is the position bar's maximum and the base
     * for the remaining-time label.
     */
    int totalTime;
    SeekBar positionBar;
    SeekBar volumeBar;
    private Animation downtotop ;
    private ListView list01;
    private String text;
    public TextView songNameText;
    private Uri songUri;
    private VusikView vusikView;
    ListView listView;
    private static int SPLASH_TIME_OUT = 4000;
    RelativeLayout rootLayout;
    Animation fade_in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hindi_chithrapata);

        playBtn = findViewById(R.id.playBtn);
        // Kept unclickable until a row has been chosen, because playBtnClick uses mediaPlayer1
        // directly and that field is null before the first load.
        playBtn.setClickable(false);
        list01=findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(downtotop);
//song names
        listView=findViewById(R.id.list01);
        // Row position i of this array selects the matching position branch in the click listener
        // below.
        String[] songs={"01. \u0db7\u0d9c\u0dc0\u0dcf",
                "02. \u0da2\u0db1\u0d9a\u0dca \u0da2\u0db1\u0d9a\u0dca \u0db4\u0dcf\u0dba\u0dbd\u0dca \u0db6\u0dcf\u0da2\u0dda",
                "03. \u0db8\u0db0\u0dd4 \u0db6\u0db1\u0db8\u0dda",
                "04. \u0db8\u0db1\u0dad\u0dcf \u0dbb\u0dc6\u0dca\u0dad\u0dcf",
                "05. \u0db8\u0dda\u0dbb\u0dda \u0db8\u0db1\u0dca\u0d9a\u0dd3",
                "06. \u0db8\u0ddd\u0dc3\u0db8\u0dca \u0dc4\u0dba\u0dd2",
                "07. \u0dad\u0dda\u0dbb\u0dda \u0db8\u0dda\u0dbb\u0dda","08. \u0dad\u0dd6 \u0d9c\u0d82\u0d9c\u0dcf"};
        // Parallel to songs: val[i] is the title of songs[i] without its number prefix and is
        // shown in songNameText, so both arrays and the position branches below must keep the
        // same order.
        final String[] val={"\u0db7\u0d9c\u0dc0\u0dcf","\u0da2\u0db1\u0d9a\u0dca \u0da2\u0db1\u0d9a\u0dca",
                "\u0db8\u0db0\u0dd4 \u0db6\u0db1\u0db8\u0dda",
                "\u0db8\u0db1\u0dad\u0dcf \u0dbb\u0dc6\u0dca\u0dad\u0dcf",
                "\u0db8\u0dda\u0dbb\u0dda \u0db8\u0db1\u0dca\u0d9a\u0dd3",
                "\u0db8\u0ddd\u0dc3\u0db8\u0dca \u0dc4\u0dba\u0dd2",
                "\u0dad\u0dda\u0dbb\u0dda \u0db8\u0dda\u0dbb\u0dda","\u0dad\u0dd6 \u0d9c\u0d82\u0d9c\u0dcf"};
        // Each string is placed in the text1 TextView of the platform's single-line list item
        // layout.
        ArrayAdapter adapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,android.R.id.text1,songs

        );
        listView.setAdapter(adapter);
        //song listview listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Finds a branch by position, sets songUri and text, then rebuilds the player and its
            // controls from them. Each condition also needs isOnline(), so an offline tap on any
            // row falls through to the final else and leaves the current player alone. For
            // example, an online tap on row 2 stops a playing track and picks that row's URI and
            // val[2].
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id)
            {

                // isOnline() is called again for every condition tried until one matches, so a tap
                // on row 7 checks the network up to eight times.
                if (position==0 && isOnline()==true){
                    // Only a playing track is stopped here; the old player is released further
                    // down, after the new URI has been chosen.
                    if(mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    // Enabled ahead of player creation and switched off again below if creation
                    // fails.
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/07-Bagawa.mp3");
                    text=val[0];
                }

                else if (position==1&& isOnline()==true){

                    if(mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/04-Jhanak%20Janak%20Payal%20Baje.mp3");
                    text=val[1];

                }
                else if (position==2&& isOnline()==true){
                    if(mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/01-%20madubaname.mp3");
                    text=val[2];


                }
                else if (position==3&& isOnline()==true){
                    if(mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/05-manatharafatha.mp3");
                    text=val[3];

                }
                else if (position==4&& isOnline()==true){
                    if(mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/08-mere%20manki.mp3");
                    text=val[4];


                }
                else if (position==5&& isOnline()==true){
                    if(mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/03-mosam%20hai.mp3");
                    text=val[5];

                }
                else if (position==6&& isOnline()==true){
                    if(mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/02-there%20mere.mp3");
                    text=val[6];


                }
                else if (position==7&& isOnline()==true){
                    if(mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/06-thu%20ganga.mp3");
                    text=val[7];

                }

               else
                {
                   // offline or unknown item: ask to connect
                   Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                   // Returning here keeps the previous player, labels and bars exactly as they
                   // were.
                   return;
                }

               //music player bar code
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);
                // The old player is released before its replacement is assigned. From then on the
                // old polling thread sees a different field value and exits.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // create prepares the player before returning and returns null if that fails, for
                // example when the stream cannot be reached.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(),songUri);
                // mediaPlayer1 is now null, so the earlier polling thread also stops, and the
                // button is disabled so playBtnClick cannot be called with no player.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The track loops from the start at half volume, but nothing starts it here;
                // playback begins only from playBtnClick.
                mediaPlayer1 .setLooping(true);
                mediaPlayer1 .seekTo(0);
                mediaPlayer1 .setVolume(0.5f, 0.5f);
                // Milliseconds; a 4:05 track gives 245000.
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                // With range 0..totalTime, progress values are milliseconds that can be passed
                // straight to seekTo.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The handler's setProgress also fires this callback. Without the
                                // fromUser check, every tick would seek the player to where it
                                // already is.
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
                        }
                );

                // Volume Bar
                volumeBar = findViewById(R.id.volumeBar);
                // The listener is replaced on every tap, and it reads the mediaPlayer1 field, so
                // it always drives the current player.
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Progress is scaled by 1/100, so a progress of 75 gives 0.75 on
                                // both channels.
                                float volumeNum = progress / 100f;
                                mediaPlayer1.setVolume(volumeNum, volumeNum);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        }
                );

                // Thread (Update positionBar & timeLabel)
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop ends when mediaPlayer1 holds another player or null, so each
                        // item click's loop ends the earlier one.
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds is carried in msg.what, which fits
                                // because positions are ints.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                // One update per second; the labels show whole seconds, so finer
                                // updates would add nothing.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {}
                        }
                    }
                }).start();


            }

            // Handler (Update positionBar & timeLabel)
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Remaining time is the duration minus the position. For example, 245000 −
                    // 65000 = 180000 displays as "- 3:00".
                    String remainingTime = createTimeLabel(totalTime-currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Time Conversion
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Pads seconds below ten so 5 seconds reads "0:05" rather than "0:5".
                if (sec < 10)
                    timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }
        });
        //incoming call
            phoneStateListener=new PhoneStateListener(){
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        //Incoming call: Pause music
                        if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.pause();
                            vusikView.pauseNotesFall();
                            playBtn.setBackgroundResource(R.drawable.play);

                        }


                    } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                        //Not in call: nothing to do
                    } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        //A call is dialing, active or on hold
                        if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.pause();
                            vusikView.pauseNotesFall();
                            playBtn.setBackgroundResource(R.drawable.play);

                        }
                    }
                    // Passes the event on to the base listener after local handling.
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            // Registered once per activity, matching the single unregister in onDestroy.
            TelephonyManager  mgr=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            if(mgr != null) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

        //layout fade-in animation
        rootLayout = this.findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootLayout.setAnimation(fade_in);
    }
    /**
     * Toggles playback: a stopped or paused player is started along with the visualizer and shows
     * the pause icon, and a playing one is paused and shows the play icon. It depends on playBtn
     * being clickable only while mediaPlayer1 holds a player.
     */
    public void playBtnClick(View view) {
        if (!mediaPlayer1.isPlaying()){
            Toast.makeText(getApplicationContext(),"\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca",Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        }

        else if(mediaPlayer1.isPlaying()){
            Toast.makeText(getApplicationContext(),"විරාමයක්",Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);


        }

    }
    @Override
    public void onBackPressed() {
        // Stops a playing track before finishing. Releasing the player is left to onDestroy.
        if(mediaPlayer1 != null) {
            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.stop();
            }
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            // Setting the field to null after release also makes the polling loop's condition
            // false.
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the listener so no call event reaches a destroyed activity.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    //internet connection
    protected boolean isOnline() {
        // Returns true when an active network exists and is connected or still connecting. A
        // connecting network passes this check even if the stream cannot yet be reached, in which
        // case create returns null and the second toast path runs.
        String cs = CONNECTIVITY_SERVICE;
        ConnectivityManager cm = (ConnectivityManager)getSystemService(cs);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

}
