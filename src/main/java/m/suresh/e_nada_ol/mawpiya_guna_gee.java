/*
 * Plays one of thirteen streamed songs chosen from an animated list, with a play/pause button, a
 * seek bar, a volume bar and time labels. onCreate fills the list and installs a click listener. A
 * tap checks the network, picks a song URI and short title by position, stops any playing song,
 * then builds a new MediaPlayer and wires the bars to it. A background thread reads the player's
 * position once a second and posts it to a Handler, which updates the seek bar and labels on the
 * main thread. playBtnClick starts or pauses the current player together with the falling-notes
 * view, while onBackPressed and onDestroy stop and release it.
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

/**
 * The current player, song URI, title and the bar and label views are fields, so the list
 * listener, the Handler and playBtnClick all work on the same player.
 */
public class mawpiya_guna_gee extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 4000;
    SeekBar positionBar;
    SeekBar volumeBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Duration of the current song in milliseconds, read once after the player is created. It is
     * the seek bar's maximum and the base for the remaining-time label.
     */
    int totalTime;
    private Animation downtotop;
    private ListView list01;
    private String text;
    public TextView songNameText;
    ListView listView;

    /**
     * The single active player. Every successful tap replaces it and onDestroy sets it to null,
     * and the polling thread compares against it to know when to stop.
     */
    MediaPlayer mediaPlayer1;
    private Uri songUri;
    Button playBtn;

    //for the vusik view....................................................
    private VusikView vusikView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mawpiya_guna_gee);

        //set playBtn unClickable..........................................
        playBtn = findViewById(R.id.playBtn);
        // The list listener switches it on once a song is picked and switches it back off when the
        // player cannot be created.
        playBtn.setClickable(false);

        list01 = findViewById(R.id.list01);
        // Attaches the bottom-to-top animation to the list.
        downtotop = AnimationUtils.loadAnimation(this, R.anim.btm_to_top);
        list01.setAnimation(downtotop);


        // Same view as list01, looked up again into a second field. The adapter and click listener
        // are set on this reference.
        listView = findViewById(R.id.list01);
        // Rows shown in the list, numbered 01 to 13. A row's index is the position the click
        // listener receives.
        String[] listOfSinhala = {
                "01. පියාණෙනි මා",
                "02. අම්මා සඳකි",
                "03. පිතු සෙනෙහේ",
                "04. මිහිමඩලේ අඳුරු කුසේ",
                "05. සොම්නස හෝ සන්තාපය",
                "06. නැති බැරි මොහොතක",
                "07. සියක් ආයු ලැබ",
                "08. ආදරයේ උල්පත වූ",
                "09. දුණුකෙයියා මලක්",
                "10. කඳුලු හෙලා නෑබිලියට",
                "11. ගමට කලින් හිරු",
                "12. විශාකාව ඔබ මා දුටු",
                "13. අම්මා වැරුනේ"
        };

        // Shorter titles in the same order as listOfSinhala, and the chosen one goes to the
        // song-name label. Both arrays must keep the same length and order, or a row shows the
        // wrong title.
        String[] listOfsongName = {
                "පියාණෙනි මා",
                "අම්මා සඳකි" ,
                "පිතු සෙනෙහේ",
                "මිහිමඩලේ" ,
                "සොම්නස හෝ " ,
                "නැති බැරි මොහොතක",
                "සියක් ආයු ලැබ" ,
                "ආදරයේ උල්පත" ,
                "දුණුකෙයියා මලක්" ,
                "කඳුලු හෙලා" ,
                "ගමට කලින්" ,
                "විශාකාව ඔබ" ,
                "අම්මා වැරුනේ"
        };

        // simple_list_item_1 with text1 shows each string as a single line of text.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, listOfSinhala);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                // Each branch also calls isOnline, so when offline every condition fails and
                // control reaches the final else. Positions 0 to 12 each set a URI and the title
                // at the matching index.
                if (position == 0 && isOnline()) {
                    //if any song is playing at the moment it will stop first and then it will change

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        // Stopping before switching keeps two songs from overlapping. vusikView is
                        // already assigned here, because a playing player means an earlier tap got
                        // past the lookup below.
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    //set playBtn  Clickable.........................................
                    playBtn.setClickable(true);

                    // Only the URI and title are chosen inside the branches. The player itself is
                    // built once after them.
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Piyaneni_Ma_Newatha_Upannoth_Sinhalasongs.lk.mp3");
                    text = listOfsongName[0];
                }
                else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Amma%20Sandaki.mp3");
                    text = listOfsongName[1];
                }
                else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/mawpiya_guna_geetha/Pithu_Senehe.mp3");
                    text = listOfsongName[2];
                }
                else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/mawpiya_guna_geetha/Mihimadale.mp3");
                    text = listOfsongName[3];
                }
                else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/mawpiya_guna_geetha/Somnasa_Ho_Santhapaya.mp3");
                    text = listOfsongName[4];
                }
                else if (position == 5 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/mawpiya_guna_geetha/Nathi_Bari_Mohathaka.mp3");
                    text = listOfsongName[5];
                }
                else if (position == 6 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Siyak%20Ayu%20Laba.mp3");
                    text = listOfsongName[6];
                }
                else if (position == 7 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Victor_Rathnayaka_Adaraye_Ulpatha.mp3");
                    text = listOfsongName[7];
                }
                else if (position == 8 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Dunukeiya-Malak-Wage.mp3");
                    text = listOfsongName[8];
                }
                else if (position == 9 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/mawpiya_guna_geetha/Kandulu_Hela_Nebiliyata.mp3");
                    text = listOfsongName[9];
                }
                else if (position == 10 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Gamata%20Kalin%20Hiru.mp3");
                    text = listOfsongName[10];
                }
                else if (position == 11 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Vishakawa_Oba_Ma_Dutu_Budu_Sirithe.mp3");
                    text = listOfsongName[11];
                }
                else if (position == 12 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    playBtn.setClickable(true);
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ol_app/mp3%20for%20o.l%20app/Ammawarunee.mp3");
                    text = listOfsongName[12];
                }
                else {
                    // Reached when the device is offline or the position has no matching branch;
                    // it asks to connect here.
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    // Returning here skips building a player, so an offline tap leaves any current
                    // player and its playback untouched.
                    return;
                }

                // Falling notes animation shown with the song
                vusikView = findViewById(R.id.vusik);

                //View
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameText = findViewById(R.id.text_song_name);
                // The label shows the new title even if creating the player fails below.
                songNameText.setText(text);


                //Media-Player 1
                if (mediaPlayer1 != null) {
                    // Frees the previous player before a new one takes the field. Until the field
                    // changes, its polling thread may hit IllegalStateException on the released
                    // player, which the loop catches.
                    mediaPlayer1.release();
                }
                // MediaPlayer.create prepares the stream synchronously and returns null when it
                // cannot. The next check turns that into a message and an unclickable button.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    playBtn.setClickable(false);
                    Toast.makeText(getApplicationContext(), "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Looping makes the song restart at its end instead of completing. The volume is
                // set straight to half on both channels, whatever the volume bar shows.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                //Position Bar
                positionBar = findViewById(R.id.positionBar);
                // With the maximum set to the duration, progress values are milliseconds, the same
                // unit that seekTo and getCurrentPosition use.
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
                                // The Handler's own setProgress calls also arrive here with
                                // fromUser false. The guard keeps each one-second update from
                                // seeking the player to where it already is.
                                if (fromUser) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        }
                );

                //Volume Bar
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
                                // Maps bar progress to a gain: a progress of 100 gives 1.0 and 50
                                // gives 0.5, the same as the starting level.
                                float volumeNum = progress / 100f;
                                mediaPlayer1.setVolume(volumeNum, volumeNum);
                            }
                        }
                );

                //Thread (Update positionBar & timeLabel)
                final MediaPlayer player = mediaPlayer1;
                // Polling runs off the main thread and hands values to the Handler instead of
                // touching views itself. The one-second sleep sets how often the bar and labels
                // refresh.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (mediaPlayer1 == player) {
                            // Both caught exceptions are ignored, so the loop keeps going and ends
                            // only through its field check.
                            try {
                                Message msg = new Message();
                                // The field is read on every pass, so after another tap the
                                // earlier thread ends; msg.what carries the position in ms.
                                msg.what = player.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                            }
                        }
                    }
                }).start();
            }

            // Created while onCreate runs on the main thread, so this no-argument Handler binds to
            // the main looper and handleMessage runs where views may be changed.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Example: 65000 arrives at 1:05 into a song whose totalTime is 200000.
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Continuing the example, 200000 - 65000 = 135000 ms, shown as - 2:15.
                    String remainingTime = createTimeLabel(totalTime - currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Formats milliseconds as minutes and zero-padded seconds. For 125000, min is 2 and
            // sec is 5, giving 2:05. Minutes are not capped at 59, so 3600000 gives 60:00.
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

        // Fade-in for the whole screen, attached after the list and its listener are set up.
        rootLayout = findViewById(R.id.i1);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootLayout.setAnimation(fade_in);
    }

    RelativeLayout rootLayout;
    Animation fade_in;

    /**
     * Toggles the current player and the notes animation. It expects a song tap to have set
     * mediaPlayer1 and vusikView, which is also what makes playBtn clickable.
     */
    public void playBtnClick(View view) {
        //Start Song.
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "වාදනය වෙ\u0dca", Toast.LENGTH_SHORT).show();
            // Starting.
            mediaPlayer1.start();

            // The notes view is started and resumed with playback and paused with it below, so the
            // animation follows the song.
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.pause);
        } else if (mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            // Paused
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();

            playBtn.setBackgroundResource(R.drawable.play);
        }
    }


    @Override
    public void onBackPressed() {
        // Stops playback before finishing so the song does not go on while the activity closes.
        // Release happens afterwards in onDestroy.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends its polling thread.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            // Setting the field to null keeps later null checks from touching the released player.
            mediaPlayer1 = null;
        }
    }

    /**
     * Reports whether there is an active network that is connected or still connecting. Null
     * network info means there is none, so it returns false. A still-connecting network passes,
     * and a stream that then fails to open is caught by the null check after MediaPlayer.create.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
