/*
 * Runs a screen that lists eleven songs and streams the chosen one from a remote MP3 address
 * through MediaPlayer. A list click picks the address and the short title, stops any playing
 * player, builds a new looping player and wires the position and volume bars to it. A background
 * thread then posts the play position about once a second to a Handler, which updates the bar and
 * time labels on the UI thread. The play button toggles start and pause, and a call-state listener
 * pauses playback while a phone call rings or is active. The field mediaPlayer1 is shared by all
 * of these, and each click replaces it, which ends the previous polling thread.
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

public class kandayam_gee extends AppCompatActivity {
    /**
     * Title shown for the current song, taken from listitems_tag at the clicked row's index, so
     * the two title arrays must keep the same length and order.
     */
    private String text;
    private VusikView vusikView;
    private ListView list01;
    /**
     * Stream address of the current song, set by each accepted click before the player is built
     * from it.
     */
    private Uri songUri;
    private Animation downtotop;
    ListView listView;
    RelativeLayout rootLayout;
    Animation fade_in;
    private static int SPLASH_TIME_OUT = 4000;

    /**
     * The one live player, read by the polling thread, the seek and volume listeners, the call
     * listener and playBtnClick, and replaced on each accepted click.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    Button playBtn;

    public TextView songNameText;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;

    /**
     * Duration of the current song in milliseconds, used as the position bar's max and to work out
     * the remaining time.
     */
    int totalTime;
    SeekBar positionBar;
    SeekBar volumeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kandayam_gee);

        playBtn = findViewById(R.id.playBtn);
        // There is no player until a song loads, so the button starts unclickable; an accepted
        // click enables it and a failed load disables it again.
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);


        // Looks up the same view as list01 and keeps it under a second field.
        listView = findViewById(R.id.list01);
        String[] listitems = new String[]{
                "01. උඩරට මැණිකේ මනහර",
                "02. ලස්සන රත්තරන් බබෝ",
                "03. පුන් සඳ හිනැහෙන්නේ",
                "04. සඳක් නගී සඳක් ගිලේ",
                "05. මැණිකේ ඔබේ සිනාවේ",
                "06. මල්බර හිමිදිරියේ",
                "07. රුවන් පුරේ අපේ ගම තමයි",
                "08. කාගෙද ගොන් වස්සා",
                "09. මලට බඹරෙකු සේ",
                "10. කඳ සුරිඳුනේ",
                "11. ගමෙන් ලියුමක් ඇවිල්ලා"
        };

        // Short titles for the song name label, matched to listitems by index: row 3 shows
        // listitems_tag[3].
        String[] listitems_tag = new String[]{
                "උඩරට මැණිකේ",
                "ලස්සන රත්තරන්",
                "පුන් සඳ",
                "සඳක් නගී",
                "මැණිකේ ඔබේ",
                "මල්බර හිමිදිරියේ",
                "රුවන් පුරේ",
                "කාගෙද ගොන් වස්සා",
                "මලට බඹරෙකු",
                "කඳ සුරිඳුනේ",
                "ගමෙන් ලියුමක්"
        };

        // The list shows only the numbered full titles; the short tags never reach the adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listitems);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The Handler is created while onCreate runs on the main thread, so its no-argument
            // constructor binds it to the main looper and handleMessage may touch views even
            // though the messages come from the polling thread.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    // Here what carries the play position in milliseconds, not a message code.
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    //Timelable
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Remaining time is total minus position: with totalTime 200000 and position
                    // 125000 the label reads - 1:15.
                    String remainingTime = createTimeLabel(totalTime - currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any other position, or no network connection, ends the app
                if (position == 0 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Udarata%20Menike%20Manahara%20-%20Calypso.mp3");
                    // Indexes are fixed per branch, so reordering the list means changing the
                    // matching branch, listitems and listitems_tag together.
                    text = listitems_tag[0];
                } else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/lassana%20raththaran%20babo.mp3");
                    text = listitems_tag[1];

                } else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/punsanda-hinahenne.mp3");
                    text = listitems_tag[2];
                } else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Sandak_Negei_Sandak_Gilei.mp3");
                    text = listitems_tag[3];
                } else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Manike_Obe_Sinawe.mp3");
                    text = listitems_tag[4];

                } else if (position == 5 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Malbara%20Himidiriye%20Nevil%20Fernando.MP3");
                    text = listitems_tag[5];
                } else if (position == 6 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Ruwan%20Puraya%20.MP3");
                    text = listitems_tag[6];
                } else if (position == 7 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Kageda%20Gon%20Wassa%20-%20Clarance%20Wijewardana%20And%20Indrani%20Perera.MP3");
                    text = listitems_tag[7];
                } else if (position == 8 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Malata_Bambareku_Se.mp3");
                    text = listitems_tag[8];
                } else if (position == 9 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Kanda_Surinduni_Obe.mp3");
                    text = listitems_tag[9];
                } else if (position == 10 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Gamen_Liyumak.mp3");
                    text = listitems_tag[10];
                } else {
                    // This asks to connect and returns, so the code after the chain never runs
                    // without a song chosen.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The visualizer and labels are looked up on every click. vusikView is first
                // assigned here, so the branches above only touch it once an earlier click has
                // already set it.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);


                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);



                // The old player is released before a new one is built. Once mediaPlayer1 changes
                // below, the old polling loop sees a different player and exits.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream synchronously and returns null if
                // preparing fails, for example when the address cannot be reached.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    // The field is now null, so the older polling loop stops. The method returns
                    // before any seek or volume listener or new thread is set up.
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With looping on, the song restarts instead of completing, so the position wraps
                // back to 0 and the polling loop keeps reporting.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Playback starts at half volume on both channels, the same gain a volume bar
                // progress of 50 would set.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                // Because the bar counts in milliseconds, its progress maps straight onto seekTo.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only drags by the user seek. The handler's setProgress each second also
                        // fires this callback, but with fromUser false, so it never loops back
                        // into seekTo.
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


                // Volume Bar
                volumeBar = findViewById(R.id.volumeBar);


                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps bar progress onto the 0.0 to 1.0 gain that MediaPlayer takes: 50
                        // gives 0.5 on each channel.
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

                // Thread
                final MediaPlayer player = mediaPlayer1;
                // The player is captured in a final local so the loop can tell when the field has
                // moved on. The thread runs off the UI thread, so it only sends messages and never
                // touches views itself.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The loop rereads the field on every pass, and it ends once mediaPlayer1
                        // holds another player or null. Every item click starts one more such
                        // loop.
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // If the player is released between the loop check and this call,
                                // getCurrentPosition throws IllegalStateException. That is caught,
                                // and the loop then checks the field again.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                // The one-second sleep sets how often the bar and both labels
                                // refresh.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();
            }

            // Formats milliseconds as minutes and two-digit seconds: 65000 is 1 min 5 s, giving
            // 1:05. Minutes are not capped at 59, so 3700000 gives 61:40.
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



        // On ringing and on off-hook it takes the same steps as the pause path of playBtnClick.
        // Nothing resumes when the call ends, so the user has to press play again.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying())
                    {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: nothing to do
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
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
        // getSystemService may return null, and in that case no listener is registered and calls
        // do not pause playback.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }


        // Fades the whole screen in on start, while list01 slides up with its own animation.
        rootLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootLayout.setAnimation(fade_in);








    }

    /**
     * Called from the layout; it toggles on the player's current state. A paused player, or a new
     * one that has not started, begins playing and the notes animation resumes. A playing one
     * pauses. A player stopped in onItemClick never reaches here, because the same click replaces
     * it with a fresh one.
     */
    public void playBtnClick(View view)
    {
        if (!mediaPlayer1.isPlaying())
        {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            // Starting
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);

        }
        else if(mediaPlayer1.isPlaying())
        {
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            // Pause
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    /**
     * Stops playback before finishing the screen; releasing the player is left to onDestroy.
     */
    @Override
    public void onBackPressed() {
        if(mediaPlayer1 != null) {
            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.stop();
            }
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends its polling thread; the call listener goes too.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            // Setting the field to null is what makes the polling loop's identity check fail.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the listener, so calls after the screen closes no longer
            // reach this activity's player.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    /**
     * Returns true while a network is still connecting as well as when it is connected, and false
     * when there is no active network. A click can therefore pass this check before the link is
     * usable, and MediaPlayer.create then decides whether the song loads.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
