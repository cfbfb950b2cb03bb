/*
 * Plays one song from a network address with MediaPlayer and runs a small player screen with a
 * play/pause button, a position bar, a volume bar and time labels. onCreate builds the player and
 * leaves if that fails, then wires both bars. It also starts a thread that sends the position once
 * a second to a main-thread Handler, which redraws the bar and labels, and registers a listener
 * that pauses playback for calls. All of these share mediaPlayer1, which onDestroy releases and
 * clears.
 */
package m.suresh.e_nada_ol;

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

public class eluwan_kema extends AppCompatActivity{

    private static int SPLASH_TIME_OUT = 4000;
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneListener;
    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Track length in milliseconds, read once in onCreate; it is the position bar's maximum and
     * the base for the remaining-time label.
     */
    int totalTime;
    Button playBtn;


    private Uri songUri;
    private ListView list01;
    private String text;
    public TextView songNameText;
    Animation fade_in;
    private Animation downtotop;
    RelativeLayout logoLayout;
    private VusikView vusikView;



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eluwan_kema);
        vusikView = findViewById(R.id.vusik);

        playBtn = findViewById(R.id.playBtn);
        elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
        remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

        String[] sinhalaStrings = new String[1];

        sinhalaStrings[0] = "එළුවන් කෑම";
        songNameText = findViewById(R.id.text_song_name);
        songNameText.setText(sinhalaStrings[0]);


        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/keli_eluwan_eluwankama.mp3");



        // MediaPlayer.create returns null when the source cannot be opened, so the branch below
        // shows a toast and finishes before any later line can touch the null player.
        mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
        if (mediaPlayer1 == null) {
            Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // With looping on, the track restarts at its end, so playback only stops through the
        // button, a call or leaving the screen.
        mediaPlayer1.setLooping(true);
        mediaPlayer1.seekTo(0);
        mediaPlayer1.setVolume(0.5f,0.5f);
        totalTime = mediaPlayer1.getDuration();

        positionBar = findViewById(R.id.positionBar);
        positionBar.setMax(totalTime);
        positionBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The Handler's own setProgress calls also land here with fromUser false
                        // and are ignored, so the once-a-second refresh never seeks the player.
                        if(fromUser){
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
                new SeekBar.OnSeekBarChangeListener(){

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps bar progress to MediaPlayer's gain, the same for both channels; a
                        // progress of 50 gives 0.5f, the level set before the bar is touched.
                        float volumeNum = progress/100f;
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

        // The thread compares the field against this snapshot on every pass, so it stops once
        // onDestroy clears mediaPlayer1.
        final MediaPlayer player = mediaPlayer1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(mediaPlayer1==player){
                    // An IllegalStateException from getCurrentPosition, raised if the player is
                    // released between the loop check and the call, is swallowed; the next check
                    // then sees the cleared field and exits.
                    try{
                        Message msg = new Message();
                        // The position in milliseconds travels in the message's what field.
                        msg.what = player.getCurrentPosition();
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    }catch(InterruptedException | IllegalStateException e){

                    }
                }
            }
        }).start();

        // Ringing or a picked-up call pauses playback and the note animation and restores the play
        // icon; the idle state does nothing, so playback stays paused after the call.
        phoneListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber){
                if(state==TelephonyManager.CALL_STATE_RINGING) {
                    if(mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }
                }
                else if(state==TelephonyManager.CALL_STATE_IDLE){

                }
                else if(state==TelephonyManager.CALL_STATE_OFFHOOK){
                    if(mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager manager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // With no telephony service, no listener is registered and onDestroy's own check skips
        // unregistering.
        if(manager!=null){
            manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }



        logoLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(eluwan_kema.this, R.anim.fade_in);
        logoLayout.setAnimation(fade_in);




    }


    /**
     * Created as a field on the main thread, so it is bound to the main Looper and handleMessage
     * may update the views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int currentPosition = msg.what;

            //update positionBar
            positionBar.setProgress(currentPosition);

            //update label
            String elapsedTime = createTimeLabel(currentPosition);
            elapsedTimeLabel.setText(elapsedTime);

            // Example: with totalTime 200000 and a position of 65000, 135000 ms gives "- 2:15".
            String remainingTime = createTimeLabel(totalTime-currentPosition);
            remainingTimeLabel.setText("- "+remainingTime);
        }
    };

    /**
     * Integer division drops the sub-second part: 125900 gives 125 seconds, so 2 minutes and 5
     * seconds, padded to "2:05".
     */
    public String createTimeLabel(int time) {
        String timeLabel = "";
        int min = time / 1000 / 60;
        int sec = time / 1000 % 60;

        timeLabel = min + ":";
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;

        return timeLabel;
    }


    public void playBtnClick(View view) {

        // Toggles on the player's state: start playback and the note animation and show the pause
        // icon, or pause both and show the play icon.
        if(!mediaPlayer1.isPlaying()){
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca",
                    Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        } else if(mediaPlayer1.isPlaying()){
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca",
                    Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }


    @Override
    public void onBackPressed() {
        // Stops only a playing player and closes the screen; release is left to onDestroy.
        if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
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
        // phoneListener is null when onCreate returned early after a failed create, hence the
        // second check; LISTEN_NONE detaches it so calls no longer reach this screen's player.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}
