/*
 * Offers three listed recordings, streams the chosen one into a looping MediaPlayer and keeps the
 * play/pause button, seek bar, volume bar and time labels tied to it. Clicking a list item swaps
 * out the player in mediaPlayer1, hooks both seek bars to the new one and starts a thread that
 * posts the position every second to a Handler, which redraws the bar and labels on the main
 * thread. playBtnClick starts or pauses that player along with the VusikView, so it relies on an
 * earlier item click. A call-state listener pauses playback during calls, and onDestroy releases
 * the player and removes the listener.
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

public class bilawal extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 4000;
    Animation fade_in;
    RelativeLayout i1;
    /**
     * Holds the player for the selected recording; a new one replaces it on each successful item
     * click and onDestroy clears it, which is what ends the polling thread tied to it.
     */
    MediaPlayer  mediaPlayer1;
    PhoneStateListener phoneStateListener;
    Button playBtn;
    private Uri songUri;
    private ListView list01;
    private Animation downtotop;
    ListView listView;
    /**
     * Duration in milliseconds of the loaded recording, used for the position bar's maximum and
     * for the remaining time.
     */
    int totalTime;
    SeekBar positionBar;
    public TextView songNameText;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    private VusikView vusikView;
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilawal);
        playBtn = findViewById(R.id.playBtn);
        // Disabled until a recording is chosen, since playBtnClick calls mediaPlayer1 directly.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);
        // The same list view as list01, found again by id; list01 gets the animation, listView the
        // adapter and click listener.
        listView = findViewById(R.id.list01);

        String[] values = new String[] { "01. \u0db6\u0dd2\u0dbd\u0dcf\u0dc0\u0dbd\u0dca \u0dbb\u0dcf\u0d9c\u0dba - \u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0d9c\u0dd3\u0dad\u0dba", "02. \u0db6\u0dd2\u0dbd\u0dcf\u0dc0\u0dbd\u0dca \u0dbb\u0dcf\u0d9c\u0dba - \u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc4\u0dd2\u0d82\u0daf\u0dd2 \u0d9c\u0dd3\u0dad\u0dba","03. \u0db6\u0dd2\u0dbd\u0dcf\u0dc0\u0dbd\u0dca \u0dbb\u0dcf\u0d9c\u0dba - \u0d86\u0dbb\u0ddd\u0dc4\u0dab" };
        // Entry i is the title shown for values[i], so both arrays must stay in the same order for
        // the three positions handled below.
        String[] val = new String[]{"\u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0d9c\u0dd3\u0dad\u0dba","\u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc4\u0dd2\u0d82\u0daf\u0dd2 \u0d9c\u0dd3\u0dad\u0dba","\u0d86\u0dbb\u0ddd\u0dc4\u0dab"};
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);
        listView.setAdapter(adapter);

        // The position is tested before isOnline(), so connectivity is only checked for positions
        // 0 to 2; a match stores songUri and text, then a new player is built.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                if (i == 0 && isOnline()) {

                    // Stops the previous recording so only one plays; the button shows play again
                    // since the new player will not start by itself.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga_bilawal_madyalaya_sinhala.mp3");
                    text = val[0];

                }

                else if (i ==1 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga_bilawal_madyalaya_hindi.mp3");
                    text = val[1];

                }
                else if (i == 2 && isOnline()) {

                    if (mediaPlayer1!= null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga_bilawal_arohana.mp3");
                    text = val[2];

                }
                else
                    {
                    // Any click made while isOnline() is false asks to connect to the internet, as
                    // does any position other than 0 to 2.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                    }

                // vusikView is set here for the first time, and mediaPlayer1 can only be non-null
                // after this line has run, so code that checks the player before pauseNotesFall
                // finds the view assigned.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText =findViewById(R.id.text_song_name);
                songNameText.setText(text);
                // MediaPlayer.create returns an already prepared player, so seekTo and getDuration
                // can be called at once. The earlier player is stopped above and released here.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // Yields null if the stream cannot be opened; the check below handles that before
                // the player is used.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    // The previous player was released and the field is null, so the button is
                    // locked again and playBtnClick cannot run without a player.
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // At the end of the recording playback starts over from 0, and the position bar
                // wraps back with it.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Starts at half volume no matter where the volume bar sits; moving the bar
                // overrides it.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // A two-minute recording gives 120000, set as the bar's maximum so progress and
                // seekTo both count milliseconds.
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Progress set by the handler also fires this callback with
                                // fromUser false; only drags by the user seek the player, so
                                // polled updates do not seek it again.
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

                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Converts progress to a 0 to 1 gain, so progress 25 gives 0.25 on
                                // each channel.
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

                // Every item click starts another polling thread for the player it created. The
                // loop stops once the field holds another player or null.
                final MediaPlayer player = mediaPlayer1;
                // Works off the main thread without touching views; it only reads the captured
                // player's position and passes it to handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // The millisecond position travels in what; a released player
                                // throws IllegalStateException, which is ignored while the loop
                                // checks the field again.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }

                    }
                }).start();

            }

            // Created on the main thread along with the listener, so handleMessage runs there and
            // may update the views.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;

                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);
                    // With totalTime 120000 and position 45000 this is 75000, displayed as "-
                    // 1:15".
                    int remainingTimes = totalTime - currentPosition;
                    String remainingTime = createTimeLabel(remainingTimes);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Splits milliseconds into minutes and two-digit seconds, discarding the remainder:
            // 65900 gives min 1 and sec 5, so "1:05"; 600000 gives "10:00", and minutes have no
            // upper limit.
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                if (sec < 10)
                    timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }
        });

        // Pausing keeps the position so playBtnClick can continue later; an idle state does not
        // resume playback.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }

                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: nothing to do

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Matched by the LISTEN_NONE call in onDestroy, which ends these callbacks.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        i1 = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        i1.setAnimation(fade_in);

    }

    /**
     * Starts or pauses the current player and keeps the VusikView and icon matching; it needs a
     * player from an earlier item click.
     */
    public void playBtnClick(View view) {

        if (mediaPlayer1.isPlaying() == false) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            // A new player begins at 0 from the seekTo(0) made at creation; a paused one continues
            // from where it stopped.
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);

        } else if (mediaPlayer1.isPlaying() == true) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }


    @Override
    public void onBackPressed() {
        // Silences playback before finish(); release happens later in onDestroy.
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
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Connecting counts as online, so a stream may be requested before the network is ready; a
     * failed open is caught by the null check after MediaPlayer.create.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
