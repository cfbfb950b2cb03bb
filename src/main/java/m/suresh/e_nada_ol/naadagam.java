/*
 * Streams one of thirteen fixed songs from remote URLs and plays it with its own seek, volume and
 * play/pause controls. A list click, when a network is reported, stops any playing track, picks
 * the URL and title for that row, releases the old MediaPlayer and creates a new one. It then
 * wires the position and volume seek bars to that player and starts a thread that sends the
 * playback position to a Handler each second. playBtnClick toggles play and pause on whatever
 * player mediaPlayer1 holds, so a row must be chosen first. A call-state listener pauses playback
 * during ringing or an off-hook call, and onDestroy releases the player and unregisters that
 * listener.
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

/**
 * mediaPlayer1 is shared by the list click listener, its polling threads, the Handler, the call
 * listener, playBtnClick, onBackPressed and onDestroy; it is null until the first accepted click,
 * again after a failed create, and after onDestroy.
 */
public class naadagam extends AppCompatActivity {

    private VusikView vusikView;
    /**
     * URL chosen by the latest accepted click, read once when the new player is created.
     */
    private Uri audioUri;
    private ListView list01;
    /**
     * Title for the chosen track, taken from songName at the clicked index and shown in
     * songNameText.
     */
    private String text;
    ListView listView;
    private Animation downtotop;
    RelativeLayout i1;
    Animation fade_in;
    private static int SPLASH_TIME_OUT = 4000;

    SeekBar volumeBar;
    Button playBtn;
    SeekBar positionBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Duration of the current track in milliseconds; it is positionBar's maximum and the base for
     * the remaining-time label.
     */
    int totalTime;
    public TextView songNameText;

    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naadagam);

        playBtn = findViewById(R.id.playBtn);
        // Left unclickable until a row is picked, so playBtnClick is not reached while
        // mediaPlayer1 is still null.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        // listView and list01 are the same view; the adapter and click listener are attached
        // through listView.
        listView = findViewById(R.id.list01);
        // songs gives the visible row labels and songName the shorter titles shown above the
        // player; both hold 13 entries in the same order as the positions tested in the click
        // listener.
        String[] songs = {
                "01. ආලෙ බැන්ද මාගේ","02. උත්තමවන් ලොව පතලා","03. කේස පැසී වදුරෙක්සේ","04. දුලා නෙතු පුලා","05. නිමල මෝක්ෂ","06. මෑ වේ මා දුටු කොමළ ලියා","07. සසර බිය වැද","08. සසර සයුරෙහි","09. ස්වර්ණා","10. හිපල්ලා හිටපල්ලා","11. දූතියනේ","12. පායාලා අම්බරේ","13. ස්වර්ණා රන් පට සලු"

        };
        String[] songName = {
                "ආලෙ බැන්ද","උත්තමවන් ලොව","කේස පැසී","දුලා නෙතු පුලා","නිමල මෝක්ෂ","මෑ වේ මා දුටු","සසර බිය වැද","සසර සයුරෙහි","ස්වර්ණා","හිපල්ලා හිටපල්ලා","දූතියනේ","පායාලා අම්බරේ","ස්වර්ණා රන් පට සලු"
        };
        // simple_list_item_1 shows each string in its text1 TextView, one row per entry of songs.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1
                , android.R.id.text1, songs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every branch also requires isOnline(). A click while offline, or at a position
                // outside 0 to 12, reaches the final else and asks to connect.
                if (position == 0 && isOnline())
                {
                    // A playing track is stopped and the icon reset before switching; a paused
                    // track is not stopped here but is still released further down.
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    // Every branch differs only in this URL and the songName index, so adding a
                    // song means a new branch plus an entry in both arrays.
                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_alebanda.mp3");//Source from URL
                    text = songName[0];

                }else if (position == 1 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_uththamawanlowa.mp3");//Source from URL
                    text = songName[1];
                }else if (position == 2 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_kesipasi_wandurekse.mp3");//Source from URL
                    text = songName[2];
                }else if (position == 3 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/nadagam_dula_nethu_pula.mp3");//Source from URL
                    text = songName[3];
                }else if (position == 4 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_nimala_moksha.mp3");//Source from URL
                    text = songName[4];
                }else if (position == 5 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_mawemadutu_komalaliya.mp3");//Source from URL
                    text = songName[5];
                }else if (position == 6 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    // This track is a .wav file; the other twelve end in .mp3 or .MP3.
                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_sasarabiyawada.wav");//Source from URL
                    text = songName[6];
                }else if (position == 7 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_sasarasayure.mp3");//Source from URL
                    text = songName[7];
                }else if (position == 8 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_swarna.mp3");//Source from URL
                    text = songName[8];
                }else if (position == 9 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_hitapalla_hitapalla.mp3");//Source from URL
                    text = songName[9];
                }else if (position == 10 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/nadagam/Duuthiyane_Sawane_Eugine.MP3");//Source from URL
                    text = songName[10];
                }else if (position == 11 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/nadagam/Paayaalaa_Ambare_Baelasantha.MP3");//Source from URL
                    text = songName[11];
                }else if (position == 12 && isOnline())
                {
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    audioUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/nadagam/Swarnaa_Rampata.MP3");//Source from URL
                    text = songName[12];
                }
                else {
                    // Same message as the failed-create toast below; the click ends here and the
                    // current player, if any, is left untouched.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                // These views are looked up on each accepted click, so vusikView is null before
                // the first one; the vusikView calls above only run once a player exists, which
                // means this line has already run.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);

                // The old player is freed before being replaced; its polling thread sees
                // mediaPlayer1 change and leaves its loop.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // create prepares the stream before returning and returns null if that fails, for
                // example when the URL cannot be reached.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), audioUri);
                if (mediaPlayer1 == null) {
                    // With no player the button is disabled again, and mediaPlayer1 stays null
                    // until a later click succeeds.
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Looping makes the track restart at its end instead of completing, so the polling
                // thread keeps reporting positions.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // getDuration is in milliseconds, so positionBar works in milliseconds too; a
                // track of 3:25 gives a maximum of 205000.
                totalTime = mediaPlayer1.getDuration();
                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only user drags seek; progress set by the Handler arrives with
                                // fromUser false and so does not call seekTo again.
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
                                // Turns the bar's integer progress into the 0.0 to 1.0 gain
                                // setVolume uses; with a bar maximum of 100, progress 50 gives 0.5
                                // on both channels.
                                float vol = progress / 100f;
                                mediaPlayer1.setVolume(vol, vol);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        }
                );


                // Polls the playback position once a second and passes it in msg.what as
                // milliseconds. The loop runs as long as mediaPlayer1 is this player, and each list
                // click starts one more such thread.
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (mediaPlayer1 == player){
                            try{
                                Message msg = new Message();
                                // msg.what carries the position as an int; once the player is
                                // released, getCurrentPosition throws IllegalStateException, which
                                // the catch swallows so the loop can recheck its condition and
                                // exit.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            }catch (InterruptedException | IllegalStateException ignored){

                            }

                        }
                    }
                }).start();
            }

            // Created while onCreate builds the listener, so it is bound to the main thread's
            // looper and handleMessage can update views safely from the polling thread's messages.
            private Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {

                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);
                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Example: totalTime 205000 and position 65000 give 140000, shown as "- 2:20".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeText = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeText);
                }
            };

            // Formats milliseconds as minutes and two-digit seconds, with minutes unpadded: 65000
            // gives 1:05 and 605000 gives 10:05.
            public String createTimeLabel(int time) {
                String timeLabel = "";
                // Integer division drops the leftover milliseconds, so 65999 still shows 1:05.
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Pads single-digit seconds, so 5 seconds becomes 0:05 instead of 0:5.
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }
        });
        // Pauses instead of stopping, so playBtnClick can resume from the same position; the idle
        // state does nothing, so playback never restarts by itself after a call.
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook are handled the same way; each pauses only a player that is
                // actually playing.
                if(state == TelephonyManager.CALL_STATE_RINGING){
                    //incoming call
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }else if(state == TelephonyManager.CALL_STATE_IDLE){
                    //not in call

                }else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                    //A call is dialing, active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // getSystemService may return null, so the listener is registered only when a
        // TelephonyManager is available.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null){
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        i1 = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        i1.setAnimation(fade_in);
    }

    /**
     * Toggles on the player's current state; the else-if rechecks isPlaying, so exactly one branch
     * runs per click. Each branch updates the player, the vusikView and the button icon together
     * so they stay in step.
     */
    public void playBtnClick(View view) {
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "වාදනය වේ", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            // start is called before resumeNotesFall on every play, including resumes after a
            // pause.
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
        // Only a playing track is stopped here; the player itself is released in onDestroy once
        // finish tears the activity down.
        if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }

        // finish replaces the default back handling, so the stop above always runs before the
        // activity closes.
        this.finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            // Setting the field to null also makes any polling thread still comparing against its
            // own player leave its loop.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the same listener instance registered in onCreate, so it no
            // longer receives call-state changes.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Returns true while a network is connected or still connecting, so a click can pass this
     * check before the link is usable; create may then fail and return null.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
