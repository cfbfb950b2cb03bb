/*
 * Streams one of four raga recordings, with a play/pause button, position and volume seek bars,
 * time labels and a note-falling visualizer. A row tap, when online, stops any current playback,
 * picks a URL and title from parallel arrays, and replaces mediaPlayer1 with a new looping player
 * sized to the track. It then starts a thread that posts the position each second to a Handler,
 * which moves the position bar and rewrites the labels. playBtnClick toggles start and pause, and
 * a call-state listener pauses on ringing or off-hook. onDestroy releases the player and
 * unregisters the listener. mediaPlayer1, totalTime and the view fields are shared across all of
 * these callbacks.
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

public class yaman extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 4000;
    private ListView list01;
    private Animation downtotop;
    ListView listView;
    Animation fade_in;
    RelativeLayout rootLayout;
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    /**
     * Duration of the current track in milliseconds. It is the position bar's maximum and the base
     * for the remaining-time label.
     */
    int totalTime;
    SeekBar volumeBar;
    SeekBar positionBar;
    public TextView songNameText;
    private VusikView vusikView;
    /**
     * songUri and text are set by the branch a row tap picks and read later in that same tap.
     */
    private Uri songUri;
    private String text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaman);

        playBtn = findViewById(R.id.playBtn);
        // The button starts unclickable so it can't be pressed before a track is chosen. A valid
        // row tap enables it, and a failed player creation disables it again.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        listView = findViewById(R.id.list01);

        // arraySongs and songNames are parallel. Index i gives both the row label and the title
        // shown when row i is tapped.
        String [] arraySongs = {
                "01. යමන් රාගය - හැදින්වීම",
                "02. යමන් රාගය - ආාරෝහණ අවරෝහණ",
                "03. යමන් රාගය - මධ්‍යලය සිංහල ගීතය",
                "04. යමන් රාගය - මධ්‍යලය හිංදි ගීතය"
        };
        String [] songNames = {"හැදින්වීම", "ආාරෝහණ අවරෝහණ", "මධ්‍යලය සිංහල ගීතය", "මධ්‍යලය හිංදි ගීතය"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, arraySongs);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {



                // A row tap only stops current playback and records the URL and title. Playback
                // starts later, from playBtnClick. Any tap while offline asks to connect to the
                // internet.
                if ((position == 0) && isOnline()){
                    // Only a playing player is stopped here and its visualizer paused. A paused or
                    // stopped player is left as is, then released further down.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);

                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    // The four branches differ only in the URL and the songNames index they store.
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/yaman-1.mp4");
                    text = songNames[0];
                }
                else if ((position == 1) && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);

                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga_yaman_arohana.mp3");
                    text = songNames[1];
                }
                else if ((position == 2) && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);

                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga_yaman_madyalaya_sinhala.mp3");
                    text = songNames[2];
                }
                else if ((position == 3) && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);

                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga_yaman_madyalaya_hindi.mp3");
                    text = songNames[3];
                }
                else {
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                /* Visualizer graph View initialize*/
                vusikView = findViewById(R.id.vusik);

                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);

                // The previous player is stopped above and released here. This field now points at
                // a new one for the chosen URL.
                if (mediaPlayer1 != null) {
                    // The old player must be released before the field is reassigned, or its
                    // native resources stay held with no reference left to free them.
                    mediaPlayer1.release();
                }
                // create prepares the player from the network URI before returning, and returns
                // null if that fails.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // With the field now null, any poller started for the previous player sees its
                // check fail and exits.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Looping sends playback back to 0 at the end, so the position bar wraps to the
                // start.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // In milliseconds, e.g. 185000 for a 3:05 track. That value becomes the bar's
                // maximum, so bar progress is also in milliseconds.
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The Handler's setProgress also fires this callback, but with
                                // fromUser false. Without this guard, every one-second tick would
                                // seek the player to the position it just reported.
                                if (fromUser) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        });

                // Volume Bar
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Progress is scaled to setVolume's 0.0–1.0 range and applied to
                                // both channels, e.g. 35 becomes 0.35f.
                                float volumeInFloat = (float) progress / 100;
                                mediaPlayer1.setVolume(volumeInFloat, volumeInFloat);
                            }
                        });

                // Thread
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A new poller starts on every row tap. Each one posts the position once a
                        // second for as long as mediaPlayer1 is its player.
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // msg.what carries the current position in milliseconds.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();
            }

            // Created without a Looper argument while onCreate runs on the main thread, so
            // handleMessage runs there and may touch views.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);
                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);
                    // For example, 185000 - 65000 = 120000, which is shown as "- 2:00".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeString = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeString);
                }
            };

            // Converts milliseconds to m:ss by integer division. 65000 gives min 1 and sec 5, so
            // "1:05". Minutes are neither padded nor capped, so 600000 gives "10:00".
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;
                timeLabel = min + ":";
                // Pads single-digit seconds so 5 seconds shows as "05".
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;
                return timeLabel;
            }
        });


                // Created and registered once in onCreate, not per tap, so it always reads
                // whatever mediaPlayer1 holds at call time.
                phoneStateListener = new PhoneStateListener(){
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber){
                        // Ringing and off-hook both pause playback. Idle does not resume it, so
                        // the user restarts playback with the button.
                        if (state == TelephonyManager.CALL_STATE_RINGING){
                            if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                                mediaPlayer1.pause();

                                vusikView.pauseNotesFall();

                                playBtn.setBackgroundResource(R.drawable.play);
                            }
                        }else if (state == TelephonyManager.CALL_STATE_IDLE){
                        }else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                            // Off hook
                            if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                                mediaPlayer1.pause();

                                vusikView.pauseNotesFall();

                                playBtn.setBackgroundResource(R.drawable.play);
                            }
                        }
                        super.onCallStateChanged(state, incomingNumber);
                    }
                };

                TelephonyManager telephonyManager = (TelephonyManager)
                        getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    // The registration stays active until onDestroy switches it to LISTEN_NONE.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }


        // Here id i1 is a RelativeLayout that fades in as a whole.
        rootLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootLayout.setAnimation(fade_in);

    }


    /**
     * Toggles on mediaPlayer1.isPlaying(): the first branch starts the player and the visualizer,
     * and the else-if pauses both. The two tests are complements, so exactly one branch runs. The
     * button image shows the action the next press will take.
     */
    public void playBtnClick(View view){
        //Start song
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "වාදනය වේ", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();

            vusikView.start();
            vusikView.resumeNotesFall();

            playBtn.setBackgroundResource(R.drawable.pause);
        }
        //Pause song
        else if(mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();

            vusikView.pauseNotesFall();

            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    @Override
    public void onBackPressed(){
        // Playback is stopped before finish. Releasing the player is left to onDestroy.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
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
            // Setting the field to null is what makes each poller's comparison with its captured
            // player fail.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE removes the call-state registration made in onCreate.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Same check as in the category list screen: true only when an active network is connected or
     * connecting; null network info gives false.
     */
    protected boolean isOnline(){
        ConnectivityManager conectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnectedOrConnecting())
        {return true;} else {return false;}
    } /*Check Data Connection*/
}
