/*
 * Plays one song from a network address with MediaPlayer behind a play/pause button, a seek bar, a
 * volume bar and elapsed and remaining time labels. onCreate creates the player and closes the
 * screen if that fails, then attaches the bar listeners. It starts a polling thread that posts the
 * position every second to a Handler on the main thread, which moves the bar and rewrites the
 * labels, and registers a call listener that pauses playback. The shared mediaPlayer1 field is
 * released and set to null in onDestroy.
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

public class english_gee extends AppCompatActivity{

    private static int SPLASH_TIME_OUT = 4000;
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneListener;
    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Duration in milliseconds, taken once after the player is created; used as the position bar's
     * maximum and to compute the remaining time.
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
        setContentView(R.layout.activity_english_gee);
        vusikView = findViewById(R.id.vusik);

        playBtn = findViewById(R.id.playBtn);
        elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
        remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

        String[] sinhalaStrings = new String[1];

        sinhalaStrings[0] = "\u0d89\u0d82\u0d9c\u0dca\u200d\u0dbb\u0dd3\u0dc3\u0dd2 \u0d9c\u0dd3\u0dad";



        songNameText = findViewById(R.id.text_song_name);
        songNameText.setText(sinhalaStrings[0]);


        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/i%20have%20a%20dream.mp3");



        // MediaPlayer.create gives null if the source cannot be opened; the branch below then
        // shows a toast and finishes, so nothing after it runs against a null player.
        mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
        if (mediaPlayer1 == null) {
            Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Looping sends playback back to the start at the end of the track instead of stopping it.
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
                        // Only drags by the user seek; the once-a-second setProgress from the
                        // Handler also calls this with fromUser false and must not move the
                        // player.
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
                        // Bar progress becomes a gain for both channels; progress 75 gives 0.75f,
                        // and before any change the player stays at the 0.5f set above.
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

        // Each pass of the loop checks the field against this captured player, so clearing
        // mediaPlayer1 in onDestroy stops the thread.
        final MediaPlayer player = mediaPlayer1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(mediaPlayer1==player){
                    // If the player is released between the loop check and getCurrentPosition, the
                    // resulting IllegalStateException is swallowed and the next check exits the
                    // loop.
                    try{
                        Message msg = new Message();
                        // The message's what field carries the position in milliseconds to
                        // handleMessage.
                        msg.what = player.getCurrentPosition();
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    }catch(InterruptedException | IllegalStateException e){

                    }
                }
            }
        }).start();

        // Pauses the player and the note animation and shows the play icon when a call rings or is
        // answered; the idle branch is empty, so the user must press play again afterwards.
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
        // If no telephony service is returned, the listener is never registered and onDestroy
        // skips removing it.
        if(manager!=null){
            manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }



        logoLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(english_gee.this, R.anim.fade_in);
        logoLayout.setAnimation(fade_in);




    }


    /**
     * Built as a field while the activity is constructed on the main thread, so its messages are
     * handled there and may update views.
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

            // Example: totalTime 180000 with position 61000 leaves 119000 ms, shown as "- 1:59".
            String remainingTime = createTimeLabel(totalTime-currentPosition);
            remainingTimeLabel.setText("- "+remainingTime);
        }
    };

    /**
     * Whole seconds only: 9500 gives 9 seconds, 0 minutes, and the zero pad makes "0:09".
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

        // Chooses by isPlaying: start the player and the note animation and show the pause icon,
        // or pause both and show the play icon.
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
        // Stops a playing player before closing; the player itself is released later in onDestroy.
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
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener is null if onCreate left early after a failed create; LISTEN_NONE removes
        // it so calls stop reaching this screen.
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}
