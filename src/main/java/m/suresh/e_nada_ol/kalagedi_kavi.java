/*
 * Plays a single streamed track as soon as the screen opens, with play/pause, seek and volume
 * controls and a VusikView animation. onCreate sets the title and creates the MediaPlayer from a
 * fixed URI; if that fails it shows a toast and finishes before any listener is set up. Otherwise
 * it hooks up the seek and volume bars, starts a thread that posts the playback position each
 * second to the handler field, which updates the seek bar and time labels on the UI thread, and
 * registers a call listener that pauses playback. playBtnClick toggles playback, and onDestroy
 * releases the player and unregisters the listener.
 */
package m.suresh.e_nada_ol;

import android.content.Context;
import android.media.MediaPlayer;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import dyanamitechetan.vusikview.VusikView;

public class kalagedi_kavi extends AppCompatActivity{
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    private VusikView vusikView;
    Button playBtn;

    private Animation downtotop;
    private ListView list01;


    Animation fade_in;
    RelativeLayout fadeLayout;

    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;

    SeekBar positionBar;
    SeekBar volumeBar;
    int totalTime;
    private Uri songUri;

    public TextView songNameText;

    // Handler
    private Handler handler = new Handler() {

        // The handler is created with the activity on the main thread, so this runs there and may
        // update views on behalf of the polling thread.
        public void handleMessage(Message msg) {

            int currentPosition = msg.what;

            // Update positionBar.
            positionBar.setProgress(currentPosition);

            // Update Labels.
            String elapsedTime = createTimeLabel(currentPosition);
            elapsedTimeLabel.setText(elapsedTime);

            // With totalTime 90000 and position 30000 the remainder is 60000 ms, shown as "-
            // 1:00".
            String remainingTime = createTimeLabel(totalTime - currentPosition);
            remainingTimeLabel.setText("- " + remainingTime);
        }
    };

    private static int SPLASH_TIME_OUT=4000;

    @Override

    // onCreate method
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Setting layout for the activity
        setContentView(R.layout.activity_kalagedi_kavi);
        // Getting and setting view elements

        vusikView = findViewById(R.id.vusik);
        playBtn = findViewById(R.id.playBtn);
        elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
        remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

        // A one-element array used only to fill the song name label.
        String[] text = {"කළගෙඩි කවි"};

        songNameText = findViewById(R.id.text_song_name);

        // Setting song name label
        songNameText.setText(text[0]);

        // Getting audio path and creating media player

        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/keli_kalagedi_ahasatapibina.mp3");
        // Created synchronously from the stream; null means the stream could not be prepared.
        mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
        if (mediaPlayer1 == null) {
            Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
            // Finishing and returning skips every later step, so phoneStateListener stays null,
            // which onDestroy checks before unregistering.
            finish();
            return;
        }
        // Looping restarts the track at its end, so the polling thread keeps running and reporting
        // from 0 again.
        mediaPlayer1.setLooping(true);
        mediaPlayer1.seekTo(0);
        mediaPlayer1.setVolume(0.5f, 0.5f);

        // Setting total time
        totalTime = mediaPlayer1.getDuration();

        // Seek Bar
        positionBar = findViewById(R.id.positionBar);
        // Max is in milliseconds, the same unit as the positions the thread reports.
        positionBar.setMax(totalTime);
        positionBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress set by the handler arrives with fromUser false, so only a drag
                        // by the user seeks the player.
                        if (fromUser) {
                            mediaPlayer1.seekTo(progress);
                            positionBar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) { }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) { }
                }
        );

        // Volume Bar
        volumeBar = findViewById(R.id.volumeBar);
        volumeBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Casting first keeps the fraction: progress 40 gives 0.4f instead of
                        // integer 0.
                        float volumeNum = (float) (progress) / 100;
                        mediaPlayer1.setVolume(volumeNum, volumeNum);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) { }

                    public void onStopTrackingTouch(SeekBar seekBar) { }
                }
        );

        // Thread (Update positionBar & timeLabel)
        final MediaPlayer player = mediaPlayer1;
        // The thread keeps a reference to this player and posts its position in milliseconds every
        // second until mediaPlayer1 changes.
        new Thread(new Runnable() {

            public void run() {

                // The loop condition is the thread's only exit, and onDestroy sets
                // mediaPlayer1 to null.
                while (mediaPlayer1 == player) {

                    try {
                        Message msg = new Message();
                        msg.what = player.getCurrentPosition();
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    } catch (InterruptedException | IllegalStateException e) {
                    }
                }
            }
        }).start();


        // Creating phone listener object
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                //call phone state is ringing
                if (state == TelephonyManager.CALL_STATE_RINGING)
                {
                    // No null check here: the listener is only registered after create succeeded.
                    if(mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                //call phone state is idle
                else if(state == TelephonyManager.CALL_STATE_IDLE) {

                }
                //call phone state is in a call
                else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if(mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Getting and associating listener with telephony manager
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Method to start listening incoming calls
        if(telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        fadeLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeLayout.setAnimation(fade_in);
    }

    // Time label method
    public String createTimeLabel(int time) {

        // 61000 ms gives 61 s, so min 1 and sec 1, padded below to "1:01"; fractions of a second
        // are dropped.
        int a = time/1000;

        String timeLabel = "";
        int min = a / 60;
        int sec = a % 60;
        timeLabel = min + ":";
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;
        return timeLabel;
    }

    /**
     * Toggles between playing and paused with a toast and a matching button icon; mediaPlayer1 is
     * set in onCreate, because a failed create finishes the screen first.
     */
    public void playBtnClick(View view) {

        if (!mediaPlayer1.isPlaying()) {

            Context context = getApplicationContext();
            CharSequence text = "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca";
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();

            playBtn.setBackgroundResource(R.drawable.pause);
        }

        else if (mediaPlayer1.isPlaying()) {

            Context context = getApplicationContext();
            CharSequence text = "විරාමයක්";
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            mediaPlayer1.pause();
            vusikView.pauseNotesFall();

            playBtn.setBackgroundResource(R.drawable.play);
        }

    }

    @Override
    public void onBackPressed() {

        // Stops the sound at once before finishing; release follows in onDestroy.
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
        // phoneStateListener is null when onCreate finished early after a failed create, so there
        // is nothing to unregister then.
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}
