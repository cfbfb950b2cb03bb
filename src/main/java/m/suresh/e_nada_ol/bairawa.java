/*
 * Plays one of four streamed tracks chosen from a list, with a position bar, a volume bar, time
 * labels and a VusikView animation. A list click checks connectivity and picks the track's address
 * and header text by position. It then replaces the MediaPlayer, rewires both seek bars and starts
 * a thread that sends the playback position each second to a handler, which updates the bar and
 * labels. playBtnClick toggles play and pause on the current player, and a phone-state listener
 * pauses it when a call rings or is answered. onDestroy releases the player and unregisters the
 * listener, and all these callbacks share the player, view and total-time fields.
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

public class bairawa extends AppCompatActivity {

    ListView listView;
    Button playBtn;
    RelativeLayout fadeLayout;
    private Uri songUri;
    private ListView list01;
    private Animation downtotop;
    private VusikView vusikView;
    private String text;
    Animation fade_in;
    public TextView songNameText;
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Duration of the current track in milliseconds. It is set after each player is created, used
     * as the position bar's maximum, and used for the remaining-time label.
     */
    int totalTime;

    private static int SPLASH_TIME_OUT = 4000;

    @Override
    protected void onCreate (Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bairawa);

        playBtn = findViewById(R.id.playBtn);
        // Stays unclickable until a track has been selected while online, so a press cannot reach
        // playBtnClick before any selection.
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        // listView and list01 hold the same view, so the animation and the adapter apply to one
        // list.
        listView = findViewById(R.id.list01);

        //Strings used in songList
        String songList[] = {"01. \u0db7\u0ddb\u0dbb\u0dc0\u0dd3 \u0dbb\u0dcf\u0d9c\u0dba \u0db4\u0dd2\u0dc5\u0dd2\u0db6\u0daf \u0dc0\u0dd2\u0dc3\u0dca\u0dad\u0dbb",
                "02. \u0db7\u0ddb\u0dbb\u0dc0\u0dd3 \u0dbb\u0dcf\u0d9c\u0dba \u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0d9c\u0dd3\u0dad\u0dba ",
                "03. \u0db7\u0ddb\u0dbb\u0dc0\u0dd3 \u0dbb\u0dcf\u0d9c\u0dba \u0d86\u0dbb\u0ddd\u0dc4\u0dab \u0d85\u0dc0\u0dbb\u0ddd\u0dc4\u0dab",
                "04. \u0db7\u0ddb\u0dbb\u0dc0\u0dd3 \u0dbb\u0dcf\u0d9c\u0dba \u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc4\u0dd2\u0db1\u0dca\u0daf\u0dd2 \u0d9c\u0dd3\u0dad\u0dba"};

        //Strings used in header
        String songNames[] = {"\u0db7\u0ddb\u0dbb\u0dc0\u0dd3 \u0dbb\u0dcf\u0d9c\u0dba \u0db4\u0dd2\u0dc5\u0dd2\u0db6\u0daf \u0dc0\u0dd2\u0dc3\u0dca\u0dad\u0dbb",
                "\u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0d9c\u0dd3\u0dad\u0dba ",
                "\u0d86\u0dbb\u0ddd\u0dc4\u0dab \u0d85\u0dc0\u0dbb\u0ddd\u0dc4\u0dab",
                "\u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc4\u0dd2\u0db1\u0dca\u0daf\u0dd2 \u0d9c\u0dd3\u0dad\u0dba"};

        // Row i of songList matches songNames[i] and the branch for position i below, so
        // reordering one means reordering the others.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, songList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            // Created while onCreate runs, so it is bound to the main thread's looper and can
            // update the views on behalf of the polling thread.
            private Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg){

                    // msg.what carries the playback position in milliseconds, the same unit as
                    // totalTime and the position bar's maximum.
                    int currentPosition = msg.what;

                    positionBar.setProgress(currentPosition);

                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For a 185000 ms track at 65000 ms, the labels read "1:05" and "- 2:00",
                    // since 120000 ms remain.
                    int time = totalTime - currentPosition;

                    String remainingTime = createTimeLabel(time);
                    remainingTimeLabel.setText("- " + remainingTime);

                }

            };

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each branch needs a connection. While offline, every position falls through to
                // the toast below and the current player keeps its state.
                if((position == 0)&&isOnline()) {


                    // A playing track is stopped and the button and animation are reset before the
                    // new address is chosen. The player itself is released further down.
                    if ((mediaPlayer1 != null) && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }
                    // Enabled here and disabled again if the new player cannot be created.
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/bahirawee/%E0%B6%B7%E0%B7%9B%E0%B6%BB%E0%B7%80%E0%B7%93%20%E0%B6%BB%E0%B7%8F%E0%B6%9C%20%E0%B7%80%E0%B7%92%E0%B7%83%E0%B7%8A%E0%B6%AD%E0%B6%BB.mp3");
                    text = songNames[0];

                }

                else if((position == 1)&&isOnline()){


                    if ((mediaPlayer1 != null) && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/bahirawee/%E0%B6%B7%E0%B7%9B%E0%B6%BB%E0%B7%80%E0%B7%93%20%E0%B6%BB%E0%B7%8F%E0%B6%9C%E0%B6%BA%20%E0%B6%B8%E0%B6%B0%E0%B7%8A%E2%80%8D%E0%B6%BA%E0%B6%BD%E0%B6%BA%20-%E0%B7%83%E0%B7%92%E0%B6%82%E0%B7%84%E0%B6%BD.mp3");
                    text = songNames[1];

                }

                else if((position == 2)&&isOnline()){

                    if ((mediaPlayer1 != null) && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/bahirawee/%E0%B6%B7%E0%B7%9B%E0%B6%BB%E0%B7%80%E0%B7%93%20%E0%B6%BB%E0%B7%8F%E0%B6%9C%E0%B6%BA%20%E0%B6%86%E0%B6%BB%E0%B7%9D%E0%B7%84%E0%B6%AB%20%E0%B6%85%E0%B7%80%E0%B6%BB%E0%B7%9D%E0%B7%84%E0%B6%AB%E0%B6%BA.mp3");
                    text = songNames[2];

                }
                else if((position == 3)&&isOnline()){

                    if ((mediaPlayer1 != null) && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/bahirawee/%E0%B6%B7%E0%B7%9B%E0%B6%BB%E0%B7%80%E0%B7%93%20%E0%B6%BB%E0%B7%8F%E0%B6%9C%E0%B6%BA%20%E0%B6%B8%E0%B6%B0%E0%B7%8A%E2%80%8D%E0%B6%BA%E0%B6%BD%E0%B6%BA%20%E0%B6%9C%E0%B7%93%E0%B6%AD%E0%B6%BA-%E0%B7%84%E0%B7%92%E0%B6%82%E0%B6%AF%E0%B7%92.mp3");
                    text = songNames[3];

                }
                else{
                    // This is reached for any selection made while isOnline() is false, and it
                    // asks to connect to the internet.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Views are looked up on every selection. vusikView is first assigned here, so the
                // stop blocks above only reach it when a player exists from an earlier selection.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);

                // The old player is released before being replaced. This also ends its polling
                // thread, because that loop checks that the field still holds its player.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // create prepares the stream synchronously and returns null when that fails, and
                // that case disables the button and leaves mediaPlayer1 null.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f,0.5f);
                // Read after creation, so the position bar's range fits this track.
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);

                positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar){}

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar){}

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                        // Only drags by the user seek. The handler's once-a-second setProgress
                        // arrives with fromUser false, so it does not seek the player.
                        if(fromUser){
                            mediaPlayer1.seekTo(progress);
                            positionBar.setProgress(progress);
                        }

                    }

                });

                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar){}

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar){}

                    @Override
                    public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser){
                        // Maps progress to a gain on both channels: progress 50 gives 0.5, the
                        // level set when the player was created, and 100 gives 1.0.
                        float volumeNum = progress/100f;
                        mediaPlayer1.setVolume(volumeNum, volumeNum);
                    }

                });

                // A final copy lets the thread compare itself with the field. Selecting another
                // track or destroying the activity changes the field, and the loop exits.
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // The loop polls once a second for as long as the field holds this
                        // thread's player and hands each reading to the main-thread handler.
                        while (mediaPlayer1 == player){
                            // If the player is released between the loop check and
                            // getCurrentPosition, the resulting IllegalStateException is
                            // swallowed, and the next check sees the changed field and stops.
                            try {
                                Message msg = new Message();
                                // Only the position number crosses to the handler; no view is
                                // touched on this thread.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);

                            }
                            catch (InterruptedException | IllegalStateException e){}

                        }
                    }

                }).start();

            }

            // Turns milliseconds into minutes and zero-padded seconds, so 65000 gives "1:05".
            // Minutes are not wrapped into hours, so 3725000 gives "62:05".
            public String createTimeLabel(int time){

                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                String timeLabel = min + ":";


                if(sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }

        });

        // Ringing and answered calls both pause a playing track and reset the button and
        // animation. Idle does nothing, so playback stays paused after the call until the button
        // is pressed.
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged (int state, String incomingNumber){

                if(state == TelephonyManager.CALL_STATE_RINGING){

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }

                }

                else if(state == TelephonyManager.CALL_STATE_IDLE){
                }

                else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }

                super.onCallStateChanged(state, incomingNumber);

            }

        };

        // Listens for call-state changes from here until onDestroy. If the service is absent,
        // calls do not pause playback.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null){
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        fadeLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeLayout.setAnimation(fade_in);

    }

    /**
     * Chooses by the player's current state. A paused or not-yet-started track starts from its
     * current position, with the visualiser started and resumed and the pause icon shown.
     */
    public void playBtnClick(View view) {
        if (mediaPlayer1.isPlaying() == false){
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        }
        else if (mediaPlayer1.isPlaying()){

            Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    /**
     * Stops a playing track before finishing; releasing the player is left to onDestroy.
     */
    @Override
    public void onBackPressed(){
        if((mediaPlayer1 != null) && mediaPlayer1.isPlaying()){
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
            // Nulling the field is what makes the polling loop's identity check fail.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Counts a network that is still connecting as online. With no active network,
     * getActiveNetworkInfo returns null and the result is false. Reachability of the track's
     * server is not checked, so create can still fail.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
