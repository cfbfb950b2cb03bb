/*
 * Streams one of four fixed songs chosen from a list, with play and pause, seeking, volume,
 * elapsed and remaining time labels, and a note-fall animation. Tapping a row checks for a
 * network, stops any playing song, and stores that row's stream address and title. It then builds
 * a fresh looping MediaPlayer in mediaPlayer1, wires the two seek bars to it, and starts a
 * background thread. The thread sends the position once a second to a Handler, which redraws the
 * bar and labels on the UI thread. A call-state listener pauses playback when a call rings or is
 * taken, and onDestroy releases the player and removes that listener.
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

public class swara_sthapana_gee extends AppCompatActivity {


    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    public TextView songNameText;
    /**
     * The single player for the current song; it is replaced on each row tap and set to null in
     * onDestroy, which also ends that song's polling thread.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    /**
     * Length of the current song in milliseconds; it is the position bar's maximum and the base
     * for the remaining-time label.
     */
    int totalTime;
    SeekBar positionBar;
    SeekBar volumeBar;
    private static int SPLASH_TIME_OUT = 4000;
    Animation fade_in;
    private Animation downtotop;
    private ListView list01;
    RelativeLayout rootLayout;
    ListView listView;
    /**
     * Title of the tapped row, shown in songNameText once that row's player is built.
     */
    private String text;
    /**
     * Stream address of the tapped row, passed to MediaPlayer.create.
     */
    private Uri songUri;
    private VusikView vusikView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swara_sthapana_gee);

        playBtn = findViewById(R.id.playBtn);
        // Blocked until a row is tapped while online, because before then there is no player to
        // start.
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        // Runs the bottom-to-top entry animation on the song list.
        list01.setAnimation(downtotop);

        listView = findViewById(R.id.list01);
        // Row labels shown in the list; their order must match songNames and the if-chain on the
        // click position.
        String[] items = {
                "01. ඈත ඇදී යලි",
                "02. ඈත හිමේ",
                "03. බැතිනා සිරිපා",
                "04. එකට සතුටු සාගරේ",
        };

        // Titles without the number prefix, shown above the player; songNames[i] belongs to row i.
        final String[] songNames = {
                "ඈත ඇදී යලි",
                "ඈත හිමේ",
                "බැතිනා සිරිපා",
                "එකට සතුටු සාගරේ",
        };

        // Each row is a single text line from the platform's simple list layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this,android.R.layout.simple_list_item_1,android.R.id.text1,items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {

                // The row position picks both the stream address and the title, so a new row needs
                // a new branch here and a matching entry in both arrays.
                if (i == 0){

                    if(isOnline()) {
                        // A playing song is stopped, and the button and animation are reset,
                        // before the old player is released further down.
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                        // Play becomes usable only after a row is tapped while online.
                        playBtn.setClickable(true);
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/swara_sthapana/atha%20adeeyali.mp3");
                        text = songNames[0];
                    }else {
                        // With no network the tapped stream cannot load, so this asks to connect.
                        Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else if(i == 1){

                    if(isOnline()) {

                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                        playBtn.setClickable(true);
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/swara_sthapana/atha%20hime%20giri.mp3");
                        text = songNames[1];
                    }else {
                        Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }else if(i == 2){

                    if(isOnline()) {
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                        playBtn.setClickable(true);
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/swara_sthapana/bath2360.mp3");
                        text = songNames[2];
                    }else {
                        Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else if(i == 3){
                    if(isOnline()) {
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                        playBtn.setClickable(true);
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/swara_sthapana/ekata%20satusagare.mp3");
                        text = songNames[3];
                    }else {
                        Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    // Any other position shows the same toast and leaves the player unchanged.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                // These views are looked up on every tap; vusikView is null until the first tap
                // reaches here.
                vusikView = findViewById(R.id.vusik);

                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

                songNameText = findViewById(R.id.text_song_name);
                // Sets the title before the player is built, so it shows even if the stream then
                // fails to load.
                songNameText.setText(text);

                if (mediaPlayer1 != null) {
                    // The old player is freed first; this also ends its polling thread, whose loop
                    // stops once mediaPlayer1 no longer refers to it.
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream on the calling thread and returns null if
                // it cannot be loaded.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // On failure the button is blocked again, so a tap cannot reach a player that was
                // not created.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Looping means the song never completes; it restarts from the beginning.
                mediaPlayer1.setLooping(true);
                // The new player starts at zero, and the volume is set to half on both channels.
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                // Bar units are milliseconds, so a progress value can be passed straight to
                // seekTo.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only drags by the user seek; updates from the Handler call
                                // setProgress and would otherwise seek the player back onto
                                // itself.
                                if(fromUser){
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        }
                );

                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Progress becomes a gain for both channels; a progress of 50
                                // gives 0.5, the same as the starting volume.
                                float volumeNum = progress / 100f;
                                mediaPlayer1.setVolume(volumeNum, volumeNum);
                            }
                        }
                );

                // Each song selection starts another polling thread. It posts the current position
                // once per second and loops for as long as mediaPlayer1 is its player.
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (mediaPlayer1 == player){
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in the message's what
                                // field.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {

                            }
                        }
                    }
                }).start();
            }

            // A Handler made in the activity runs handleMessage on the UI thread, so the views can
            // be updated from the polling thread's messages.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    int currentPosition = msg.what;

                    //progress bar
                    positionBar.setProgress(currentPosition);

                    //time elapsing label
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    //time remaining label
                    int remainingTime = totalTime - currentPosition;
                    // For a 200000 ms song at position 75000 this gives 125000, shown as "- 2:05".
                    String remainingTimeString = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeString);
                }
            };

            // Turns milliseconds into minutes and zero-padded seconds; 75000 gives min 1 and sec
            // 15, so the result is "1:15".
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Pads single-digit seconds, so 65000 becomes "1:05" rather than "1:5".
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;
                return timeLabel;
            }
        });


        // Only ringing and off-hook pause playback; the idle state does nothing, so music does not
        // resume by itself after a call.
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying())
                    {
                        mediaPlayer1.pause();
                        // Both call branches reset the animation and the button to match the
                        // paused player.
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: nothing to do
                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying())
                    {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                // Hands the event on to the base listener after this class's own handling.
                super.onCallStateChanged(state, incomingNumber);
            }
        };


        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            // Starts call-state updates for as long as the activity lives; onDestroy stops them
            // with LISTEN_NONE.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        rootLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootLayout.setAnimation(fade_in);
    }

    /**
     * Click handler for the play button; it needs a player from a successful row tap.
     */
    public void playBtnClick(View view) {

        // Toggles between start and pause, and sets the button image to the action the next tap
        // will perform.
        if (!mediaPlayer1.isPlaying()){

            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            // The animation is started and its note fall resumed, because both row changes and
            // pauses leave it paused.
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);

        } else if (mediaPlayer1.isPlaying()){

            // Pausing keeps the position, so the next tap resumes from the same point.
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops audio at once before the activity finishes; the player itself is released in
        // onDestroy.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Sets mediaPlayer1 to null after releasing it, so the polling thread leaves its loop
        // instead of reading a freed player.
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Unregisters the call listener so it no longer acts on this activity's views after it
            // is gone.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    protected boolean isOnline()
    {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as online, so the stream may still
        // fail to load; that case is handled where the player is created.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }
}
