/*
 * Streams one of ten songs chosen from a list and plays it on loop, with a position bar, a volume
 * bar, elapsed and remaining time labels, and a falling-notes animation. Picking a row only stops
 * any playing track and records songUri and text. The shared code after the branches then replaces
 * the MediaPlayer, wires both seek bars and starts a thread that posts the position to a Handler
 * once a second. playBtnClick toggles play and pause, a phone-state listener pauses playback
 * during calls, and onDestroy releases the player and unregisters that listener.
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
 * mediaPlayer1 is the one shared player. The list listener replaces it, and the polling thread
 * compares against it to know when to stop. The button, the call listener and the lifecycle
 * methods all act on whichever instance it holds at that moment.
 */
public class gramaphone extends AppCompatActivity {

    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    /**
     * Duration of the current track in milliseconds, read once after the player is created. It
     * serves both as the position bar's maximum and as the base for the remaining-time label.
     */
    int totalTime;
    Button playBtn;
    TextView elapsedTimeLabel, remainingTimeLabel;
    /**
     * songUri and text are set by the chosen branch and read by the shared code after the
     * branches, so together they describe the last song picked while online.
     */
    private Uri songUri;
    private String text;
    private VusikView vusikView;
    public TextView songNameText;
    private ListView list01;
    private Animation downtotop;
    private static int SPLASH_TIME_OUT = 4000;
    Animation fade_in;
    RelativeLayout rootLayout;

    ListView listView;
    SeekBar positionBar, volumeBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gramaphone);

        playBtn = findViewById(R.id.playBtn);
        // The play button does nothing until a song is picked. It becomes inert again whenever a
        // player cannot be created.
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        // listView is the same view as list01, so it gets the adapter, the click listener and the
        // animation.
        listView = findViewById(R.id.list01);
        // Defined Array values to show in ListView
        final String[] values = new String[] { "01. \u0dc3\u0dd2\u0dbb\u0dd2 \u0db6\u0dd4\u0daf\u0dca\u0db0\u0d9c\u0dba\u0dcf",
                "02. \u0d85\u0da9\u0dd4 \u0d9a\u0dd4\u0dbd\u0dda",
                "03. \u0dc1\u0dca\u200d\u0dbb\u0dd3 \u0dbb\u0dcf\u0dc4\u0dd4\u0dbd \u0dc4\u0dd2\u0db8\u0dd2\u0d9c\u0dda",
                "04. \u0dc4\u0dbb\u0dd2\u0db8\u0dd2 \u0dbb\u0da2 \u0dc3\u0dd0\u0db4\u0dcf",
                "05. \u0dc3\u0dd3\u0dad\u0dcf \u0db8\u0dcf \u0dc3\u0dd2\u0dbb\u0dd2\u0dba\u0dcf",
                "06. \u0db6\u0dd0\u0dc3 \u0dc3\u0dd3\u0dad\u0dbd \u0d9c\u0d9f\u0dd4\u0dbd\u0dda",
                "07. \u0db8\u0dc0\u0dca\u0db4\u0dd2\u0dba\u0ddc \u0d86\u0daf\u0dd3",
                "08. \u0db8\u0dc4 \u0db6\u0ddc\u0db0\u0dd2 \u0db8\u0dd6\u0dbd\u0dda",
                "09. \u0daf\u0dd0\u0da9\u0dd2\u0d9a\u0dbd \u0db8\u0dcf\u0dad\u0dcf",
                "10. \u0daf\u0dc3 \u0db6\u0dbd \u0db0\u0dcf\u0dbb\u0dd3",
                };

        // songNames holds the same entries as values, minus the number prefix. Row n shows
        // values[n] and branch n reads songNames[n], so both arrays must stay in the same order.
        final String[] songNames = new String[] { "\u0dc3\u0dd2\u0dbb\u0dd2 \u0db6\u0dd4\u0daf\u0dca\u0db0\u0d9c\u0dba\u0dcf",
                "\u0d85\u0da9\u0dd4 \u0d9a\u0dd4\u0dbd\u0dda",
                "\u0dc1\u0dca\u200d\u0dbb\u0dd3 \u0dbb\u0dcf\u0dc4\u0dd4\u0dbd \u0dc4\u0dd2\u0db8\u0dd2\u0d9c\u0dda",
                "\u0dc4\u0dbb\u0dd2\u0db8\u0dd2 \u0dbb\u0da2 \u0dc3\u0dd0\u0db4\u0dcf",
                "\u0dc3\u0dd3\u0dad\u0dcf \u0db8\u0dcf \u0dc3\u0dd2\u0dbb\u0dd2\u0dba\u0dcf",
                "\u0db6\u0dd0\u0dc3 \u0dc3\u0dd3\u0dad\u0dbd \u0d9c\u0d9f\u0dd4\u0dbd\u0dda",
                "\u0db8\u0dc0\u0dca\u0db4\u0dd2\u0dba\u0ddc \u0d86\u0daf\u0dd3",
                "\u0db8\u0dc4 \u0db6\u0ddc\u0db0\u0dd2 \u0db8\u0dd6\u0dbd\u0dda",
                "\u0daf\u0dd0\u0da9\u0dd2\u0d9a\u0dbd \u0db8\u0dcf\u0dad\u0dcf",
                "\u0daf\u0dc3 \u0db6\u0dbd \u0db0\u0dcf\u0dbb\u0dd3",
                };

        // Define a new Adapter
        // First parameter - Context
        // Second parameter - Layout for the row
        // Third parameter - ID of the TextView to which the data is written
        // Forth - the Array of data
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);


        // Assign adapter to ListView
        listView.setAdapter(adapter);
        // ListView Item Click Listener

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Ten branches match the ten rows. Each one stops a playing track, resets the icon
                // and the notes, enables the button, and records the song's address and title.
                // isOnline runs only once the position matches.
                if(position == 0 && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        // vusikView is non-null here, because mediaPlayer1 can only be non-null
                        // after an earlier selection reached the lookup of vusikView below.
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/Sirbuddhagaya_Vihare.mp3");
                    text = songNames[0];

                }
                else if (position == 1 && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/16_Adukale_selaveema.mp3");
                    text = songNames[1];
                }else if (position == 2 && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/20_Sri_Rahula_Himige_name.mp3");
                    text = songNames[2];
                }else if (position == 3 && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/harimi_raja_sepa.mp3");
                    text = songNames[3];
                }else if (position == 4 && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/seetha_ma_siriya.mp3");
                    text = songNames[4];
                }else if (position == 5 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/basa_seethala_gagule.mp3");
                    text = songNames[5];
                }else if (position == 6 && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/17_Mawpiyo_Adi.mp3");
                    text = songNames[6];
                }else if (position == 7 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/MAHA_BODI_MULE.mp3");
                    text = songNames[7];
                }else if (position == 8 && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/06_Dadikalamatha.mp3");
                    text = songNames[8];
                }else if (position == 9 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gramaphone_songs/RA_Chandrasena_Dasa.mp3");
                    text = songNames[9];
                }else {
                    // Reached when offline or for a position without a branch. It asks to connect
                    // to the internet.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    // Returning here keeps the current player, if there is one, exactly as it was,
                    // and skips the shared setup below.
                    return;
                }

                // These views are looked up again on every selection; each lookup returns the same
                // view.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);

                songNameText.setText(text);
                // The old player is released before a new one is created. Its polling thread may
                // briefly hit IllegalStateException on the released player, which the thread
                // catches, until the field is reassigned and the thread's identity test fails.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream synchronously on the UI thread and
                // returns null if that fails, for example when the address cannot be reached.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // On failure, mediaPlayer1 stays null. That stops the old polling thread and
                // disables the button, so playBtnClick cannot reach a null player.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                mediaPlayer1.setLooping(true);  // Sets music to loop for continuous playback
                // The new track is set to the beginning at half volume, but it only starts playing
                // once the play button is pressed.
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                // Setting the maximum to the duration makes the bar's progress count in
                // milliseconds, the same unit used by seekTo and getCurrentPosition.
                positionBar.setMax(totalTime);
                positionBar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only drags by the user seek. Progress set by the handler arrives
                                // with fromUser false, so the once-a-second updates never feed
                                // back into seekTo.
                                if (fromUser) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        });

                volumeBar = findViewById(R.id.volumeBar);
                volumeBar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar volumeBar, int progress, boolean fromUser) {
                                // A progress of 50 gives 0.5 on both channels. The listener reads
                                // mediaPlayer1 at the moment of each change, so it always targets
                                // the current player.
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

                // Polls the playback position once per second and hands it to handler, because the
                // views may only be updated on the UI thread. A new thread starts on each
                // selection and ends once another player replaces its own.
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop stops as soon as the shared field no longer holds this thread's
                        // player. While that song stays selected, the thread keeps polling even
                        // when playback is paused.
                        while (mediaPlayer1 == player) {
                            // The position in milliseconds travels in msg.what. The one-second
                            // sleep sets the update rate. Interrupts and IllegalStateException
                            // from a released player are swallowed, and the loop simply tests the
                            // field again.
                            try {
                                Message msg = new Message();
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {}
                        }
                    }
                }).start();
            }

            // Built without a Looper argument, this Handler binds to the thread that creates it.
            // The anonymous listener is created in onCreate on the UI thread, so these view
            // updates run there even though the messages are posted from the polling thread.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // With totalTime 200000 and currentPosition 75000, remainingtime is 125000,
                    // and the label reads "- 2:05".
                    int remainingtime = totalTime - currentPosition;
                    String remainingTime = createTimeLabel(remainingtime);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Converts milliseconds to m:ss, padding seconds below 10 with a zero and never
            // capping minutes. 125000 gives min 2 and sec 5, so "2:05". 59999 gives "0:59",
            // because integer division drops the remainder.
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


        // Phone Listener
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause only a player that is playing, so a paused or
                // absent player is left alone. The idle state does nothing, so playback does not
                // resume after a call.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // Incoming call: Pause music
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // Not in call
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // A call is dialing, active or on hold
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Kick off the listener
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // When no telephony service is available, the listener is simply never registered and
        // calls do not pause playback.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Here i1 is the root layout, so the whole screen fades in.
        rootLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootLayout.setAnimation(fade_in);
    }


    /**
     * Toggles on isPlaying. Starting also starts and resumes the note animation and shows the
     * pause icon; pausing stops the notes and shows the play icon. It relies on mediaPlayer1 being
     * non-null, which the button's clickable state is kept in step with.
     */
    public void playBtnClick(View view) {
        // Is music currently playing?
        if (mediaPlayer1.isPlaying() == false) {
            // No music is playing.
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();   // Play music.
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        } else if (mediaPlayer1.isPlaying() == true) {
            // We want to pause.
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();   // Pause music.
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    /**
     * Stops a playing track before finishing. Releasing the player is left to onDestroy.
     */
    @Override
    public void onBackPressed() {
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
            // Once the field is null, the null checks in the call listener and in onBackPressed
            // treat the player as absent.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the same listener instance that was registered in onCreate.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or still connecting. A null
     * from getActiveNetworkInfo gives false, and this method is consulted for each row before
     * anything is recorded.
     */
    protected boolean isOnline(){

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()){
            return true;

        } else {
            return false;
        }
    }
}
