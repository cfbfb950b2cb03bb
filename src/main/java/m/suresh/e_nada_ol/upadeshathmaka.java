/*
 * Lets the user pick one of ten songs from a list and plays it from the network, with play/pause,
 * seek and volume controls and a falling-notes animation. A row tap first checks that the device
 * is online. It then stops and releases any current player and creates a new looping MediaPlayer
 * for that row's URI. It wires the seek and volume bars to that player and starts a thread that
 * sends the position once a second to a handler, which moves the position bar and rewrites the
 * elapsed and remaining labels. The play button only toggles that player, and a phone-state
 * listener pauses it when a call rings or goes off-hook.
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

public class upadeshathmaka extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 4000;
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Duration of the current song in milliseconds, read once when its player is created; the
     * handler subtracts the current position from it for the remaining-time label.
     */
    int totalTime;
    Button playBtn;
    ListView listView;
    private Animation downtotop;
    private ListView list01;
    private VusikView vusikView;
    public TextView songNameText;
    /**
     * URI of the song picked by the latest successful row tap; each branch of the click handler
     * sets it just before the player is created from it.
     */
    private Uri songUri;
    Animation fade_in;
    RelativeLayout fadeLayout;
    /**
     * Short title of the picked song, copied from songNames and shown in songNameText.
     */
    private String text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upadeshathmaka);


        playBtn = findViewById(R.id.playBtn);
        // Starts unclickable because playBtnClick uses mediaPlayer1 straight away, and no player
        // exists until a row has been tapped and its player created.
        playBtn.setClickable(false);
        list01 = findViewById(R.id.list01);


        // The list slides in with the btm_to_top animation when the screen opens.
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        // listView and list01 both refer to the same list01 view; the adapter and the click
        // handler are attached through listView.
        listView = findViewById(R.id.list01);


        // These are the row labels. Position i here matches entry i in songNames and the
        // branch for position i in the click handler.
        final String[] sinhalasongs = new String[]{
                "01. \u0d85\u0dc4\u0db1\u0dca\u0db1 \u0db8\u0d9c\u0dd9 \u0dc4\u0ddc\u0db3",
                "02. \u0daf\u0dd0\u0da9\u0dd2\u0d9a\u0dc5 \u0db8\u0dcf\u0dad\u0dcf",
                "03. \u0daf\u0dd6 \u0db4\u0dd4\u0dad\u0dd4\u0db1\u0dda \u0dbb\u0da7 \u0d85\u0db4\u0dda\u0dba",
                "04. \u0dc4\u0dd2\u0dad\u0db1\u0dca\u0db1\u0d9a\u0ddd \u0d85\u0dba\u0dd2\u0dba\u0dda",
                "05. \u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0dc0 \u0dc3\u0db8\u0d9f \u0dc4\u0ddc\u0db3 \u0dc4\u0dd2\u0dad",
                "06. \u0db8\u0dc0\u0dca\u0db4\u0dd2\u0dba\u0ddc \u0d86\u0daf\u0dd3",
                "07. \u0db1\u0ddc\u0db8\u0d9f \u0db1\u0ddc\u0dba\u0db1\u0dca \u0db4\u0dd4\u0dad\u0dda",
                "08. \u0db4\u0dcf\u0db1\u0dca \u0d9a\u0dd2\u0dbb\u0dd2\u0dad\u0dca\u0dad\u0dcf",
                "09. \u0db4\u0dd2\u0da7 \u0daf\u0dd3\u0db4 \u0daf\u0dda\u0dc1 \u0da2\u0dba\u0d9c\u0dad\u0dca\u0dad\u0dcf",
                "10. \u0dc3\u0db8\u0db1\u0dca \u0dc0\u0dd0\u0dbd\u0dda \u0db8\u0dbd\u0dca"

        };


        // These are the shorter titles shown in songNameText for the chosen row. They must keep
        // the same order and length as sinhalasongs.
        final String[] songNames = new String[]{
                "\u0d85\u0dc4\u0db1\u0dca\u0db1 \u0db8\u0d9c\u0dd9 \u0dc4\u0ddc\u0db3",
                "\u0daf\u0dd0\u0da9\u0dd2\u0d9a\u0dc5 \u0db8\u0dcf\u0dad\u0dcf",
                "\u0daf\u0dd6 \u0db4\u0dd4\u0dad\u0dd4\u0db1\u0dda",
                "\u0dc4\u0dd2\u0dad\u0db1\u0dca\u0db1\u0d9a\u0ddd \u0d85\u0dba\u0dd2\u0dba\u0dda",
                "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0dc0 \u0dc3\u0db8\u0d9f",
                "\u0db8\u0dc0\u0dca\u0db4\u0dd2\u0dba\u0ddc \u0d86\u0daf\u0dd3",
                "\u0db1\u0ddc\u0db8\u0d9f \u0db1\u0ddc\u0dba\u0db1\u0dca \u0db4\u0dd4\u0dad\u0dda",
                "\u0db4\u0dcf\u0db1\u0dca \u0d9a\u0dd2\u0dbb\u0dd2\u0dad\u0dca\u0dad\u0dcf",
                "\u0db4\u0dd2\u0da7 \u0daf\u0dd3\u0db4 \u0daf\u0dda\u0dc1",
                "\u0dc3\u0db8\u0db1\u0dca \u0dc0\u0dd0\u0dbd\u0dda \u0db8\u0dbd\u0dca",

        };

        // Uses the platform's one-line row layout, so each row shows one entry of sinhalasongs in
        // its text1 view and the click position is that entry's index.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, sinhalasongs);
        listView.setAdapter(adapter);



         // The anonymous listener also owns the handler and createTimeLabel below, so the ticker
         // thread and the label formatting live inside it.
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each branch needs both its position and isOnline(); a tap while offline falls
                // through every branch to the final else.
                if (position == 0 && isOnline()) {
                    // The stop and icon reset run only when a player exists and is playing.
                    // vusikView is assigned before the first player is created, so it is never
                    // null here.
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }

                    // Lets playBtnClick run once a song is picked; it is turned off again if the
                    // player cannot be created.
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/005_ahanna_mage_hoda.mp3");
                    // Index 0 matches position 0, and the other branches follow the same rule.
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
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/06_dadikalamatha.mp3");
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
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/du_puthune_rata_apeya.mp3");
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
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/hithannako_aiye_sinhala.mp3");
                    text = songNames[3];
                }

                else if (position == 4 && isOnline()) {

                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/karunawa_samaga_hoda_hitha.mp3");
                    text = songNames[4];
                }

                else if (position == 5 && isOnline()) {

                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/17_awpiyo_adi.mp3");
                    text = songNames[5];
                }
                else if (position == 6 && isOnline()) {

                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/nomaga_noyan_puthe.mp3");
                    text = songNames[6];
                }
                else if (position == 7 && isOnline()) {

                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/pankiriththa.mp3");
                    text = songNames[7];
                }
                else if (position == 8 && isOnline()) {

                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/pita_deepa_desha_jaya.mp3");
                    text = songNames[8];
                }
                else if (position==9 && isOnline()) {

                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    }

                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/saman_waele_mal_c_d_fonseka.mp3");
                    text = songNames[9];
                }


                else {
                    // Runs for any tap made while offline. It shows a short toast and returns
                    // before the player, labels or bars are touched, so the previous song's state
                    // is left as it was.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;

                }

                // These views are looked up again on every successful tap; vusikView must be set
                // here before any later branch or playBtnClick calls it.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

                songNameText = findViewById(R.id.text_song_name);
                // Shows the short title chosen by the branch above.
                songNameText.setText(text);

                if (mediaPlayer1 != null) {
                    // The old player is released before the field is replaced. This also ends that
                    // player's ticker thread, because its loop runs only while mediaPlayer1 is
                    // still the same object.
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream before returning and gives null if it
                // cannot, for example when the URI cannot be reached.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    // With no player, the play button is made unclickable again so playBtnClick
                    // cannot run on a null field.
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The song loops, starts from 0 ms and plays at half volume on both channels until
                // the volume bar is moved.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // The position bar's maximum is this duration, so progress values on that bar are
                // positions in milliseconds.
                totalTime = mediaPlayer1.getDuration();

                //Position bar.
                positionBar = findViewById(R.id.positionBar);
                // For example, a 180000 ms song gives the bar a range of 0 to 180000, and a drag
                // to 90000 seeks to the middle.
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
                                // Only drags by the user seek. The handler's own setProgress calls
                                // also reach this method with fromUser false, and without this
                                // check they would seek the player every second.
                                if (fromUser) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        }
                );




                // Volume Bar.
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
                                // The progress is divided by 100 to get the volume, so progress 50
                                // sets 0.5 on both left and right channels.
                                float volumeNum = progress / 100f;
                                mediaPlayer1.setVolume(volumeNum, volumeNum);
                            }
                        }
                );



                // This background ticker posts the current position in ms once a second. The
                // handler then updates the views on the main thread. It loops while mediaPlayer1
                // is its player, and a new thread starts on every row tap.
                final MediaPlayer player = mediaPlayer1;
                // The thread keeps its own copy of the player in player, so it can tell when
                // mediaPlayer1 has been replaced or cleared.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop ends as soon as the field holds a different player or null,
                        // which happens after a new row tap or in onDestroy.
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in the message's int what
                                // field, so no other object is needed for it.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }

                    }
                }).start();
            }

            // The Handler is built without a Looper while onCreate runs, so it binds to the main
            // thread. That is why the views can be changed in handleMessage.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For example, with totalTime 180000 and position 125000, the remaining time
                    // is 55000 ms, shown as "- 0:55".
                    int remainingTime = totalTime - currentPosition;
                    String remaininingTime = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remaininingTime);


                }
            };

            // Turns milliseconds into minutes and seconds. For example, 125000 gives min 2 and sec
            // 5, and the zero pad makes it "2:05". Minutes are not padded and there is no hour
            // field, so 3725000 gives "62:05".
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

        // The listener only pauses and never resumes, so after a call the user must press play
        // again.
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Pausing also stops the note animation and swaps the button back to the play
                // icon, so the UI matches the player.
                if(state == TelephonyManager.CALL_STATE_RINGING){
                    //Incoming call: Pause music
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

                }else if(state == TelephonyManager.CALL_STATE_IDLE){
                    //Not in call: nothing to do
                }else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                    //A call is dialing, active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

                }
                // The superclass call comes after this class's own handling of each state.
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener is registered only when the telephony service is available; it stays active
        // until onDestroy removes it with LISTEN_NONE.
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }


        fadeLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The layout with id i1 fades in when the screen opens.
        fadeLayout.setAnimation(fade_in);

    }

    /**
     * Toggles the current player between playing and paused and keeps the note animation and
     * button icon in step with it. A row tap must have created mediaPlayer1 first, which is what
     * the button's clickable flag guards.
     */
    public void playBtnClick(View view){
        if(!mediaPlayer1.isPlaying()){
            // Not playing: start
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            // start resumes a paused player from its position; after a stop in the click handler a
            // new player has already replaced the stopped one.
            mediaPlayer1.start();

            // vusikView.start and resumeNotesFall are both called here, so the animation runs
            // whether or not it had been started before.
            vusikView.start();
            vusikView.resumeNotesFall();


            playBtn.setBackgroundResource(R.drawable.pause);

        } else if (mediaPlayer1.isPlaying()) {
            // Playing: pause
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca", Toast.LENGTH_SHORT).show();
            // pause keeps the position, so the next press carries on from the same point.
            mediaPlayer1.pause();

            vusikView.pauseNotesFall();


            playBtn.setBackgroundResource(R.drawable.play);


        }
    }


    @Override
    public void onBackPressed() {
        if(mediaPlayer1!=null) {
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
            // The field is cleared after release, so later null checks see no player and the
            // ticker loop sees that its player is gone.
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Treats a network that is still connecting as online, so a tap can go ahead before the
     * connection is fully up.
     */
    protected boolean isOnline() {
        ConnectivityManager connManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

}
