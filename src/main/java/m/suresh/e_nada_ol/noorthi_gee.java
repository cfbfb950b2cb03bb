/*
 * Lists twelve songs and streams the one tapped, with play/pause, seek and volume controls and a
 * notes animation. A list click checks connectivity, stops any playing track and picks the track's
 * address and display name by position. It then releases the old MediaPlayer and builds a new one
 * from that address. Each new player gets fresh seek bar listeners and its own background thread,
 * which posts the playback position once a second to a handler that moves the position bar and
 * rewrites the elapsed and remaining labels on the main thread. playBtnClick toggles the shared
 * mediaPlayer1 between playing and paused, so it relies on an earlier list click having created a
 * player, and onDestroy releases that player.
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

public class noorthi_gee extends AppCompatActivity {

    /**
     * Set by the chosen branch of the click handler and read after it, when the player is built
     * and the name label filled; both keep the last choice between clicks.
     */
    private Uri songUri;
    private String text;
    public TextView songNameText;

    /**
     * The single player shared by the click handler, the seek bar listeners, the polling thread,
     * playBtnClick and the lifecycle methods; null until the first successful list click and again
     * after onDestroy. Each polling thread compares its own player against this field to know when
     * to stop.
     */
    MediaPlayer mediaPlayer1;

    private VusikView vusikView;

    ListView listView;

    RelativeLayout logoView;
    private static int SPLASH_TIME_OUT = 4000;

    Animation fade_in;
    private ListView list01;

    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Track length in milliseconds from getDuration, used as the position bar's maximum and to
     * compute the remaining time label.
     */
    int totalTime;

    Button playBtn;

    private Animation downtotop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noorthi_gee);
        playBtn = findViewById(R.id.playBtn);
        // Keeps the play button inert until a list click has loaded a track, since playBtnClick
        // acts on mediaPlayer1 directly.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        // The list rises from the bottom with the btm_to_top animation when the screen opens.
        list01.setAnimation(downtotop);

        // list01 and listView hold the same view; the adapter and click listener are attached
        // through listView.
        listView = findViewById(R.id.list01);

        // Row labels; the branch for position i plays one track and shows val[i], so songList, val
        // and the branches must keep the same order and count (12 entries, positions 0 to 11).
        final String[] songList = {

                "01. මෙම ගිම්හාන",
                "02. අද වෙස්සන්තර රාජ පුතා",
                "03. අඹ දඹ නාරං",
                "04. බෝ දොස් කියා",
                "05. දම්වැසි වස්සන",
                "06. දන්න වංහුං",
                "07. ලෝනා මුනිරාජාගේ",
                "08. සවන් දී පෙර රාම චරිතේ",
                "09. සිරි සඝබෝධි මාලිගාවේදී",
                "10. වාසනා දිනේකි",
                "11. දැක්කොත් පද්මාවතී",
                "12. \u0d86\u0dbb\u0dab\u0dca\u200d\u0dba\u0dba\u0dda \u0d89\u0db1\u0dca\u0db1\u0dcf"

        };



        final String[] val = {

                "මෙම ගිම්හාන",
                "අද වෙස්සන්තර",
                "අඹ දඹ නාරං",
                "බෝ දොස් කියා",
                "දම්වැසි වස්සන",
                "දන්න වංහුං",
                "ලෝනා මුනිරාජාගේ",
                "සවන් දී පෙර",
                "සිරි සඝබෝධි මාලිගාවේදී",
                "වාසනා දිනේකි",
                "දැක්කොත් පද්මාවතී",
                "\u0d86\u0dbb\u0dab\u0dca\u200d\u0dba\u0dba\u0dda \u0d89\u0db1\u0dca\u0db1\u0dcf"

        };


        // simple_list_item_1 shows each songList entry as one line of text in text1, in array
        // order, so a row's position is its index in songList.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, songList );

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {




                // Every branch requires isOnline(), so any click while offline, or at a position
                // with no branch, reaches the else and asks to connect.
                if (position == 0 && isOnline()) {


                    // A track that is still playing is stopped, and the button and animation are
                    // set back to the paused look before the player is replaced below.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/mema_gimhana_stanley_master.mp3");
                    // text is shown in songNameText once the new player has been built below.
                    text = val[0] ;
                }

                else if (position == 1 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/ada_wessanthara.mp3");
                    text = val[1] ;
                }


                else if (position == 2 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/amba_damba_naran.mp3");
                    text = val[2] ;
                }


                else if (position == 3 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/bo_dos_kiya.mp3");
                    text = val[3] ;
                }


                else if (position == 4 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/dam_wesi_wassana.mp3");
                    text = val[4] ;
                }


                else if (position == 5 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/danna_wanhun.mp3");
                    text = val[5] ;
                }


                else if (position == 6 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/lona_muni_rajage.mp3");
                    text = val[6] ;
                }


                else if (position == 7 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/Sawan_Dee_Pera_Rama.mp3");
                    text = val[7] ;
                }


                else if (position == 8 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Siri%20Sanga%20Bodi-Original%20Romles%20De%20Silva%20.MP3");
                    text = val[8] ;
                }

                else if (position == 9 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Wasana%20Dineki%20Meka%20-%20Jayalath%20Manorathna%20And%20Various%20Artists.mp3");
                    text = val[9] ;
                }

                else if (position == 10 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/dakkoth-padmawathi.mp3");
                    text = val[10] ;
                }

                else if (position == 11 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/swara_sthapana/Aranyaye_Inna_Me_Ramya_Kathe.mp3");
                    text = val[11] ;
                }

                else{

                    // Shown both when offline and for any position without a branch; returning
                    // here leaves the current player, its label and its thread untouched.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;

                }


                // Views are looked up on each click. vusikView is first assigned here, and the
                // stop step above only runs when a player exists, which takes a previous click
                // that already reached this line.
                vusikView = findViewById(R.id.vusik);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                songNameText.setText(text);

                // The previous player is released before the new one is created. Its thread then
                // sees mediaPlayer1 change and exits, and any call it makes on the released player
                // in between throws IllegalStateException, which the thread catches.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream from the address before returning and
                // returns null when that fails, for example when the address cannot be reached.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // On failure the play button is made unclickable again so playBtnClick cannot run
                // without a player, and the same message as in the offline case is shown.
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Looping restarts the track at its end, so playback and the position bar cycle
                // until paused or replaced; the volume starts at half on both channels wherever
                // volumeBar sits.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);

                // getDuration is in milliseconds, so the position bar range and both labels work
                // in milliseconds too.
                totalTime = mediaPlayer1.getDuration();


                //POSITION BAR
                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only the user's touches seek. The handler's own setProgress
                                // calls also fire this listener, with fromUser false, and must not
                                // move the player.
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

                //VOLUME BAR
                volumeBar = findViewById(R.id.volumeBar);



                // A new listener replaces the old one on each click. It reads mediaPlayer1 when it
                // fires, so it acts on whichever player is current.
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress is divided by 100 to give the gain setVolume takes; a progress
                        // of 50 gives 0.5f on both channels.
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



                //THREAD
                final MediaPlayer player = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts the current position about once a second for as long as
                        // mediaPlayer1 is its player. A new thread is started on every item click.
                        while (mediaPlayer1 == player) {
                            try {
                                Message msg = new Message();
                                // msg.what carries the position in milliseconds as an int, the
                                // field the handler reads back.
                                msg.what = player.getCurrentPosition();
                                // The seek bar and labels are views, so they are updated through
                                // the handler on the main thread rather than from this thread.
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {}
                        }
                    }
                }).start();




            }

            // Created along with the click listener during onCreate, so it is bound to the main
            // thread's looper and handleMessage runs there.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {


                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);


                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);


                    // Example: with totalTime 200000 and a position of 75000 this gives 125000,
                    // shown as "- 2:05".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeText = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeText);

                }
            };

            // Formats milliseconds as minutes:seconds, padding seconds below ten with a zero.
            // 125000 gives min 2 and sec 5, so "2:05", and 59999 gives "0:59" because integer
            // division drops the remainder.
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


        // The view with id i1 fades in when the screen opens.
        logoView = findViewById(R.id.i1);

        fade_in = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        logoView.setAnimation(fade_in);


    }

    /**
     * Toggles playback on mediaPlayer1 and keeps the notes animation and button icon in step.
     * Starting also starts vusikView and resumes its notes, and pausing pauses the notes. Each
     * toast is shown before the state changes.
     */
    public void playBtnClick(View view)  {


        if(!mediaPlayer1.isPlaying()){
            //STARTING
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        } else if (mediaPlayer1.isPlaying()) {
            //PAUSING
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);

        }
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before finish so the sound ends at once; releasing the player is
        // left to onDestroy.
        if(mediaPlayer1 != null && mediaPlayer1.isPlaying())
            mediaPlayer1.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends its polling thread.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            // Nulling the field is what makes the polling thread's mediaPlayer1 == player check
            // fail.
            mediaPlayer1 = null;
        }
    }

    /**
     * Returns true when there is an active network that is connected or connecting;
     * getActiveNetworkInfo returns null with no active network, which counts as offline. Each
     * branch tests position before calling this, so a click queries it at most once.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

}
