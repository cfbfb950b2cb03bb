/*
 * Streams one of seven fixed instrument recordings over the network and plays it with a position
 * bar, a volume bar, time labels and a vusikView animation. Tapping a list row checks
 * connectivity, stops and releases any current player, creates a new looping MediaPlayer for that
 * row's URI and wires both seek bars to it. A background thread polls that player's position once
 * a second and posts it to a main-thread Handler, which moves the position bar and rewrites the
 * elapsed and remaining labels. The play button toggles playback, and a call-state listener pauses
 * it during calls. Back press stops the player, and onDestroy releases it.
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

public class instruments extends AppCompatActivity {

    //Defining Variables
    public TextView songNameText;
    private Animation downtotop;
    Animation fade_in;
    private static int SPLASH_TIME_OUT = 4000;
    private VusikView vusikView;
    RelativeLayout logoLayout;
    /**
     * Shared by the click handler, both seek bars, the polling thread, the call listener,
     * playBtnClick and the lifecycle methods. It is null until the first successful row click and
     * is replaced on every later one.
     */
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    /**
     * Length of the current track in milliseconds. It is the position bar's maximum and the base
     * for the remaining-time label.
     */
    int totalTime;
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    SeekBar positionBar;
    SeekBar volumeBar;
    private ListView list01;
    ListView listView;
    private String text;
    /**
     * songUri and text are set by the chosen branch of onItemClick and read right after it to
     * build the player and the title.
     */
    private Uri songUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruments);
        playBtn = findViewById(R.id.playBtn);
        // playBtnClick uses mediaPlayer1 directly, so the button stays unclickable until a row
        // click has created a player.
        playBtn.setClickable(false);
        //for listView
        list01=findViewById(R.id.list01);
        //for transition effect
        downtotop = AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(downtotop);

        //retrieve listView from page xml
        listView = findViewById(R.id.list01);
        //setup variables asign data to it
        final String[] items={"01. ජල තරංග","02. සන්තූර්","03. වීණා","04. වයලීන්","05. සිතාර්","06. තබ්ලා","07. දිල්රුබා"};
        // Must stay index-aligned with items: val[i] is the title shown for row i, without the
        // number prefix.
        final String[] val={"ජල තරංග","සන්තූර්","වීණා","වයලීන්","සිතාර්","තබ්ලා","දිල්රුබා"};
        //set variables to listView
        android.widget.ArrayAdapter adapter = new ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,items);
        // Row positions 0 to 6 follow the order of items and match the branches in onItemClick
        // below.
        listView.setAdapter(adapter);
        //if clicked listView option
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //updates the seek bar and time labels with the current position
            private Handler handler = new Handler() {
                //if message handle
                @Override
                public void handleMessage(Message msg) {
                    // The Handler was built on the main thread, so this runs there, and msg.what
                    // carries the player position in milliseconds.
                    int currentPosition = msg.what;
                    positionBar.setProgress(currentPosition);

                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For a 180000 ms track at 65000 ms this gives 115000 ms, shown as "- 1:55".
                    String remainingTime = createTimeLabel(totalTime - currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);

                }
            };

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch needs both the matching position and a live connection. Being
                // offline on any row falls through to the toast in the final else.
                if(position==0 && isOnline()) {

                    // A non-null mediaPlayer1 means an earlier click already looked up vusikView,
                    // so pausing it here only happens after that lookup.
                    if (mediaPlayer1 != null)
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    playBtn.setClickable(true);
                    playBtn.setClickable(true);

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/instrument/jalatharanga.mp3");
                    text = val[0];
                }
                else if(position==1 && isOnline()) {
                    if (mediaPlayer1 != null)
                        if (mediaPlayer1.isPlaying()) {

                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/instrument/santhuur.mp3");
                    text = val[1];
                }
                else if(position==2 && isOnline()) {
                    if (mediaPlayer1 != null)
                        if (mediaPlayer1.isPlaying()) {

                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/instrument/veena.mp3");
                    text = val[2];
                }

                else if(position==3 && isOnline()) {
                    if (mediaPlayer1 != null)
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/instrument/wayalin.mp3");
                    text = val[3];
                }
                else if(position==4 && isOnline()) {
                    if (mediaPlayer1 != null)
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/instrument/sithar.mp3");
                    text = val[4];
                }
                else if(position==5 && isOnline()) {
                    if (mediaPlayer1 != null)
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/instrument/thabla.mp3");
                    text = val[5];
                }
                else if(position==6 && isOnline()) {
                    if (mediaPlayer1 != null)
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/instrument/dilruba.mp3");
                    text = val[6];
                }
                else{
                    //no network connection: ask to connect
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    // Returning here leaves any existing player and its state untouched.
                    return;
                }
                /*retrive to view*/
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);
                //setup media player
                if (mediaPlayer1 != null) {
                    // The old player is released before the new one is made. Its polling thread
                    // exits once the field is reassigned below, because the field no longer
                    // matches its captured player.
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream synchronously and returns null if that
                // fails, for example when the URI cannot be reached.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    // mediaPlayer1 is now null, so the play button is locked again until another
                    // row click succeeds.
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                //looping true non stop
                mediaPlayer1.setLooping(true);

                mediaPlayer1.seekTo(0);

                // A starting gain of 0.5 corresponds to a volume bar progress of 50 under the
                // scale used below.
                mediaPlayer1.setVolume(0.5f, 0.5f);

                totalTime = mediaPlayer1.getDuration();

                //setup variavles on SeekBar
                positionBar = findViewById(R.id.positionBar);
                // The bar's units are milliseconds, so progress can be passed straight to seekTo.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only user drags seek the player. The Handler's own setProgress
                                // calls arrive with fromUser false and must not seek the player.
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

                //setup variavles on Volume
                volumeBar = findViewById(R.id.volumeBar);
                // Like the position listener, this reads the mediaPlayer1 field at each event.
                // Registering it again on every click keeps it aimed at the newest player.
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Progress is divided by 100 to get the gain, so a progress of 75
                                // becomes 0.75 on both channels.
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

                //setup thread process bar
                final MediaPlayer player = mediaPlayer1;
                // player holds this click's instance, so the thread can tell when a newer player
                // has replaced it.
                new Thread((new Runnable() {
                    //start thread
                    @Override
                    public void run() {
                        // This reads the field on every pass, so after another row is picked it
                        // ends and the newer player's thread reports.
                        while (mediaPlayer1 == player) {

                            try {

                                Message msg = new Message();
                                // If the player was released between the loop check and this call,
                                // getCurrentPosition throws IllegalStateException. The empty catch
                                // swallows it, and the loop condition is then checked again.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                // This one-second period sets how often the bar and labels
                                // refresh.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }

                    }
                })).start();
                //end thread
            }
            //formats milliseconds as m:ss
            public String createTimeLabel(int time) {
                int MilliSecond, Second, microSecond;
                String timeLabel = "";
                // Dividing time by 1000 gives whole seconds, and /60 and %60 split them into
                // minutes and seconds. For example, 125000 ms gives 125, then 2 and 5, returned as
                // 2:05.
                microSecond = time / 1000;
                MilliSecond = microSecond / 60;
                Second = microSecond % 60;

                timeLabel += MilliSecond + ":";
                // Single-digit seconds are padded, so 2:5 becomes 2:05, while minutes are not
                // padded.
                if (Second < 10) timeLabel += "0";
                timeLabel += Second;

                return timeLabel;
            }
        });//end of listView onClick
        //if calling
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    // An active call and ringing both pause playback and the animation and reset
                    // the button icon. The idle state resumes nothing, so the user must press play
                    // again.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        //Call device is in call state
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.pause();
                            vusikView.pauseNotesFall();
                            playBtn.setBackgroundResource(R.drawable.play);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        //Call if device has incoming call
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.pause();
                            vusikView.pauseNotesFall();
                            playBtn.setBackgroundResource(R.drawable.play);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:

                        //Open When Phone Settle down
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }

        };

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            // The listener is removed in onDestroy by listening again with LISTEN_NONE.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        //page onLoad Animation load
        logoLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        logoLayout.setAnimation(fade_in);

    }

    public void playBtnClick(View view) {
        // Playback toggles on the player's current state. Starting also starts vusikView before
        // resuming its falling notes.
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        } else {
            if (mediaPlayer1.isPlaying()) {
                Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
                mediaPlayer1.pause();
                vusikView.pauseNotesFall();
                playBtn.setBackgroundResource(R.drawable.play);
            }
        }
    }

    //if moving back stop the mediaPlayer
    @Override
    public void onBackPressed() {
        // Playback is stopped before finishing, and the player itself is released later in
        // onDestroy.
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
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    //check network connection
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline,
        // while a network that is still connecting counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }
}
