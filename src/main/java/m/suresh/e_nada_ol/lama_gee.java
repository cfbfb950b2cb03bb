/*
 * Streams one of five songs from fixed remote addresses and plays it with a position bar, a volume
 * bar, elapsed and remaining time labels and a falling-notes view. Tapping a list row checks
 * connectivity, stops any playing song and records the song's address and title. It then builds a
 * new looping MediaPlayer, wires both seek bars to it, and starts a thread that sends the position
 * to a handler once a second. The play button toggles start and pause on the player from the last
 * successful tap, and a call-state listener pauses it when the phone rings or a call is active.
 * The mediaPlayer1 field is shared by the row handler, polling threads, play button, call listener
 * and onDestroy, which releases it and unregisters the listener.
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

public class lama_gee extends AppCompatActivity {
    /**
     * Title chosen by the latest successful row tap, copied into songNameText before the player is
     * built.
     */
    private String text;

    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * The current player: replaced on each successful tap after the old one is released, null
     * before the first tap, after a failed create and after onDestroy.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    RelativeLayout rootLayout;
    ListView listView;
    Button playBtn;
    /**
     * Duration in milliseconds of the current song, used as positionBar's maximum and to work out
     * the remaining time.
     */
    int totalTime;
    private ListView list01;
    private Uri songUri;
    private VusikView vusikView;
    private Animation downtotop;
    public TextView songNameText;
    Animation fade_in;
    private static int SPLASH_TIME_OUT = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lama_gee);

        playBtn = findViewById(R.id.playBtn);
        // Starts unclickable; an online row tap makes it clickable, and a failed player creation
        // makes it unclickable again.
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);

        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        // Same view id as list01, so listView and list01 hold the same ListView.
        listView = findViewById(R.id.list01);

        // Row labels; the index of each entry is the position passed to onItemClick.
        final String[] songList = new String[]{
                "01. \u0dc3\u0dd9\u0db1\u0dca\u0db4\u0dad\u0dd2\u0dba\u0db1\u0dca \u0d9c\u0dd0\u0db1",
                "02. \u0d89\u0dbb\u0dd9\u0db1\u0dca \u0dc4\u0db3\u0dd9\u0db1\u0dca",
                "03. \u0d86\u0daf\u0dbb\u0dda \u0d87\u0dba\u0dd2 \u0db4\u0ddc\u0da9\u0dd2 \u0dc4\u0db3 \u0db8\u0dcf\u0db8\u0dda",
                "04. \u0d9a\u0da7\u0dd4 \u0d85\u0d9a\u0dd4\u0dbd\u0dda \u0db8\u0dbd\u0dca \u0d87\u0dc4\u0dd0\u0dbb\u0dda",
                "05. \u0d85\u0db8\u0dca\u0db8\u0dcf \u0db8\u0dcf\u0dc0 \u0daf\u0ddc\u0dba\u0dd2 \u0d9a\u0dbb\u0db1\u0dca\u0db1"};
        // Titles written to songNameText for the song at the same index as in songList.
        final String[] val = new String[]{
                "\u0dc3\u0dd9\u0db1\u0dca\u0db4\u0dad\u0dd2\u0dba\u0db1\u0dca \u0d9c\u0dd0\u0db1",
                "\u0d89\u0dbb\u0dd9\u0db1\u0dca \u0dc4\u0db3\u0dd9\u0db1\u0dca",
                "\u0d86\u0daf\u0dbb\u0dda \u0d87\u0dba\u0dd2",
                "\u0d9a\u0da7\u0dd4 \u0d85\u0d9a\u0dd4\u0dbd\u0dda",
                "\u0d85\u0db8\u0dca\u0db8\u0dcf \u0db8\u0dcf\u0dc0"};
        // simple_list_item_1 with text1 shows each songList string as a single-line row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, songList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions 0 to 4 each run the same steps with their own address and title.
                // Online, they stop a playing song, enable the play button and set songUri and
                // text. Offline, they show a toast and return before any player is touched. For
                // example, tapping row 0 online sets text to val[0].
                if (position == 0) {
                    if(isOnline()){
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            // The new song is not started automatically, so the icon goes back to
                            // play and the notes stop falling.
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        playBtn.setClickable(true);
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/sarala_geetha/senpathiyan_gana.mp3");
                        text = val[0];
                    }else{
                        Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        return;
                    }


                } else if (position == 1) {
                    if(isOnline()){
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        playBtn.setClickable(true);
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/Grade%204/Irenhaden.mp3");
                        text = val[1];
                    }else{
                        Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (position == 2) {
                    if (isOnline()) {
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        playBtn.setClickable(true);
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/adareaypodihadamame.MP3");
                        text = val[2];
                    } else {
                        Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (position == 3) {
                    if (isOnline()) {
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        playBtn.setClickable(true);
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/sarala_geetha/katu_akule.mp3");
                        text = val[3];
                    } else {
                        Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (position == 4) {
                    if (isOnline()) {
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        playBtn.setClickable(true);
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ammamawa.MP3");
                        text = val[4];
                    } else {
                        Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                // These lookups run on every successful tap; vusikView gets its value here, after
                // this tap's stop step has already run.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);

                // The old player is released before the field is replaced; the change of field
                // also ends the old polling loop, since its captured player no longer equals
                // mediaPlayer1.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream synchronously, so this call waits for the
                // network, and it returns null if preparing fails.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // On failure the field stays null and the play button is disabled; the toast
                // reuses the offline message.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Looping makes the song restart at its end, so the position wraps back to zero
                // and the labels follow.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Starts at half volume on both channels until volumeBar is moved.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // Used as the bar maximum, so one bar unit is one millisecond; a 3:05 song gives
                // 185000.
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
                                // The handler's own setProgress calls also reach here with
                                // fromUser false; ignoring them keeps the player from seeking to
                                // the position it just reported.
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
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Maps progress to a gain, e.g. progress 50 gives 0.5f; progress
                                // 100 gives full volume.
                                float volumeNum = progress / 100f;
                                // Acts on whatever player mediaPlayer1 holds when the bar moves;
                                // each tap installs a new listener.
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

                // This polls the position once a second. It posts to handler because views may
                // only be changed on the thread that owns handler's looper. The loop runs while
                // mediaPlayer1 is this click's player, and every click starts another thread that
                // reads the same field.
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Reference comparison: the loop ends once the field points to a newer
                        // player or to null.
                        while (mediaPlayer1 == player) {

                            // getCurrentPosition on a released player throws
                            // IllegalStateException; it is swallowed and the loop ends at the next
                            // check once the field has changed. The position in milliseconds
                            // travels in msg.what.
                            try {
                                // Create a message object.
                                Message msg = new Message();
                                // Write your data to the message.
                                msg.what = player.getCurrentPosition();
                                // Define a handle and send a message to its Message Queue.
                                handler.sendMessage(msg);
                                // Thread.sleep(1000) means 1 second.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {

                            }
                        }
                    }
                }).start();

            }

            // Created on the UI thread with the no-argument constructor, so it is bound to that
            // thread's looper; one handler serves every polling thread this listener starts.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Remaining time is totalTime minus the position, e.g. 185000 - 65000 =
                    // 120000, shown as "- 2:00".
                    String remainingTime = createTimeLabel(totalTime - currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Turns milliseconds into m:ss with minutes uncapped, e.g. 65000 gives min 1, sec 5,
            // so "1:05", and 5000 gives "0:05"; a negative input gives negative parts.
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Pads single-digit seconds so 7 seconds shows as "07" rather than "7".
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }

        });

        // Pauses rather than stops, so the play button can resume from the same spot; nothing
        // resumes playback when the call ends.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        // The notes and icon are updated with the player so the screen matches the
                        // paused state.
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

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

        // Registration is skipped if the telephony service is absent; onDestroy unregisters the
        // same listener object.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Fades in the whole screen while the list slides up from the bottom.
        rootLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootLayout.setAnimation(fade_in);
    }

    /**
     * Toggles on isPlaying: a paused or new player is started with the notes resumed and a pause
     * icon, and a playing one is paused with a play icon.
     */
    public void playBtnClick(View view) {
        if (mediaPlayer1.isPlaying() == false) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            // start runs before resumeNotesFall so the notes view is running before its fall is
            // resumed.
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
        // Only the playing song is stopped here; releasing the player is left to onDestroy, which
        // follows finish.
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
     * Counts a network that is still connecting as online, so a stream can still fail later; that
     * failure is caught by the null check after MediaPlayer.create.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

}
