/*
 * Plays a fixed list of seven songs streamed from remote addresses on one screen. Tapping a list
 * row checks for a network, picks that row's address and title, replaces any earlier MediaPlayer
 * with a new looping one, and wires the position and volume bars to it. For each player a
 * background thread posts the playback position once a second to a Handler, which moves the
 * position bar and rewrites the elapsed and remaining labels. The play button toggles pause and
 * play on whichever player is current. A call-state listener pauses playback on a ringing or
 * answered call, and onDestroy releases the player and unregisters that listener.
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
 * The row-click listener, the polling threads, the Handler and playBtnClick share state only
 * through this activity's fields, and mediaPlayer1 is reassigned on every successful tap, so code
 * that runs later should read the field rather than hold an older reference.
 */
public class kapiringna_gee extends AppCompatActivity{
    Button playBtn;
    ListView listView;
    RelativeLayout i1;
    Animation fade_in;
    TextView elapsedTimeLabel, remainingTimeLabel;
    public TextView songNameText;
    // Media Player
    MediaPlayer mediaPlayer1;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    PhoneStateListener phoneStateListener;

    private ListView list01; // list view
    private Animation downtotop;
    /**
     * Title of the chosen song, set inside the click branch and shown in songNameText only once
     * the branch has succeeded.
     */
    private String text;


    private VusikView vusikView;

    private static int SPLASH_TIME_OUT = 4000;

    /**
     * Address set by the click branch and read only by MediaPlayer.create right after that branch.
     */
    private Uri songUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kapiringna_gee);

        playBtn = findViewById(R.id.playBtn);
        // The button starts unclickable because no player exists until a row is chosen, and
        // playBtnClick reads mediaPlayer1 without a null check.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);
        // load animation
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        // start animation
        list01.setAnimation(downtotop);
        // This uses the same id as list01, so listView and list01 are one view, and the adapter
        // and click listener go on the animated list.
        listView = this.findViewById(R.id.list01);

        // Display labels for the rows; the tapped row's position picks the song branch below, so
        // reordering these rows means reordering the branches too.
        final String[] songList = {"01. අයරින් ජොසපින්",
                "02. ලස්සනට පිපුණු",
                "03. මාගේ පැලේ අඳුර",
                "04. මහා මෙරක් ලෙසට",
                "05. මගේ නර්ස් නෝනා",
                "06. සිහිනෙන් දෑස වසා",
                "07. රස ආහර කවලා"
        };
        final String[] songNames = {
                "අයරින් ජොසපින්",
                "ලස්සනට පිපුණු",
                "මාගේ පැලේ අඳුර",
                "මහා මෙරක් ලෙසට",
                "මගේ නර්ස් නෝනා",
                "සිහිනෙන් දෑස වසා",
                "රස ආහර කවලා"

        };

        // With simple_list_item_1 and text1, each songList string becomes one text row, so the
        // position passed to onItemClick equals its array index.
        ArrayAdapter adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1, songList);
        listView.setAdapter(adapter);

        //receive position
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every branch also needs isOnline(), so any tap while there is no connection
                // falls through to the final else, which asks to connect to the internet.
                if (position == 0 && isOnline() ) {
                    // Stopping the old player first puts the button and visualizer into the paused
                    // state; the player itself is released further down.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    // Made clickable here, and set back to unclickable below if the new player
                    // cannot be created.
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/kapiringngaa%20songs/Ayarin%20Josapin%20-%20Viyole%20Neel%20Warnakulasuriya%20Sinhala%20Song%20-%20SARIGAMA.LK.MP3");
                    // songNames[i] is the title for songList[i] without its number prefix,
                    // so the two arrays must stay the same length and in the same order.
                    text = songNames[0];
                }
                else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/kapiringngaa%20songs/Lassanata_Pipuna_(Rosa_Malakui).mp3");
                    text = songNames[1];
                }else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/kapiringngaa%20songs/Mage_Pale_Andura_Nasanna.mp3");
                    text = songNames[2];
                }else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/kapiringngaa%20songs/Maha_Merak_Lesata.mp3");
                    text = songNames[3];
                }else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/kapiringngaa%20songs/Nona_Mage_Nurse_Nona.mp3");
                    text = songNames[4];
                }else if (position == 5 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/kapiringngaa%20songs/Sihinen_Dasa_Wasa_(Kapirigna).mp3");
                    text = songNames[5];
                }else if (position == 6 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/kapiringngaa%20songs/Rasa_Ahara_Kawala.mp3");
                    text = songNames[6];
                }
                else {
                    // Shown for any row tapped while offline; returning here leaves the current
                    // player, button state and labels as they were.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;

                }

                // The views are looked up on every tap. vusikView is first assigned here, before
                // mediaPlayer1 exists, so the visualizer calls in the call listener and
                // playBtnClick only run after a row has been tapped.
                vusikView = findViewById(R.id.vusik);

                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText =findViewById(R.id.text_song_name);
                songNameText.setText(text);

                // Media player
                if (mediaPlayer1 != null) {
                    // The release is followed by reassigning mediaPlayer1 on the next line, which
                    // makes the old polling thread's loop condition false, so that thread exits.
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the source synchronously and returns null when it
                // cannot, for example when the stream is unreachable even though isOnline reported
                // a network.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    // Shows the same message as the offline branch; the button goes back to
                    // unclickable because mediaPlayer1 is now null.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Looping makes the song repeat, so the position bar wraps back to zero instead of
                // playback stopping at the end.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // Duration is in milliseconds; it becomes the position bar's maximum and the base
                // for the remaining-time label.
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                // Bar progress is in milliseconds, so a dragged value passes straight to seekTo
                // without scaling.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The fromUser check ignores the Handler's own setProgress calls,
                                // which would otherwise seek the player back to the polled
                                // position every second.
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

                // Volume Bar
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // A progress of 50 gives 0.5 on both channels, the level the
                                // player was given at creation; the bar's maximum comes from the
                                // layout.
                                float volumeNum = progress / 100f;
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

                // Thread
                final MediaPlayer player = mediaPlayer1;
                // The thread compares the field against its own captured reference, which is why
                // the player is first copied into a final local.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each item tap starts another polling thread. The loop keeps posting the
                        // position once a second for as long as mediaPlayer1 is its player.
                        while (mediaPlayer1 == player) {
                            // After a release, getCurrentPosition throws IllegalStateException;
                            // the catch swallows it and the loop checks the field again.
                            try {
                                Message msg = new Message();
                                // msg.what carries the position in milliseconds, for example 65000
                                // for one minute five seconds in.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();
            }

            // Updates position bar and time labels

            private Handler handler = new Handler() {
                // The Handler is built with no Looper argument while onCreate runs, so it binds to
                // the main thread and handleMessage may update views; the polling threads only
                // send messages to it.
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar
                    positionBar.setProgress(currentPosition);

                    // Update Labels
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For example, a totalTime of 200000 and a position of 65000 leave 135000,
                    // which is shown as "- 2:15".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeText = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeText);
                }
            };

            // Creating Time label
            public String createTimeLabel(int time) {
                String timelabel = "";
                // Integer division truncates, so 125999 ms gives min 2 and sec 5, and the labels
                // count whole seconds.
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timelabel = min + ":";
                // Single-digit seconds get padded, so 5 seconds shows as "2:05" rather than "2:5";
                // minutes are neither padded nor capped at 59.
                if (sec < 10)
                    timelabel += "0";
                timelabel += sec;
                return timelabel;
            }

        });

        phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause playback and leave the button showing play;
                // nothing here restarts playback when the call ends.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // phone ringing
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying() ) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

                }
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // phone in use or dialing
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying() ) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                // The super call comes after the pause checks, so it runs for every state,
                // including idle.
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // When no TelephonyManager is returned, the listener is never registered and calls do not
        // pause playback.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        i1 = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The i1 container fades in once, when the screen is created.
        i1.setAnimation(fade_in);

    }
    // Button Click
    public void playBtnClick(View view) {
        // Check condition
        if (mediaPlayer1.isPlaying() ) {
            // Pausing keeps the position, so the next click resumes from the same point, and the
            // polling thread keeps posting that unchanged position meanwhile.
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            // When media player is playing
            mediaPlayer1.pause();
            // Pause visualizer
            vusikView.pauseNotesFall();
            // set image resource
            playBtn.setBackgroundResource(R.drawable.play);
        }else {
            // This branch also handles the first click after a tap, since a newly created player
            // is prepared but not playing.
            Toast.makeText(getApplicationContext(), "වාදනය වේ", Toast.LENGTH_SHORT).show();
            // When media player is not playing
            mediaPlayer1.start();
            vusikView.start();
            // Play visualizer
            vusikView.resumeNotesFall();
            // Set image resource
            playBtn.setBackgroundResource(R.drawable.pause);
        }


    }

    /**
     * These fields are declared after the methods but are shared with the click listener, which
     * assigns them on each tap while the Handler reads them; totalTime is in milliseconds.
     */
    SeekBar positionBar;
    SeekBar volumeBar;
    int totalTime;

    @Override
    public void onBackPressed() {
        // Stopping before finish silences the sound right away; the player is released afterwards
        // in onDestroy.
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
            // Clearing the field also makes the null checks in the call listener and onBackPressed
            // skip the released player.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE on the same instance stops the call-state callbacks that were registered
            // in onCreate.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    // check network connection
    protected boolean isOnline() { // Check Network Availability
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here; a network that is still connecting counts as online, so creating the
        // player can still fail, which the null check after create handles.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
