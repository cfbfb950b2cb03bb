/*
 * Streams one of three songs picked from a list and drives the playback controls for it. A list
 * click first checks the network and stops any playing track. It then picks a URI and title by
 * position, releases the old MediaPlayer, creates a new one and wires the position and volume bars
 * to it. A background thread per player posts the current position each second to a handler, which
 * refreshes the position bar and time labels on the UI thread. playBtnClick toggles play and
 * pause, and a phone-state listener pauses playback during a ringing or active call.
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

public class goyam_gee extends AppCompatActivity{

    /**
     * The single live player shared by the controls, the polling thread and the call listener. It
     * is null until a song is first created and again after onDestroy.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    Button playBtn;
    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Duration of the current track in milliseconds. It serves as the position bar maximum and as
     * the base for the remaining-time label.
     */
    int totalTime;
    private VusikView vusikView;
    private Uri songUri;
    private ListView list01;
    public TextView songNameText;
    /**
     * Title of the chosen song, copied from val in the click handler and shown in songNameText.
     */
    private String text;

    ListView listView;
    Animation fade_in;
    RelativeLayout i1;
    private Animation downtotop;

    private static int SPLASH_TIME_OUT=4000;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goyam_gee);

        //play, pause button
        playBtn = findViewById(R.id.playBtn);

        // Disabled until a song is chosen, so playBtnClick is not reached while mediaPlayer1 is
        // still null.
        playBtn.setClickable(false);

        //song list
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        // list01 and listView are looked up by the same id, so the animation and the adapter apply
        // to one list.
        list01.setAnimation(downtotop);

        //song list
        listView = findViewById(R.id.list01);

        // names[i] is the row text for position i, and the click handler maps positions 0 to 2 in
        // this order.
        final String[] names = new String[]{
                "01. \u0d8b\u0daf\u0dba\u0da7 \u0db4\u0dcf\u0dba\u0db1 \u0dc4\u0dd2\u0dbb\u0dd4 \u0daf\u0dd9\u0dc0\u0dd2\u0dba\u0db1\u0dca\u0da7\u0dba\u0dd2",
                "02. \u0dbb\u0db1\u0dca \u0daf\u0dd1\u0d9a\u0dd0\u0dad\u0dd2 \u0d9c\u0dd9\u0db1",
                "03. \u0dc0\u0dbb\u0db8\u0dca \u0dc0\u0dbb\u0db8\u0dca \u0d89\u0dbb \u0dc3\u0db3 \u0daf\u0dd9\u0dc0\u0dd2"
        };

        // val[i] becomes the title shown in songNameText when position i is chosen.
        final String val[] = new String[]{
                "\u0d8b\u0daf\u0dba\u0da7 \u0db4\u0dcf\u0dba\u0db1",
                "\u0dbb\u0db1\u0dca \u0daf\u0dd1\u0d9a\u0dd0\u0dad\u0dd2",
                "\u0dc0\u0dbb\u0db8\u0dca \u0dc0\u0dbb\u0db8\u0dca"
        };

        // Each string in names becomes one row, using the platform simple list item layout and its
        // text1 view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,android.R.id.text1,names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //goyam geetha 01

                if(position==0 && isOnline())
                {
                    // Stopping a playing track first puts the button icon and the visualizer back
                    // to the stopped look before the next track loads.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    // Enabled before creation is known to succeed; the null check after
                    // MediaPlayer.create disables it again on failure.
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/goyam_udeta_payana_iru_deviyamtai.mp3");
                    text = val[0];
                }

                //goyam geetha 02

                else if(position==1 && isOnline())
                {
                    // Same steps as position 0, for the second track.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/goyam_randakathi_gena.mp3");
                    text = val[1];
                }

                //goyam geetha 03

                else if(position==2 && isOnline())
                {
                    // Same steps as position 0, for the third track.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/goyam_waram_waram_irasandadewi_athin.mp3");
                    text = val[2];
                }

                else{
                // Reached for any position past 2 or whenever isOnline is false, so no URI is set
                // and none of the player setup below runs.
                Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                return;
            }

            // vusikView is assigned only here, so the stop branches above use it only after an
            // earlier click got this far.
            vusikView = findViewById(R.id.vusik);
            elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
            remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
            songNameText = findViewById(R.id.text_song_name);
            songNameText.setText(text);
            //Media Player
            if (mediaPlayer1 != null) {
                // Releasing before creating keeps at most one stream open, and reassigning
                // mediaPlayer1 on the next line ends the old polling thread's loop.
                mediaPlayer1.release();
            }
            // MediaPlayer.create prepares the source synchronously on this thread and returns null
            // when it cannot, for example when the stream is unreachable.
            mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
            if (mediaPlayer1 == null) {
                playBtn.setClickable(false);
                Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                return;
            }

            // The track repeats when it ends, starting from position 0 at half volume on both
            // channels.
            mediaPlayer1.setLooping(true);
            mediaPlayer1.seekTo(0);
            mediaPlayer1.setVolume(0.5f, 0.5f);

            // Read once per track; the handler subtracts each polled position from it.
            totalTime = mediaPlayer1.getDuration();

            //postiton bar
            positionBar = findViewById(R.id.positionBar);
            // Progress units are milliseconds, so dragging to 30000 seeks to 30 seconds.
            positionBar.setMax(totalTime);
            positionBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only user drags seek. Progress set by the handler arrives with
                            // fromUser false, so the polling updates never seek back.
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
                    });

            //volume bar
            volumeBar = findViewById(R.id.volumeBar);
            volumeBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Maps progress to a linear gain, so 50 becomes 0.5 on both channels;
                            // a bar maximum of 100 covers the full 0 to 1 range.
                            float volumeNum = progress / 100f;
                            mediaPlayer1.setVolume(volumeNum, volumeNum);
                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

            //thread
            final MediaPlayer player = mediaPlayer1;
            // One thread is started for each created player. It keeps its own reference in player,
            // so it stops once mediaPlayer1 points elsewhere or is set to null.
            new Thread(new Runnable() {
                public void run() {
                    // Polls once a second for as long as mediaPlayer1 is this player. The position
                    // goes through the handler because views may only be changed on the thread
                    // that created them.
                    while (mediaPlayer1 == player) {
                        try {
                            //Sending Message to Handler class
                            Message msg = new Message();
                            // The position in milliseconds travels in the what field rather than
                            // as an object.
                            msg.what = player.getCurrentPosition();
                            handler.sendMessage(msg);
                            // Sets the one-second refresh rate. An IllegalStateException from a
                            // released player or an interrupt is swallowed, and the loop then
                            // re-checks whether player is still current.
                            Thread.sleep(1000);
                        } catch (InterruptedException | IllegalStateException e) {
                        }
                    }
                }
            }).start();
                }
                // Built without a Looper argument inside the click callback, which runs on the
                // main thread, so handleMessage also runs there and may change views.
                private Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        int currentPosition = msg.what;
                        // Update positionBar.
                        positionBar.setProgress(currentPosition);

                        // Update Labels.
                        String elapsedTime = createTimeLabel(currentPosition);
                        elapsedTimeLabel.setText(elapsedTime);
                        // For example, a totalTime of 185000 and a position of 60000 leave 125000,
                        // shown as - 2:05.
                        int remainingMillis = totalTime - currentPosition;
                        String remainingTime = createTimeLabel(remainingMillis);
                        remainingTimeLabel.setText("- "+ remainingTime);
                    }
                };



                // Uses integer division, so 125000 gives 2 minutes and 5 seconds, shown as 2:05.
                // Minutes are not capped, so 3725000 gives 62:05.
                public String createTimeLabel(int time) {
                    String timeLabel = "";
                    int min = time / 1000 / 60;
                    int sec = time / 1000 % 60;

                    timeLabel = min + ":";
                    // Pads single-digit seconds, so 9000 shows as 0:09 rather than 0:9.
                    if (sec < 10) timeLabel += "0";
                    timeLabel += sec;
                    return timeLabel;
                }
            });


        // Pauses rather than stops, so the track keeps its position and playBtnClick can resume
        // it; the idle state resumes nothing on its own.
        phoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying())
                    {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }


                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: nothing to do

                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying())
                    {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Registered once per creation of the activity and removed in onDestroy with LISTEN_NONE.
        TelephonyManager mgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        i1 = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        i1.setAnimation(fade_in);
    }

    /**
     * Chooses by the player's state: a player that is not playing starts along with the
     * visualizer, and a playing one pauses. Either way the toast and button icon are set to match.
     */
    public void playBtnClick(View view){
        //Check status
        if (!mediaPlayer1.isPlaying()){
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();

            //Stating media player
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            //Setting button background to pause
            playBtn.setBackgroundResource(R.drawable.pause);
        } else
            if (mediaPlayer1.isPlaying()){
                Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca", Toast.LENGTH_SHORT).show();
                mediaPlayer1.pause();
                vusikView.pauseNotesFall();
                //Setting background to play
                playBtn.setBackgroundResource(R.drawable.play);
            }

    }

    @Override
    public void onBackPressed() {
        // Only a playing player is stopped here; the player is released later, in onDestroy.
        if(mediaPlayer1!=null && mediaPlayer1.isPlaying())
        {
            mediaPlayer1.stop();
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            // Nulling the field makes the polling thread's loop condition false.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; it does not
     * check that the song server answers.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }
}
