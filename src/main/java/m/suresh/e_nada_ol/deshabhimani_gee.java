/*
 * Streams one of five songs over HTTP, picked from a list, with a play/pause button, a position
 * bar, a volume bar and elapsed and remaining time labels. A row tap checks the connection and
 * stops any song that is playing. It records the chosen URI and title, releases the old
 * MediaPlayer and builds a new one, wires both bars, and starts a background thread that posts the
 * playback position once a second to a Handler on the UI thread. The player, the visualizer view,
 * the labels and the duration are fields shared by the list listener, the button handler, the
 * call-state listener and the lifecycle methods. The play button is made clickable only by a row
 * tap, incoming or active calls pause playback, and onDestroy releases the player and stops call
 * monitoring.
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

public class deshabhimani_gee extends AppCompatActivity {
    public TextView songNameText;
    Button playBtn;
    /**
     * The current player. It is null before the first row tap that creates one, after a failed
     * create, and after onDestroy. Each tap replaces it rather than reusing it, and each polling
     * thread compares this field with its own player to know when to stop.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    private Uri songUri;
    /**
     * Looked up only inside a row tap, so it stays null until the first tap that gets past the
     * connection check.
     */
    private VusikView vusikView;
    Animation fade_in;
    RelativeLayout fadeLayout;
    ListView listView;
    private String text;
    private Animation downtotop;
    private ListView list01;
    private static int SPLASH_TIME_OUT = 4000;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    SeekBar volumeBar;

    /**
     * Duration of the current song in milliseconds, taken from getDuration. It is the position
     * bar's maximum and the base for the remaining-time label.
     */
    int totalTime;
    SeekBar positionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deshabhimani_gee);

        playBtn = findViewById(R.id.playBtn);
        // Nothing can be played before a row is chosen, so the button starts unclickable.
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        // listView below is found by the same id, so both fields refer to this one list view.
        list01.setAnimation(downtotop);
        listView = findViewById(R.id.list01);

        // A row's position picks both the URL branch in the click listener and the entry in
        // songNames, so the two arrays and the branches must stay aligned.
        String[] songList = new String[]{
                "01. ලංකා ලංකා",
                "02. ඉඳුනිල් ගඟුලැල්",
                "03. මේ උදාර ලංකා දීපයයි",
                "04. රත්නදීප ජන්ම භූමි",
                "05. දකුණ නැගෙනහිර"
        };

        // Titles without the number prefix, shown in the song-name label. They must stay in the
        // same order as songList.
        String[] songNames = new String[]{
                "ලංකා ලංකා", "ඉඳුනිල් ගඟුලැල්" , "මේ උදාර ලංකා දීපයයි" , "රත්නදීප ජන්ම භූමි", "දකුණ නැගෙනහිර"

        };




        // simple_list_item_1 with text1 turns each string into one plain text row.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, songList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Every branch needs both the position and a connection. A tap while offline, or a
                // position above 4, reaches the final else, which asks to connect.
                if (position == 0 && isOnline()) {
                    // Stop rather than pause, because the player is released and replaced further
                    // down. The icon and the visualizer are reset to match; the other branches
                    // repeat this step.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    // The URL is only parsed here; MediaPlayer.create opens the stream further
                    // down.
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10_9/Au-10%20-9%20geetha/05-%20LANKA%20lanka.mp3");
                    text = songNames[0];

                } else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10_9/Au-10%20-9%20geetha/09-Idunil%20Gagulal.mp3");
                    text = songNames[1];

                } else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10_9/Au-10%20-9%20geetha/10-Me%20Udaralanka.mp3");
                    text = songNames[2];

                } else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10_9/Au-10%20-9%20geetha/04-%20Rathna%20Deepa.mp3");
                    text = songNames[3];

                } else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10_9/Au-10%20-9%20geetha/01-DAKUNA%20NAGENAHIRA.mp3");
                    text = songNames[4];
                } else {
                    // Returning here leaves any current player, labels and bars as they were. The
                    // same message is shown further down when the player cannot be created.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Views are looked up here rather than in onCreate, so these fields stay null
                // until the first tap that reaches this point.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);


                // The old player is released before the field is overwritten. Replacing the field
                // also makes the previous polling thread's loop condition false, so that thread
                // ends.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream synchronously and returns null if it
                // cannot, for example when the URL does not load.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    // The field is now null and the earlier thread has stopped, so the button is
                    // disabled again until a later tap succeeds.
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With looping on, the song restarts at the end, so the position bar wraps back to
                // 0 instead of staying at totalTime.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Gain runs from 0.0 to 1.0 per channel, so 0.5f starts the song at half volume.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // In milliseconds; a song of 3:30 gives 210000.
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                // The bar counts in milliseconds, so its progress can go straight to seekTo.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
                                // fromUser filters out the setProgress calls the handler makes
                                // each second, which would otherwise seek the player to where it
                                // already is.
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
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress,
                                                          boolean fromUser) {
                                // Maps progress to gain: 50 gives 0.5f and 100 gives full volume
                                // 1.0f.
                                float volumeNum = progress / 100f;
                                mediaPlayer1.setVolume(volumeNum, volumeNum);
                            }
                        });



                // Thread (Update positionBar & timeLabel)
                final MediaPlayer player = mediaPlayer1;
                // The player is captured in a final local before the thread starts, so this thread
                // polls the player of its own tap even after the field moves on.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop runs until the field holds another player or null. Each row
                        // tap starts another such thread.
                        while (mediaPlayer1 == player) {
                            // getCurrentPosition can throw IllegalStateException on a player
                            // released before the loop notices the field change; the catch
                            // swallows it and the loop rechecks the field.
                            try {
                                Message msg = new Message();
                                // The position in milliseconds is carried in the int field
                                // msg.what.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                // A one-second interval matches the whole-second resolution of the
                                // labels.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();
            }



            // Created inside the listener set up in onCreate, so it is bound to the main looper.
            // handleMessage therefore runs on the UI thread and may touch views, and one Handler
            // serves the threads of every tap.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);
                    // Update Labels.
                    String  elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Uses the duration of the current player. For example, 210000 total and 65000
                    // position give 145000, shown as "- 2:25".
                    int remainingTime = totalTime - currentPosition;
                    String  remainingTimeText = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeText);
                }
            };

            // Converts milliseconds to m:ss and drops partial seconds. For example, 65400 gives
            // min 1 and sec 5, then "1:05". Minutes are not capped, so 3725000 gives "62:05".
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

        // Pauses rather than stops on a ringing or active call, so playBtnClick can resume from
        // the same point. The idle state does nothing, so playback does not restart by itself
        // after the call.
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if(state == TelephonyManager.CALL_STATE_RINGING){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

                }else if(state == TelephonyManager.CALL_STATE_IDLE){

                }else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // The listener is registered with the telephony service here and removed in onDestroy.
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if(telephonyManager != null){
            telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

        fadeLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeLayout.setAnimation(fade_in);

    }

    /**
     * Toggles the current player between play and pause, keeping the visualizer and the icon in
     * step. Nothing in this class calls it; its (View) signature is the one a layout onClick
     * attribute requires. It expects mediaPlayer1 to be non-null.
     */
    public void playBtnClick(View view){
        if(!mediaPlayer1.isPlaying()) {

            Toast t= Toast.makeText(getApplicationContext(), "වාදනය වේ", Toast.LENGTH_SHORT);
            t.show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        }else if(mediaPlayer1.isPlaying()){
            Toast t= Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT);
            t.show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    @Override
    public void onBackPressed() {
        // Only stops playback; the player itself is released in onDestroy after finish.
        if (mediaPlayer1!=null && mediaPlayer1.isPlaying()) {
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
     * Returns true while the active network is connected or still connecting, so a tap during
     * connection setup is accepted.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and the result is false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
