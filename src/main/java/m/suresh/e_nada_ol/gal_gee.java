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
 * Screen that lists two songs, streams the chosen one and keeps the position bar, time labels,
 * falling-notes view and play button in step with it. Playback pauses when a call rings or is
 * answered.
 */
public class gal_gee extends AppCompatActivity {

    //total duration of the song
    int totalTime;

    //for viewing the animation
    private VusikView vusikView;

    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;

    public TextView songNameText;

    //to play the background music
    MediaPlayer mediaPlayer1;
    PhoneStateListener phoneStateListener;
    SeekBar volumeBar;
    Button playBtn;
    SeekBar positionBar;
    private ListView list01;

    private Uri mediaUri;

    private String text;


    //fade in logo image
    RelativeLayout fadeLayout;
    Animation fade_in;

    //for bottom to top
    private Animation downtotop;

    private static int SPLASH_TIME_OUT = 4000;

    //to create the list view
    ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gal_gee);

        //play button stays disabled until a song is chosen
        playBtn=findViewById(R.id.playBtn);
        // Kept unclickable until a list item creates mediaPlayer1, because playBtnClick uses
        // mediaPlayer1 without a null check.
        playBtn.setClickable(false);

        //Bottom to top animation (list01)
        list01=findViewById(R.id.list01);
        //Bottom to top animation (start)
        downtotop= AnimationUtils.loadAnimation(this,R.anim.btm_to_top);
        list01.setAnimation(downtotop);
        //end


        //to activate the list view
        listView = findViewById(R.id.list01);

        //to create the list view
        final String[] items={"01. තණ්ඩලේ දෙන්නා දෙපොලේ",
                "02. කන්ද නගින කොට"
        };
        // Titles shown in songNameText; index i belongs to list position i, so both arrays must
        // keep the order the branches below rely on.
        final String[] itemsSongs={ "තණ්ඩලේ",
                "කන්ද නගින කොට"
        };

        //link the adapter with list view
        ArrayAdapter<String> adapter= new ArrayAdapter<>( this,android.R.layout.simple_list_item_1,android.R.id.text1, items);
        listView.setAdapter(adapter);

        //to add the item click listner
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Sets the stream for the tapped row, then builds a fresh player, wires both seek bars
            // and starts a once-a-second position thread. Any other row, or no network, asks to
            // connect first.
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                //to activate the song

                //to check whether user is connected to the internet
                if (position==0 && isOnline()) {

                    // The old player is stopped before mediaPlayer1 is replaced. vusikView is
                    // non-null here because a player only exists after an earlier click assigned
                    // both.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/gal_thandale_denna_depole.mp3");
                    text = itemsSongs[0];


                } else if (position==1 && isOnline()){

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/gal_kanda_naginakota.mp3");
                    text = itemsSongs[1];

                } else{
                    //ask to connect
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }


                //to play the music file
                //for the animation animation to activate
                vusikView = findViewById(R.id.vusik);

                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel=findViewById(R.id.remainingTimeLabel);

                songNameText=findViewById(R.id.text_song_name);
                songNameText.setText(text);

                // create returns an already prepared player, so getDuration below is valid at
                // once; nothing plays until the play button is pressed.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                mediaPlayer1 = MediaPlayer.create( getApplicationContext(), mediaUri);
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f,0.5f);
                // Duration in milliseconds; it is both the position bar maximum and the base of
                // the remaining-time label.
                totalTime=mediaPlayer1.getDuration();

                //to play the background music (end)

                //for seek bar (start)
                //music progress bar control manipulations
                positionBar=findViewById(R.id.positionBar);
                // Bar units are milliseconds, like getCurrentPosition, so progress and player
                // position map one to one.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The handler's own setProgress calls arrive with fromUser false; only
                        // user drags seek, otherwise playback would seek to itself every second.
                        if (fromUser){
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

                //music volume bar control manipulations
                volumeBar=findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps the bar onto the 0.0 to 1.0 range setVolume expects; with a maximum
                        // of 100, progress 50 gives 0.5, the level set at creation.
                        float volumeNum = progress/100f;
                        mediaPlayer1.setVolume(volumeNum, volumeNum);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                //to update the seek bar position
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls while its player is current; the position travels in msg.what so
                        // the views are only touched on the UI thread by handler.
                        while (mediaPlayer1 ==player){

                            try{
                                Message msg=new Message();
                                msg.what=player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e){

                            }
                        }
                    }
                }).start();





            }
//end of the onClick
            //to do the calculations on time
            private Handler handler=new Handler (){
                @Override
                public void handleMessage(Message msg){
                    int currentPosition=msg.what;

                    //update position bar
                    positionBar.setProgress(currentPosition);

                    //update the label
                    String elapsedTime=createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Remaining time is duration minus position, e.g. 185000 - 65000 = 120000 ms,
                    // shown as "- 2:00".
                    String remainingTime=createTimeLabel(totalTime-currentPosition);
                    remainingTimeLabel.setText("- "+ remainingTime);

                }
            };

            // Formats milliseconds as m:ss, e.g. 65000 gives "1:05". Minutes are not padded or
            // split into hours, so 3725000 gives "62:05".
            public String createTimeLabel(int time){
                String timeLabel="";
                int min=time/1000/60;
                int sec=time/1000%60;

                timeLabel=min+":";
                if (sec<10) timeLabel+="0";
                timeLabel+=sec;

                return timeLabel;
            }

        });



        //music pause or stop when a call is coming
        phoneStateListener=new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                // Ringing and off-hook both pause; idle does nothing, so playback stays paused
                // until the play button is pressed again.
                if (state==TelephonyManager.CALL_STATE_RINGING){
                    //incoming call ring time
                    //pause or stop the audio file
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }

                } else if(state==TelephonyManager.CALL_STATE_IDLE){
                    //incoming call is ended


                } else if (state==TelephonyManager.CALL_STATE_OFFHOOK){
                    //incoming call is attend


                    //pause or stop the audio file
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager mg=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if (mg !=null){
            mg.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

        //Logo animation (start)
        fadeLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeLayout.setAnimation(fade_in);
        // end





    }



    /**
     * Toggles between playing and paused and swaps the button image to the action the next press
     * will take.
     */
    public void playBtnClick(View view) {
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);

        } else if (mediaPlayer1.isPlaying()){
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);

        }
    }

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
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    //to check whether user is connected to the internet
    protected  boolean isOnline(){
        ConnectivityManager cm= (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo netInfo=cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online, so the stream can still fail
        // to open.
        if (netInfo != null && netInfo.isConnectedOrConnecting()){
            return true;
        }

        return false;
    }
}
