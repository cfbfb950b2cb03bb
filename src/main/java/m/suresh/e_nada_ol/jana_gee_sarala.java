/*
 * Plays one of three streamed songs picked from a list, with a play/pause button, a seek bar, a
 * volume bar and elapsed and remaining time labels. A list tap checks connectivity, stops any song
 * that is playing, stores the chosen address and title, then builds a fresh MediaPlayer and wires
 * both bars to it. A background thread sends the playback position to a main-thread Handler, which
 * redraws the bar and the labels. A call-state listener pauses playback on ringing or off-hook,
 * and onDestroy releases the player and unregisters that listener.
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

public class jana_gee_sarala extends AppCompatActivity {
    ListView listView;
    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * The single current player. It is replaced on each successful list tap and set to null in
     * onDestroy, and each polling thread keeps running only while this field still refers to the
     * player it started with.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    /**
     * Duration of the current song in milliseconds. It is the position bar's maximum and the base
     * for the remaining-time label.
     */
    int totalTime;
    private ListView list01;
    private Animation downtotop;
    private static int SPLASH_TIME_OUT = 4000;
    Animation fade_in;
    RelativeLayout fadeLayout;
    /**
     * Set together with text by a list tap, before the player is created from it.
     */
    private Uri songUri;
    Button playBtn;
    private VusikView vusikView;
    private String text;
    public TextView songNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jana_gee_sarala);
        playBtn = findViewById(R.id.playBtn);
        // Stays disabled until a list tap has created mediaPlayer1, which playBtnClick reads
        // directly.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);

        downtotop= AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        // Refers to the same view as list01; one reference carries the animation and the other the
        // adapter and click handling.
        listView = findViewById(R.id.list01);

        // Row labels shown in the list. val holds the matching song titles in the same index order
        // as the three branches below.
        final String[] item = new String[] {"01. දෑතට වලලු", "02. වන්නම් සව්දම් ගායන", "03. මල්සරා බැල්ම හෙලා"};

        final String[] val = new String[]{"දෑතට වලලු","වන්නම් සව්දම්","මල්සරා"};


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                // Each branch needs both its position and a connection, so when offline every row
                // falls through to the toast and returns before the current player is touched.
                if(position == 0 && isOnline()) {
                    // A song that is already playing is stopped, and the button and animation are
                    // reset, before the new song replaces it. vusikView is set here because a
                    // prior tap created the player.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Dethata%20Walalu%20Neela%20Wickramasingha.MP3");
                    text = val[0];
                }
                else if(position == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Wannam%20Saudam%20Gayana%20Lional%20Ranwala.MP3");
                    text = val[1];
                }
                else if(position == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Mal%20Sara%20Rohana%20Beddage.MP3");
                    text = val[2];
                }

                else {
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Views are looked up again on every successful tap; the handler and the callbacks
                // read these fields.
                vusikView = findViewById(R.id.vusik);

                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);

                // The old player is released before the field is overwritten, and its polling
                // thread then sees the field change and exits.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // create prepares the player from the network address on this thread and returns
                // null when that fails.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // On failure play is disabled again and the field stays null, so the released
                // player is never reused.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Both channels start at half gain until the volume bar is moved.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // For example, a 200000 ms song gives the position bar a range of 0 to 200000.
                totalTime = mediaPlayer1.getDuration();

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
                                // The handler's setProgress calls also trigger this callback with
                                // fromUser false. Skipping those stops the player from seeking to
                                // its own position every second.
                                if (fromUser) {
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
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Maps progress to gain, so 75 gives 0.75 on both channels and 0
                                // mutes. Unlike the position bar, this runs for programmatic
                                // changes too.
                                float volumeNum = progress / 100f;
                                mediaPlayer1.setVolume(volumeNum, volumeNum);
                            }
                        }
                );

                // Posts the playback position about once a second while mediaPlayer1 is this
                // player. Views are only touched inside handler, on the main thread.
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing against the captured player ends this loop once another tap or
                        // onDestroy replaces the field.
                        while (mediaPlayer1 == player) {
                            // An IllegalStateException from a released player is swallowed, and
                            // the loop condition is checked again.
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in msg.what, which the
                                // handler reads back as an int.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread. sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();
            }

            // Built while onCreate runs, so the no-argument Handler is bound to the main thread's
            // looper, and handleMessage updates views there.
            private Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    positionBar.setProgress(currentPosition);

                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // With totalTime 200000 and position 65000, this shows elapsed "1:05" and
                    // remaining "- 2:15".
                    String remainingTime = createTimeLabel(totalTime - currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Converts milliseconds to m:ss. Minutes are neither padded nor capped: 65000 gives
            // min 1 and sec 5, so "1:05", and 605000 gives "10:05".
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;
                timeLabel = min + ":";
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;
                return timeLabel;
            }

        });

        // Pauses playback while the phone rings or a call is active, so the song does not play
        // over the call. Idle resumes nothing, and the user must press play again.
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state,String incomingNumber){
                if(state == TelephonyManager.CALL_STATE_RINGING){
                    // speaker is played and it detects incoming call
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        // vusikView is non-null here, because a playing player means a tap has
                        // already looked it up.
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                else if(state == TelephonyManager.CALL_STATE_IDLE){
                    // speaker is played and call has been hang up
                    //it is silence
                }
                else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                    // speaker is played and it makes a call
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Registration is skipped when the telephony service is unavailable, so calls then never
        // pause playback.
        TelephonyManager telephonyManager =(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

        fadeLayout = findViewById(R.id.i1);
        fade_in= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        fadeLayout .setAnimation(fade_in);

    }

    /**
     * Toggles playback. Start runs from the paused position, or from zero after a new tap, and
     * also starts and resumes the note animation.
     */
    public void playBtnClick(View view) {

        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();

            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);

        } else if (mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }


    @Override
    public void onBackPressed() {

        // Stops only a playing song before finishing. Release happens later in onDestroy.
        if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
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
     * Reports true when the active network is connected or still connecting, so a tap can pass
     * this check and still fail when the player is created.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
