/*
 * An activity that lists five songs, streams the one tapped, and plays it with a play/pause
 * button, a position bar, a volume bar, time labels and a note-falling visual. A tap, if the
 * device is online, stops any current playback and picks the stream and title by list position. It
 * then swaps in a new MediaPlayer, wires both seek bars to it and starts a polling thread. That
 * thread sends the position once a second to a UI-thread handler, which moves the bar and updates
 * the labels. The button only becomes usable after a song has loaded, a call listener pauses
 * playback during calls, and onDestroy releases the player and removes the listener.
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

public class bhajan_gee extends AppCompatActivity {
    ListView listView;
    /**
     * The current player, shared by the list handler, the play button, the call listener, the
     * polling thread and the lifecycle methods; a new instance replaces it on each song selection.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    SeekBar positionBar;
    SeekBar volumeBar;
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Track length in milliseconds, set on each selection; it is the position bar's maximum and
     * the base for the remaining-time label.
     */
    int totalTime;
    /**
     * Title of the selected song, carried from the matching branch to the name label.
     */
    private String text;
    public TextView songNameText;
    private Uri songUri;
    private VusikView vusikView;
    private Animation downtotop;
    private static int SPLASH_TIME_OUT = 4000;
    private ListView list01;
    Animation fade_in;
    RelativeLayout fadeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajan_gee);

        playBtn = findViewById(R.id.playBtn);
        // Starts unclickable so the button can't be used before a song is loaded; a tap on a song
        // enables it, and a failed load disables it again.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);
        // Same view as list01; both fields hold the one ListView.
        listView = findViewById(R.id.list01);
        // Index i of songList is shown in the list, and index i of songNames is the title shown
        // once that row is picked, so the two arrays must stay in the same order.
        String[] songList = new String[]{"01. පායෝරේ මේනේ", "02. රඝුපති රාඝව රාජා රාම්", "03. රාධේ ගෝවින්දා", "04. ටුමක චලත රාම ඡන්ද", "05. වෛශ්න වජන්තෝ"};
        String[] songNames = new String[]{"පායෝරේ මේනේ", "රඝුපති රාඝව", "රාධේ ගෝවින්දා", "ටුමක චලත රාම ඡන්ද", "වෛශ්න වජන්තෝ"};

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, songList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All five branches do the same steps and differ only in URI and title. Because of
                // the short-circuit &&, isOnline() runs only when the position matches, and
                // offline taps fall through to the else.
                if (position == 0 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            // Stopping here halts the old stream right away; the old player is
                            // released further down once the new one is being set up.
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/bhajan/payore_meine.mp3");
                    text = songNames[0];
                } else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/bhajan/raghupathi_raghawa.mp3");
                    text = songNames[1];
                } else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/bhajan/radhe_govinda.mp3");
                    text = songNames[2];
                } else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/bhajan/2-Thumak%20chalat.mp3");
                    text = songNames[3];
                } else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/bhajan/3-%20Vaishnav%20Jan%20to.mp3");
                    text = songNames[4];
                } else {
                    // Reached when there is no active or connecting network, or when the position
                    // is outside 0..4, and it asks to connect to the internet.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Views are looked up after a branch matches, so vusikView and the labels are
                // assigned on every successful selection.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);
                // The old player is released before the field is replaced. After that its polling
                // thread sees mediaPlayer1 != player and leaves its loop.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream before returning and returns null if that
                // fails, for example when the network drops after isOnline() succeeded.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With looping on, playback restarts at the start, and the position and
                // remaining-time labels count again from zero and from totalTime.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Initial gain is 0.5 on both channels; the first move of the volume bar replaces
                // it.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();


                //seekbar


                positionBar = findViewById(R.id.positionBar);
                // The bar works in milliseconds, so a 3:30 track gives a maximum of 210000 and
                // progress maps directly to seekTo.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Only drags by the user seek; the handler's own setProgress calls pass
                        // fromUser false, so they do not feed back into seekTo.
                        if (fromUser) {
                            mediaPlayer1.seekTo(progress);
                            positionBar.setProgress(progress);
                        }

                    }
                });

                //Volume
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar compoundButton, int progress,
                                                  boolean fromUser) {
                        // Maps progress to a 0..1 gain, assuming the bar's default maximum of 100;
                        // progress 75 gives 0.75 on both channels.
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

                //Processbar
                final MediaPlayer player = mediaPlayer1;
                // The thread holds the player it was created for, so each new selection starts its
                // own thread and ends the previous one.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Polls once per 1000 ms while its player is current and passes the
                        // position in milliseconds through msg.what, so that the views are only
                        // updated from the handler.
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // msg.what carries the position as an int in milliseconds, which
                                // covers any realistic track length.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                // Both exceptions are caught, and the loop goes back to its
                                // identity check rather than ending.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();

            }

            // Created without a Looper argument inside onCreate, so it binds to the main thread,
            // and every view update happens there.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // With totalTime 210000 and position 65000, this gives 145000, shown as "-
                    // 2:25".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeS = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeS);
                }
            };

            // Integer division gives whole minutes and the rest in seconds. 65000 ms gives min 1
            // and sec 5, padded to "1:05", while 600000 gives "10:00"; minutes are not padded.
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

        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause instead of stopping, so the play button can
                // resume at the same spot. IDLE does nothing, so playback does not resume on its
                // own after a call.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

                } else if (state == TelephonyManager.CALL_STATE_IDLE) {

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Registers for call-state changes; onDestroy removes the same listener with LISTEN_NONE.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        fadeLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Plays the fade-in on the layout when the screen opens.
        fadeLayout.setAnimation(fade_in);
    }

    /**
     * Toggles by isPlaying(): it starts the player and the visual when paused or new, and pauses
     * them when playing. It depends on a song having been loaded by the list handler first.
     */
    public void playBtnClick(View view) {
        // Start or pause the music
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "වාදනය වේ", Toast.LENGTH_SHORT).show();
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
        // Only stops playback; the player is released in onDestroy, which follows finish().
        if (mediaPlayer1 != null) {
            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.stop();
            }
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            // Clearing the field lets the null checks in the call listener and in onBackPressed
            // skip the released player.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Reports true for a network that is still connecting, so a stream can still fail to load; the
     * null check after MediaPlayer.create handles that case.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Returns null when there is no default network, which makes this method return false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
