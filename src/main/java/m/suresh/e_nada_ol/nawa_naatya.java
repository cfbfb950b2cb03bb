/*
 * Plays one of four streamed songs picked from a list, with play/pause, seek and volume controls,
 * elapsed and remaining time labels, and a falling-notes animation. A list click checks
 * connectivity, stops any playing track, stores the chosen URI and title, then replaces the
 * MediaPlayer and rebinds the seek bars to it. For each player, a background thread polls the
 * playback position once a second and posts it to a Handler that updates the bar and labels on the
 * UI thread. The play button stays unclickable until a player has loaded, a phone call pauses
 * playback, and onDestroy releases the player and unregisters the call listener.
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

public class nawa_naatya extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 4000;
    RelativeLayout i1;
    Animation fade_in;
    private Uri mediaUri;
    /**
     * Looks up the same view as listView; this reference carries only the entry animation.
     */
    private ListView list01;
    private Animation downtotop;
    private VusikView vusikView;
    public TextView songNameText;
    TextView elapsedTimeLabel, remainingTimeLabel;
    private String text;

    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    ListView listView;
    Button playBtn;
    SeekBar positionBar, volumeBar;
    int totalTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nawa_naatya);

        playBtn = findViewById(R.id.playBtn);
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        listView = findViewById(R.id.list01);

        // Index i of listnames is the row shown in the list, and listsongs[i] is the title shown
        // while that row plays.
        final String[] listnames = {
                "01. මුහුදු පතුල යට ඉදලා",
                "02. අන්න බලන් සඳ",
                "03. දීකිරි දීකිරි",
                "04. සත් සියක් - කුවේණි"
        };

        final String[] listsongs = {
                "මුහුදු පතුල",
                "අන්න බලන් සඳ",
                "දීකිරි දීකිරි",
                "සත් සියක්"
        };

        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listnames);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // Each branch stops a playing track, enables the play button and stores the URI
                // and title; the player itself is built after the chain. Clicking the current song
                // stops and reloads it from the start.
                if (pos == 0 && isOnline() == true) {
                    // vusikView is only looked up below, but this branch needs a non-null player,
                    // which exists only after an earlier click already passed that lookup.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/muhudu_pathula.mp3");
                    text = listsongs[0];
                } else if (pos == 1 && isOnline() == true) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Anna%20Balansada.mp3");
                    text = listsongs[1];
                } else if (pos == 2 && isOnline() == true) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Dee_Kiri_Dee_Kiri.mp3");
                    text = listsongs[2];
                } else if (pos == 3 && isOnline() == true) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/kuweni.mp3");
                    text = listsongs[3];
                } else {
                    // offline or unknown item
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }

                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);

                songNameText.setText(text);

                //Media Player
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // The old player was released just above, so only one MediaPlayer is held at a
                // time. create returns null when the stream cannot be prepared, which is why the
                // button is disabled again before returning.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), mediaUri);
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The duration is read once per track, so the position bar's maximum and the
                // remaining-time label both work in milliseconds.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                //++++++Position Bar+++++++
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
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only drags by the user seek; the Handler's own setProgress calls
                                // arrive with fromUser false, so they don't feed back into seekTo.
                                if (fromUser) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        }
                );

                //++++Volume Bar+++++++
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Maps the bar's progress to a 0-1 gain used for both channels, so
                                // a progress of 50 gives 0.5.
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

                //Thread(Positon Bar)
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in msg.what, so the Handler
                                // needs no other payload.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {

                            }
                        }
                    }
                }).start();
            }

            //+++++++seekbar++++++++++++++++++
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For a 200000 ms track at position 125000, the labels read 2:05 and - 1:15.
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimee = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimee);
                }
            };

            public String createTimeLabel(int time) {
                String timeLabel = "";
                // Integer division truncates: 125000 ms gives min 2 and sec 5.
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Pads seconds to two digits, so 5 becomes 05 while minutes stay unpadded.
                if (sec < 10)
                    timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }
        });

        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                // Both ringing and an answered call pause playback; idle does nothing, so music
                // stays paused after the call until the user presses play.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //incoming call
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // nothing to do while idle
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //Call is established
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Registers the listener so calls pause playback; onDestroy unregisters it with
        // LISTEN_NONE.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        //Fade in Animation
        i1 = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        i1.setAnimation(fade_in);
    }

    /**
     * Toggles between playing and paused. It relies on a loaded player, which is why the button
     * stays unclickable until a list click has created one.
     */
    public void playBtnClick(View view){

        //start Audio
        if(mediaPlayer1.isPlaying()==false){
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            // start begins the view and resumeNotesFall restarts the falling notes that the pause
            // path and song switches stop.
            vusikView.start();
            vusikView.resumeNotesFall(); //Animation will be added when music is playing
            playBtn.setBackgroundResource(R.drawable.pause);
        }

        //pause Audio
        else if(mediaPlayer1.isPlaying() == true){
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops only a playing track before finishing; the player is released later in onDestroy.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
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
            // Setting the field to null is what makes the polling thread's identity check fail, so
            // it exits.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Counts a network as usable when it is connected or still connecting; with no active network
     * it returns false and the click shows a message instead.
     */
    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()){
            return true;
        }

        return false;
    }
}
