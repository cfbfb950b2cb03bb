/*
 * Exercises one list player's controls after its first row is chosen. The setup supplies a fixed
 * duration for every stream, opens bilawal, taps row 0 and keeps the play button and the
 * MediaPlayer read from the activity's mediaPlayer1 field. Each test then acts through touches,
 * key events or the call state and checks the shadow player's state and the button's drawable.
 */
package m.suresh.e_nada_ol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The controls of a list player, on bilawal, after its first row is chosen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    private bilawal activity;
    private View playBtn;
    private MediaPlayer media;

    @Before
    public void chooseFirstRow() throws Exception {
        Ui.provideMedia();
        activity = Robolectric.buildActivity(bilawal.class).setup().get();
        Ui.tapRow(activity.findViewById(R.id.list01), 0);
        playBtn = activity.findViewById(R.id.playBtn);
        // Read after the row tap, so this is row 0's player. A later row tap gives the activity a
        // new player while this reference still points at the old one.
        media = Ui.player(activity);
    }

    @Test
    public void barsSetVolumeAndSeekAndLabelsFollow() throws Exception {
        SeekBar volume = activity.findViewById(R.id.volumeBar);
        Ui.drag(volume, 0.8f);
        assertNotEquals(50, volume.getProgress());
        // Progress maps to volume as progress / 100, so 80 gives 0.8, and the same value goes to
        // both channels.
        assertEquals(volume.getProgress() / 100f, shadowOf(media).getLeftVolume(), 1e-6);
        assertEquals(volume.getProgress() / 100f, shadowOf(media).getRightVolume(), 1e-6);

        SeekBar position = activity.findViewById(R.id.positionBar);
        // Setting progress from code must not seek: the position stays 0, so only a drag by a
        // person moves playback.
        position.setProgress(60000);
        Ui.idle();
        assertEquals(0, media.getCurrentPosition());
        Ui.drag(position, 0.5f);
        int at = media.getCurrentPosition();
        assertTrue(at > 0);
        assertEquals(position.getProgress(), at);

        // The polling thread reports the position once a second.
        TextView elapsed = activity.findViewById(R.id.elapsedTimeLabel);
        TextView remaining = activity.findViewById(R.id.remainingTimeLabel);
        // A background thread updates the label, so the loop waits up to five seconds and idles
        // the main looper so that posted updates run.
        long until = System.currentTimeMillis() + 5000;
        while (!elapsed.getText().toString().equals(minutes(at)) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            Ui.idle();
        }
        assertEquals(minutes(at), elapsed.getText().toString());
        // Remaining time is the duration minus the position, so a position of 90000 ms reads "-
        // 1:30".
        assertEquals("- " + minutes(Ui.DURATION - at), remaining.getText().toString());
    }

    @Test
    public void secondRowStopsAndReleasesTheFirst() throws Exception {
        Ui.touch(playBtn);
        Ui.tapRow(activity.findViewById(R.id.list01), 1);
        assertEquals(State.END, shadowOf(media).getState());
        assertEquals(R.drawable.play, Ui.backgroundOf(playBtn));
        assertFalse(Ui.player(activity).isPlaying());
    }

    @Test
    public void ringingCallPauses() {
        Ui.touch(playBtn);
        shadowOf(activity.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "0");
        assertEquals(State.PAUSED, shadowOf(media).getState());
        assertEquals(R.drawable.play, Ui.backgroundOf(playBtn));
    }

    @Test
    public void backStopsAndFinishes() {
        Ui.touch(playBtn);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(State.STOPPED, shadowOf(media).getState());
        assertTrue(activity.isFinishing());
    }

    /**
     * Whole seconds only, as m:ss, so 90500 ms becomes 90 s and then "1:30".
     */
    private static String minutes(int millis) {
        int seconds = millis / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
