/*
 * Plays one of three streamed tracks picked from an animated list, with play/pause, seek and
 * volume controls and a VusikView animation. A list click, only while a network is up, stops any
 * playing track, stores the chosen stream URI and title, then releases the old MediaPlayer, builds
 * a new one and hooks the seek and volume bars to it. Each new player gets a background thread
 * that posts its position every second to a Handler on the UI thread, which moves the seek bar and
 * rewrites the elapsed and remaining labels. playBtnClick toggles the current player, a ringing or
 * active call pauses it, and onDestroy releases it and drops the call listener.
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

public class kaafi extends AppCompatActivity{
    /**
     * The player for the chosen track: null before the first click and after a failed create,
     * otherwise replaced on each successful click; each polling thread compares it with its own
     * player to know when to stop.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    private VusikView vusikView;
    Button playBtn;

    private ListView list01;
    ListView listView;

    Animation fade_in;
    RelativeLayout fadeLayout;
    private Animation downtotop;

    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    private String text;
    SeekBar positionBar;
    SeekBar volumeBar;
    /**
     * Track length in milliseconds from getDuration, used both as the seek bar maximum and to work
     * out the remaining time label.
     */
    int totalTime;
    private Uri songUri;
    public TextView songNameText;

    private static int SPLASH_TIME_OUT=4000;

    @Override

    // onCreate method
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Setting layout for the activity
        setContentView(R.layout.activity_kaafi);

        // getting view elements
        playBtn = findViewById(R.id.playBtn);
        // Keeps the button from reacting until a list click has set up mediaPlayer1, since
        // playBtnClick calls methods on it without a null check.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);

        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        // getting View elements
        listView = findViewById(R.id.list01);
        // Index i of this array, songNames[i] and the URL chosen for position i belong together,
        // so the three must keep the same order.
        String[] songList ={"01. \u0d9a\u0dcf\u0dc6\u0dd2 \u0dbb\u0dcf\u0d9c\u0dba - \u0d86\u0dbb\u0ddd\u0dc4\u0dab \u0d85\u0dc0\u0dbb\u0ddd\u0dc4\u0dab",
                "02. \u0d9a\u0dcf\u0dc6\u0dd2 \u0dbb\u0dcf\u0d9c\u0dba - \u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0d9c\u0dd3\u0dad\u0dba",
                "03. \u0d9a\u0dcf\u0dc6\u0dd2 \u0dbb\u0dcf\u0d9c\u0dba - \u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc4\u0dd2\u0d82\u0daf\u0dd2 \u0d9c\u0dd3\u0dad\u0dba"};
        // Plain titles for the song name label, while songList adds the numbered prefix shown in
        // the list rows.
        String[] songNames = {"\u0d86\u0dbb\u0ddd\u0dc4\u0dab \u0d85\u0dc0\u0dbb\u0ddd\u0dc4\u0dab",
                "\u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0d9c\u0dd3\u0dad\u0dba",
                "\u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0dc4\u0dd2\u0d82\u0daf\u0dd2 \u0d9c\u0dd3\u0dad\u0dba"};


        // Associating adapter for the ListView view
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1, android.R.id.text1, songList);
        // listView and list01 hold the same view, both found by R.id.list01, so this adapter goes
        // on the list that gets the animation.
        listView.setAdapter(adapter);

        // Getting and associating listeners for the listView
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            // When a List elements is clicked
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Every branch also needs isOnline(), so an offline click falls to the else branch
                // whatever the position; tapping row 1 with no network just shows the toast and
                // leaves the current player as it was.
                if(position == 0 && isOnline()){

                    // Stops the old track and resets the icon to play, because the new track is
                    // loaded paused; the null check covers the first click, when no player exists
                    // yet.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    // Enabled before the player is created; the failure branch below disables it
                    // again.
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga_kaafi_arohana.mp3");
                    text = songNames[0];

                }

                else if(position == 1 && isOnline()){

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga_kaafi_madyalaya_sinhala.mp3");
                    text = songNames[1];

                }

                else if(position == 2 && isOnline()){

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga_kaafi_madyalaya_hindi.mp3");
                    text = songNames[2];

                }

                else{
                    // Taken when offline or for an unknown position; it asks to connect to the
                    // internet.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Getting and setting view elements
                vusikView = findViewById(R.id.vusik);
                // These lookups run on every successful click; vusikView first gets its value
                // here, and the earlier pauseNotesFall calls only run once a player is already
                // playing, which needs a previous click that passed this point.
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);

                // Setting label text from clicked element
                songNameText.setText(text);

                // Getting audio path and creating media player
                if (mediaPlayer1 != null) {
                    // Releasing the old player makes its thread's getCurrentPosition throw
                    // IllegalStateException, which the thread swallows, and its loop ends once
                    // mediaPlayer1 is reassigned below.
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream synchronously and returns null when that
                // fails.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // On failure mediaPlayer1 stays null, so the old thread also exits, and the button
                // is disabled so playBtnClick is not reached with no player.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With looping on, the track restarts instead of completing, so the polling thread
                // keeps reporting positions from 0 again.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // 0.5f on both channels is the same level a volume bar progress of 50 gives below.
                mediaPlayer1.setVolume(0.5f, 0.5f);

                // Setting total time
                totalTime = mediaPlayer1.getDuration();

                // Seek Bar
                positionBar = findViewById(R.id.positionBar);
                // Max is in milliseconds so that the position the thread reports can be used
                // directly as progress.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The handler's setProgress also fires this callback, with
                                // fromUser false; the check keeps those ticks from seeking the
                                // player to where it already is.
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
                // Listeners are replaced on every click and read the mediaPlayer1 field, so they
                // always act on the current player.
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {

                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The cast comes before the division: progress 75 gives 0.75f,
                                // whereas integer division would give 0 and mute the track.
                                float volumeNum = (float) (progress) / 100;
                                mediaPlayer1.setVolume(volumeNum, volumeNum);
                            }

                            public void onStartTrackingTouch(SeekBar seekBar) { }

                            public void onStopTrackingTouch(SeekBar seekBar) { }
                        }
                );

                // Thread (Update positionBar & timeLabel)
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {

                    public void run() {

                        // A new polling thread starts on every item click, and each one keeps
                        // running while mediaPlayer1 is its player. msg.what carries the position
                        // in milliseconds, once per second.
                        while (mediaPlayer1 == player) {

                            try {
                                Message msg = new Message();
                                // getCurrentPosition is in milliseconds and fits in the int field
                                // what.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();


            }

            // Handler
            private Handler handler = new Handler() {

                // The handler is built when this listener is created in onCreate on the main
                // thread, so handleMessage runs there and can touch the views the worker thread
                // must not.
                public void handleMessage(Message msg) {

                    int currentPosition = msg.what;

                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // With totalTime 200000 and position 125400 the remainder is 74600 ms, shown
                    // as "- 1:14".
                    String remainingTime = createTimeLabel(totalTime - currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Time label method
            public String createTimeLabel(int time) {

                // Whole seconds are taken first, so 125400 ms gives 125 s, min 2, sec 5 and, with
                // the padding below, "2:05"; fractions of a second are dropped and minutes never
                // roll into hours.
                int a = time/1000;

                String timeLabel = "";
                int min = a / 60;
                int sec = a % 60;
                timeLabel = min + ":";
                // Pads single-digit seconds so 2 min 5 s reads 2:05 and not 2:5.
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;
                return timeLabel;
            }

        });

        // Creating phone listener object
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                //call phone state is ringing
                if (state == TelephonyManager.CALL_STATE_RINGING)
                {
                    // Ringing and off-hook both pause, and the null check covers a call before any
                    // track is chosen; the idle branch does nothing, so after a call the track
                    // stays paused until play is pressed.
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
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
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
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

        // Fades in the layout found by R.id.i1 when the screen opens.
        fadeLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeLayout.setAnimation(fade_in);

    }

    /**
     * Toggles the current player between playing and paused, with a short toast and a matching
     * button icon; it depends on the button being clickable only while mediaPlayer1 holds a
     * created player.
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
            CharSequence text = "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca";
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

        // Stops the sound at once before finishing; the player itself is released later in
        // onDestroy.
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
     * Returns true also while a connection is still being set up, and false when there is no
     * active network at all.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
