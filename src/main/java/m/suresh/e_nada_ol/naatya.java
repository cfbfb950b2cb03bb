/*
 * An activity that lists seven songs, streams the chosen one over the network with MediaPlayer,
 * and drives a seek bar, a volume bar, time labels and a falling-notes view from it. onCreate
 * fills the list and wires the item click handler. A click checks connectivity with isOnline,
 * stops any current playback, picks a URI and title, then builds a fresh looping player and starts
 * a background thread that posts the position once a second to a Handler, which updates the seek
 * bar and labels on the main thread. playBtnClick toggles the shared mediaPlayer1 between start
 * and pause, and a call-state listener registered in onCreate pauses it when a call rings or goes
 * off-hook.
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

public class naatya extends AppCompatActivity {
    private ListView list01;
    private Animation downtotop;
    private String text;
    /**
     * songNameText, elapsedTimeLabel and remainingTimeLabel are only looked up inside the item
     * click handler, so they stay null until the first click that gets past the connectivity
     * check.
     */
    public TextView songNameText;
    TextView elapsedTimeLabel
            , remainingTimeLabel;
    Button playBtn;
    ListView listView;
    private Uri songUri;
    private VusikView vusikView;
    /**
     * The single current player, shared by the click handler, playBtnClick, the call listener,
     * onBackPressed and onDestroy. It is null before the first successful song pick, after a
     * failed create and after onDestroy. Each polling thread keeps running only while this field
     * still holds the player it was started for.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    RelativeLayout i1;
    Animation fade_in;
    private static int SPLASH_TIME_OUT = 4000;

    // Time
    int totalTime;
    // Position Bar
    SeekBar positionBar;
    // Volume Bar
    SeekBar volumeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naatya);

        // The button starts unclickable and is enabled only once a song is picked, because
        // playBtnClick uses mediaPlayer1 without a null check.
        playBtn = findViewById(R.id.playBtn);
        playBtn.setClickable(false);
        // list01 and listView are looked up by the same id, so they hold the same view: the
        // animation goes on one field and the adapter and click listener on the other.
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        listView = findViewById(R.id.list01);
        // names and songNames are parallel by index: the row at a position shows names[position]
        // and sets songNames[position] as the title. Keep both arrays and the branches below in
        // the same order.
        String[] names = {"01. \u0d87\u0dc4\u0dd0\u0dc5 \u0db8\u0dbd\u0dd2\u0db1\u0dca \u0d9c\u0dc3\u0dca \u0db4\u0dd2\u0dbb\u0dd2\u0dbd\u0dcf",
                "02. \u0d85\u0db4\u0dd2 \u0d9a\u0dd2\u0dbb\u0dd2\u0dbd\u0dca\u0dbd\u0dd2\u0dba\u0ddd",
                "03. \u0dbb\u0dad\u0daf\u0dbb \u0dc3\u0dd2\u0dbb\u0dd2\u0dba\u0dcf \u0db4\u0dbb\u0daf\u0db1",
                "04. \u0dbb\u0dc3 \u0db6\u0ddc\u0da2\u0dd4\u0db1\u0d9a\u0dca",
                "05. \u0dba\u0dc3 \u0d89\u0dc3\u0dd4\u0dbb\u0dd4 \u0db4\u0dd2\u0dbb\u0dd4\u0dab\u0dd4 \u0dad\u0dd0\u0db1\u0dcf",
                "06. \u0dc1\u0ddd\u0db7\u0dcf\u0dc0 \u0daf\u0dda \u0db8\u0dd9\u0db4\u0dd4\u0dbb",
                "07. \u0db1\u0ddb\u0db1\u0dcf\u0d9c\u0dda \u0dc3\u0dd6\u0daf\u0dd4\u0dc0"};
        String[] songNames = {"\u0d87\u0dc4\u0dd0\u0dc5 \u0db8\u0dbd\u0dd2\u0db1\u0dca",
                "\u0d85\u0db4\u0dd2 \u0d9a\u0dd2\u0dbb\u0dd2\u0dbd\u0dca\u0dbd\u0dd2\u0dba\u0ddd",
                "\u0dbb\u0dad\u0daf\u0dbb \u0dc3\u0dd2\u0dbb\u0dd2\u0dba\u0dcf \u0db4\u0dbb\u0daf\u0db1",
                "\u0dbb\u0dc3 \u0db6\u0ddc\u0da2\u0dd4\u0db1\u0d9a\u0dca",
                "\u0dba\u0dc3 \u0d89\u0dc3\u0dd4\u0dbb\u0dd4",
                "\u0dc1\u0ddd\u0db7\u0dcf\u0dc0 \u0daf\u0dda \u0db8\u0dd9\u0db4\u0dd4\u0dbb",
                "\u0db1\u0ddb\u0db1\u0dcf\u0d9c\u0dda \u0dc3\u0dd6\u0daf\u0dd4\u0dc0"};
        // Rows show the numbered entries from names in the platform's one-line text layout; a
        // row's position indexes both arrays and picks the branch below.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Every branch also needs isOnline(), so when offline any row falls through to the
                // final else, which shows a toast and returns without touching the current player.
                if (position == 0 && isOnline()) {
                    // A playing song is stopped before switching. vusikView is only reached here
                    // when a player already exists, and a player exists only after an earlier
                    // click has assigned vusikView further down.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    // Enables the play button now that a URI is chosen; it is disabled again if
                    // the player cannot be created.
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Ahela_Malin_Gas_Pirila.mp3");
                    text = songNames[0];
                } else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Thatu_Stage_Drama_small.mp3");
                    text = songNames[1];
                } else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Rathadara_Siri_Paradana.mp3");
                    text = songNames[2];
                } else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/rasa_bojunak.mp3");
                    text = songNames[3];
                } else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/yasaisuru_pirunuthana.mp3");
                    text = songNames[4];
                } else if (position == 5 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Sobawa_de_Tharawo_Igilethi_small.mp3");
                    text = songNames[5];
                } else if (position == 6 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Jackson_Anthony_Neina.mp3");
                    text = songNames[6];
                } else {
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                // These views are looked up again on every click; the lookups happen before the
                // player is built so the labels and title are set even when create then fails.
                vusikView = findViewById(R.id.vusik);
                // Initializing Views
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);
                // Media Player
                if (mediaPlayer1 != null) {
                    // The old player is released before the field is replaced. Replacing the field
                    // is also what ends the old polling thread, since its loop compares the field
                    // with its own captured player.
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the player before it returns and gives null when
                // creation fails, such as on an unreachable stream.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    // On failure mediaPlayer1 is left null, so playBtnClick is blocked by
                    // disabling the button again, and the previous polling thread exits on its
                    // next check.
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The track loops, starts at zero and begins at half volume on both channels;
                // playback itself waits for the play button.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // The duration is in milliseconds, and it becomes the seek bar maximum, so the
                // bar's progress is in milliseconds too. A 3:30 track gives a max of 210000.
                totalTime = mediaPlayer1.getDuration();
                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // Only drags by the user seek the player. The once-a-second
                                // setProgress calls from the handler arrive with fromUser false,
                                // so they never cause a seek back into the player.
                                if (fromUser) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        });
                // Volume Bar
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The bar's progress is scaled by 1/100 into a gain for both
                                // channels, so progress 50 gives 0.5 and progress 100 gives full
                                // volume.
                                float volumeNum = progress / 100f;
                                mediaPlayer1.setVolume(volumeNum, volumeNum);
                            }
                        });
                // Thread (Update positionBar & timeLabel)
                final MediaPlayer player = mediaPlayer1;
                // The thread captures the player it was started for; a new pick or onDestroy
                // changes mediaPlayer1 and so ends this loop.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls once a second for as long as mediaPlayer1 is its player, sending
                        // the position in milliseconds through msg.what.
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds rides in msg.what. An
                                // IllegalStateException from a player released between the loop
                                // check and this call is swallowed, and the loop check then sees
                                // the changed field.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();
            }

            // Built with no looper argument while the activity is being set up, so it is bound to
            // the main thread, and all view updates from the polling thread run there.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);
                    // Update Labels.

                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Remaining time is the duration minus the position: with totalTime 210000 and
                    // position 65000 the difference is 145000, shown as "- 2:25".
                    int difference = totalTime - currentPosition;
                    String remainingTime = createTimeLabel(difference);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Turns milliseconds into minutes and zero-padded seconds. For 65000, min is 1 and sec
            // is 5, giving "1:05"; for 600000 it gives "10:00". Minutes are not wrapped into
            // hours.
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;
                timeLabel = min + ":";
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;
                return timeLabel;
            }
        });
        // Pause mediaPlayer on incoming or active call.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause rather than stop, so the position is kept and
                // the play button resumes from it. Returning to idle does not resume playback on
                // its own.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: nothing to do
                }
                else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                // The subclass handling above comes first, then the base implementation runs for
                // the same state.
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Registers for call-state changes only; getSystemService may give null on devices without
        // a telephony service, in which case calls never pause playback.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Fades in the i1 layout when the screen opens, alongside the bottom-to-top animation on
        // the list.
        i1 = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        i1.setAnimation(fade_in);


    }

    // Play button click event
    public void playBtnClick(View view) {
        // Start playing
        if (!mediaPlayer1.isPlaying()) {
            // The toast comes first, then the player, the notes view and the button icon are
            // switched together so the three stay in step.
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        } else {
            // Pause
            if (mediaPlayer1.isPlaying()) {
                // Pausing keeps the position, so the next click resumes from the same spot instead
                // of from zero.
                Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca", Toast.LENGTH_SHORT).show();
                mediaPlayer1.pause();
                vusikView.pauseNotesFall();
                playBtn.setBackgroundResource(R.drawable.play);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Playback is stopped before finishing; the player itself is released later in onDestroy.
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
            // Clearing the field after release keeps the null checks elsewhere in this class from
            // using a released player.
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE removes the listener registered in onCreate, so call events no longer
            // reach this finished activity.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Counts a network that is still connecting as online. That can let a click through before the
     * stream is reachable, and then the null result from MediaPlayer.create is what stops playback
     * from starting.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }



}
