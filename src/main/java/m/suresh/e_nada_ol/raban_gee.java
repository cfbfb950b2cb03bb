/*
 * Lists two songs. Tapping one while online points the player at that song's stream and builds a
 * looping MediaPlayer for it. It also starts a background thread that reports the play position
 * once a second to a main-thread Handler, which moves the seek bar and the elapsed and remaining
 * labels. Playback starts only from playBtnClick, which toggles play and pause and keeps the
 * button icon and the falling-notes view in step. A call-state listener pauses playback during
 * calls, and onDestroy releases the player and removes that listener.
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

public class raban_gee extends AppCompatActivity {

    /**
     * Title shown in songNameText for the chosen song, copied from val at the tapped index.
     */
    private String text;
    RelativeLayout logoLayout;
    Animation fade_in;
    private static int SPLASH_TIME_OUT = 4000;
    Button playBtn;
    public TextView songNameText;
    TextView elapsedTimeLabel, remainingTimeLabel;
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    private VusikView vusikView;
    /**
     * Duration in milliseconds of the current player, set each time a song loads. It is the seek
     * bar maximum and the base for the remaining-time label.
     */
    int totalTime;
    private Uri songUri;
    SeekBar positionBar, volumeBar;

    private ListView list01;
    private Animation downtotop;

    ListView listView ;

    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_raban_gee);
        playBtn = findViewById(R.id.playBtn);
        // mediaPlayer1 stays null until a song loads, and playBtnClick calls it without a check.
        // Keeping the button unclickable until then keeps that call from being reached.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);
        downtotop= AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(downtotop);
        // listView and list01 refer to the same view, looked up twice.
        listView = findViewById(R.id.list01);

        // values holds the numbered row labels. val holds the same titles without the number at
        // the same index, so position 1 shows values[1] in the list and val[1] as the song title.
        final String[] values = new String[]{"01. උරතල දිසි","02. වරලස"};
        final String[] val = new String[]{"උරතල දිසි","වරලස"};

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,android.R.id.text1,values);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?>parent, final View view, int position, long id){
                // Each branch also requires isOnline(). Any other position, or any tap while
                // offline, reaches the else branch, which asks to connect.
                if (position == 0 && isOnline()) {

                    // Stopping a playing song first resets the icon and halts the notes, so the
                    // screen shows a paused state while the next song loads.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/raban_rabangee_urathaladisi.mp3");
                    text= val[0];

                }else if (position == 1 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/raban_rabangee_waralasa.mp3");
                    text= val[1];

                }
                else{
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    // Returning here leaves the current player and its polling thread untouched.
                    return;
                }

                // vusikView is first assigned here. Earlier calls on it sit behind a non-null
                // mediaPlayer1 check, which can only pass after a tap has reached this point.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);
                // Once mediaPlayer1 is reassigned below, the old polling thread sees a different
                // player and leaves its loop.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream synchronously on the UI thread and
                // returns null if creation fails.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    // Disabling the button again keeps playBtnClick away from the null player.
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With looping on, the song restarts at its end and isPlaying stays true, so the
                // polling thread keeps reporting.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);

                // Duration is in milliseconds, so seek bar progress is too. For example, a 3:05
                // song gives 185000.
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                positionBar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // fromUser skips the handler's own setProgress calls, which would
                                // otherwise seek the player to its own position every second.
                                if (fromUser) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        });

                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Progress is divided by 100 to get the player's volume scale, so a
                        // progress of 50 gives 0.5 on both channels.
                        float volumeNum = progress / 100f;
                        mediaPlayer1.setVolume(volumeNum, volumeNum);
                    }
                });

                // Thread
                final MediaPlayer player = mediaPlayer1;
                // The thread keeps the player it was made for and loops while mediaPlayer1 is
                // still that object. A later tap or onDestroy ends it. IllegalStateException from
                // a released player is swallowed so the loop gets back to that check.
                new Thread(new Runnable() {
                    public void run() {
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in msg.what, which fits
                                // because it is an int.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                // The one-second sleep sets how often the bar and labels update.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();

            }

            // This Handler is built on the UI thread during onCreate, so handleMessage runs there
            // and can touch views the polling thread must not.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // With totalTime 185000 and position 65000, the remaining time is 120000,
                    // shown as "- 2:00".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeText = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeText);
                }
            };

            // Converts milliseconds to m:ss. For example, 65000 gives min 1 and sec 5, which
            // becomes "1:05". Minutes are not padded or capped, so an hour shows as "60:00".
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Seconds below 10 get a leading zero, so 5 becomes "05".
                if (sec < 10)
                    timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }

        });

        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber){
                // Ringing and off-hook both pause playback. Idle leaves a paused song paused.
                if(state == TelephonyManager.CALL_STATE_RINGING){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }else if(state == TelephonyManager.CALL_STATE_IDLE){
                }else if (state == TelephonyManager.CALL_STATE_OFFHOOK){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // The null check skips registering when no telephony service is returned.
        TelephonyManager mgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if(mgr != null){
            mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

        logoLayout = findViewById(R.id.i1);
        fade_in= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        logoLayout.setAnimation(fade_in);

    }

    /**
     * Toggles between start and pause using isPlaying. This relies on mediaPlayer1 being non-null,
     * which holds while playBtn is clickable after a successful load.
     */
    public void playBtnClick(View view) {
        // Play or pause the song.
        if(!mediaPlayer1.isPlaying()){
            Toast.makeText(getApplicationContext(), "වාදනය වෙ\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();

            // The icon shows the action the next tap will take, so it switches to pause while
            // playing.
            playBtn.setBackgroundResource(R.drawable.pause);
        } else if(mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();

            playBtn.setBackgroundResource(R.drawable.play);
        }
    }



    @Override
    public void onBackPressed(){
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()){
            mediaPlayer1.stop();
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        // LISTEN_NONE removes the listener so call events no longer reach this finished activity.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Counts a connecting network as online, so MediaPlayer.create can still fail later, and that
     * case is handled after the create call.
     */
    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()){
            return true;
        }else{
            return false;
        }
    }

}
