/*
 * Streams one of six songs picked from a list, with a play/pause button, a seek bar, a volume bar,
 * elapsed and remaining time labels and an animated notes view. Tapping a row checks connectivity,
 * stops any playing track and stores that row's stream address and short title. It then releases
 * the old player and builds a new looping one at half volume. A background thread per player posts
 * the position once a second to a Handler, which updates the bar and labels on the UI thread. A
 * call-state listener pauses playback during calls, and onDestroy releases the player and
 * unregisters that listener.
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

public class nelum_gee extends AppCompatActivity {

    /**
     * Shows the short title from val for the track that was last picked successfully.
     */
    public TextView songNameText;
    /**
     * Short title of the picked row, copied into songNameText once the row's branch has matched.
     */
    private String text;
    ListView listView;
    private ListView list01;
    /**
     * Stream address chosen by the clicked row and handed to MediaPlayer.create.
     */
    private Uri mediaUri;
    /**
     * Current player; it is replaced on each pick, and the polling thread compares against this
     * field to know when to stop.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Duration of the current track in milliseconds, used as the seek bar maximum and as the base
     * for remaining time.
     */
    int totalTime;
    private VusikView vusikView;
    Button playBtn;
    private Animation downtotop;
    Animation fade_in;
    RelativeLayout fadeLayout;
    private static int SPLASH_TIME_OUT = 4000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nelum_gee);

        playBtn = findViewById(R.id.playBtn);
        // Kept unclickable until a row is picked, because playBtnClick calls methods on
        // mediaPlayer1 directly.
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(nelum_gee.this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        // Same view id as list01, so the adapter and click listener attach to the list that
        // carries the animation.
        listView = findViewById(R.id.list01);

        // Row labels with track numbers; val holds the same songs without numbers at the same
        // indexes.
        String[] values = new String[]{"01. ඉපල් පිටින්",
                "02. තෙල් ගාලා හිස",
                "03. දේවතා දුවක් ඇවිදින්",
                "04. නමස්කාර කරමුව",
                "05. නාන විලේ",
                "06. බෝගම්බර අපි"};
        // Declared final so the anonymous click listener can read it; index i of a click selects
        // both the title here and the address below.
        final String[] val = new String[]{"ඉපල් පිටින්",
                "තෙල් ගාලා හිස",
                "දේවතා දුවක්",
                "නමස්කාර කරමුව",
                "නාන විලේ",
                "බෝගම්බර අපි"};

        // define an adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);
        // attach the adapter
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                if (i == 0 && (isOnline())) {
                    // Stops a playing track before switching, resetting the icon and pausing the
                    // notes; vusikView is already set whenever a player exists, because it is
                    // looked up before the player is created.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nelum-ipalpitin.mp3");
                    text = val[i];

                } else if (i == 1 && (isOnline())) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nelum-thelgala_hisa.mp3");
                    text = val[i];

                } else if (i == 2 && (isOnline())) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nelum-devatha_duwak_awidin.mp3");
                    text = val[i];

                } else if (i == 3 && (isOnline())) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nelum-namaskara_karamuwa.mp3");
                    text = val[i];
                }
                else if (i == 4 && (isOnline())) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nelum-nanawile.mp3");
                    text = val[i];
                }

                else if (i == 5 && (isOnline())) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nelum-bogambara_api.mp3");
                    text = val[i];
                }

                else {
                    // When the device is offline, or the index has no matching branch, it asks to
                    // connect to the internet instead of ignoring the click.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These lookups run on every successful pick and return the same views each time.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);
                // Releasing before creating keeps only one player alive; reassigning mediaPlayer1
                // below also ends the old player's polling loop.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream before returning and gives null if that
                // fails, for example when the server cannot be reached.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), mediaUri);
                // On failure the button is locked again and the connection toast is reused, since
                // the list click already passed isOnline.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Looping makes the track restart instead of stopping at the end.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Starts at half volume on both channels until the volume bar is moved.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // Milliseconds, so seek bar progress and Message.what positions share the same
                // unit.
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only drags by the user seek; setProgress calls from the handler
                                // arrive with fromUser false, so they never feed back into seekTo.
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

                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Maps progress to a gain factor, e.g. progress 35 gives 0.35 for
                                // both channels.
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

                // Each track click starts another polling thread. It sends the current position
                // once a second for as long as mediaPlayer1 is this player.
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reference comparison: the loop exits when a new pick or onDestroy
                        // changes mediaPlayer1, checked once per second.
                        while (mediaPlayer1 == player) {
                            // An IllegalStateException from a released player is swallowed, and
                            // the loop condition then ends the thread.
                            try {
                                Message msg = new Message();
                                // Message.what carries the position in milliseconds to the
                                // handler.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();
            }

            // Built while onCreate runs on the main thread, so handleMessage runs there and may
            // update views posted from the polling thread.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    positionBar.setProgress(currentPosition);

                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Example: totalTime 200000 and position 65000 leave 135000, shown as "-
                    // 2:15".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeString = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeString);
                }
            };

            // Converts milliseconds to m:ss: 65000 gives min 1 and sec 5, so "1:05"; minutes are
            // never padded, so 600000 gives "10:00".
            public String createTimeLabel(int time) {
                String timeLabel;
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }

        });

        // handle incoming phone calls
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause only a playing track; playback stays paused
                // until the play button is pressed again.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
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
                // Passes the state on to the base listener after the local handling.
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Registration needs the telephony service, which may be null on devices without it.
        TelephonyManager mgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Fades in the layout with id i1 while the list slides up from the bottom.
        fadeLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(nelum_gee.this,R.anim.fade_in);
        fadeLayout.setAnimation(fade_in);

    }

    //play and pause music
    public void playBtnClick(View view) {
        // Toggles playback: starting also starts and resumes the notes view and switches the icon
        // to pause, while pausing does the reverse; a track must have been picked first.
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
        // Only stops the track here; the player is released later in onDestroy.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()){
            mediaPlayer1.stop();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Nulling mediaPlayer1 after release makes the polling loop's reference check fail.
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the listener so call events no longer reach this finished
            // activity.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    // to check the Internet connection
    protected boolean isOnline(){

        // Reads the active network; a network that is still connecting also counts as online, so a
        // pick can still fail at MediaPlayer.create.
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
}
