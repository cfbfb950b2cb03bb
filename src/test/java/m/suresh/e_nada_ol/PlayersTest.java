/*
 * Runs the same three tests on each of thirty players, passed in as parameters by class. A player
 * with a list01 ListView is treated as a list player and one without it as a one-track player, and
 * each test branches on that. Ui.provideMedia records every stream the players request, which the
 * failure test uses to pick the stream to break. Thread snapshots let the last test count only the
 * threads the player started.
 */
package m.suresh.e_nada_ol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Every player: a list player enables play once a row is chosen and shows that row's title; a
 * one-track player is ready as it opens. Then a press plays and a second press pauses.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayersTest {

    /**
     * The {0} pattern puts the player class in each test's name, so a failure names the screen.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> players() {
        return Arrays.asList(new Object[][] {
                {bairawa.class}, {bhajan_gee.class}, {bhuupali.class}, {bilawal.class}, {deshabhimani_gee.class},
                {gal_gee.class}, {goyam_gee.class}, {gramaphone.class}, {hindi_chithrapata.class},
                {instruments.class}, {jana_gee_sarala.class}, {kaafi.class}, {kandayam_gee.class},
                {kapiringna_gee.class}, {lama_gee.class}, {mawpiya_guna_gee.class}, {naadagam.class},
                {naatya.class}, {nawa_naatya.class}, {nelum_gee.class}, {noorthi_gee.class}, {raban_gee.class},
                {sinhala_film_sings.class}, {swara_sthapana_gee.class}, {thaala.class}, {upadeshathmaka.class},
                {yaman.class}, {eluwan_kema.class}, {english_gee.class}, {kalagedi_kavi.class}});
    }

    private final Class<? extends Activity> player;

    public PlayersTest(Class<? extends Activity> player) {
        this.player = player;
    }

    private List<String> streams;

    @Before
    public void giveMedia() {
        streams = Ui.provideMedia();
    }

    @Test
    public void playsAndPauses() throws Exception {
        Activity activity = Robolectric.buildActivity(player).setup().get();
        TextView header = activity.findViewById(R.id.text_song_name);
        ListView list = activity.findViewById(R.id.list01);
        if (list != null) {
            // A list player starts with play disabled until a row is chosen. Tapping row 0 must
            // then show a header that row 0's text contains.
            assertFalse(activity.findViewById(R.id.playBtn).isClickable());
            Ui.tapRow(list, 0);
            assertTrue(header.getText().toString(), Ui.rowText(list, 0).contains(header.getText()));
        }
        assertFalse(header.getText().toString().isEmpty());
        // The bar's maximum must equal the duration the shadow reports, 180000 ms, so the screen
        // has to size the bar from the player.
        assertEquals(Ui.DURATION, ((SeekBar) activity.findViewById(R.id.positionBar)).getMax());

        // Fetched before the presses so that the same player is checked after both of them.
        MediaPlayer media = Ui.player(activity);
        Ui.touch(activity.findViewById(R.id.playBtn));
        assertTrue(media.isPlaying());
        assertEquals(R.drawable.pause, Ui.backgroundOf(activity.findViewById(R.id.playBtn)));
        Ui.touch(activity.findViewById(R.id.playBtn));
        assertFalse(media.isPlaying());
        assertEquals(R.drawable.play, Ui.backgroundOf(activity.findViewById(R.id.playBtn)));
    }

    /**
     * A song that can't be had asks to connect and leaves play off: a row tapped offline or whose
     * stream fails, or a one-track player whose stream fails as it opens, which then closes.
     */
    @Test
    public void unreachableSongAsksToConnect() throws Exception {
        ActivityController<? extends Activity> first = Robolectric.buildActivity(player).setup();
        ListView list = first.get().findViewById(R.id.list01);
        if (list == null) {
            first.destroy();
            // streams.get(0) is the stream the destroyed first open asked for. Failing it makes
            // the second open's prepare throw, and that open must show the connect toast and
            // finish the screen.
            Ui.failStream(streams.get(0));
            Activity activity = Robolectric.buildActivity(player).setup().get();
            assertEquals(Ui.CONNECT, ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            return;
        }
        Activity activity = first.get();
        Ui.tapRow(list, 0);
        // The first tap recorded row 0's stream as streams.get(0). After that stream is failed, a
        // second tap on the same row must end with no player and with play disabled.
        Ui.failStream(streams.get(0));
        Ui.tapRow(list, 0);
        assertEquals(Ui.CONNECT, ShadowToast.getTextOfLatestToast());
        assertNull(Ui.player(activity));
        assertFalse(activity.findViewById(R.id.playBtn).isClickable());

        ShadowToast.reset();
        // Offline the tap must fail before any player is made, so mediaPlayer1 stays null for row
        // 1 too.
        Ui.goOffline();
        Ui.tapRow(list, 1);
        assertEquals(Ui.CONNECT, ShadowToast.getTextOfLatestToast());
        assertNull(Ui.player(activity));
    }

    /**
     * A second row releases the first row's player; leaving releases the last one, ends every
     * polling thread and stops listening to calls.
     */
    @Test
    public void leavingReleasesPlayersThreadsAndCallListener() throws Exception {
        // Threads alive before the activity opens, such as those left by earlier tests, are kept
        // out of the counts below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(player).setup();
        Activity activity = controller.get();
        ListView list = activity.findViewById(R.id.list01);
        if (list != null) {
            Ui.tapRow(list, 0);
            MediaPlayer first = Ui.player(activity);
            Ui.tapRow(list, 1);
            assertEquals(State.END, shadowOf(first).getState());
            // After the second row only one polling thread of the screen's own classes may remain,
            // so the first row's thread must have ended.
            assertEquals(1, Ui.threadsOf(player, before, 1));
        }
        MediaPlayer media = Ui.player(activity);
        ShadowTelephonyManager calls = shadowOf(activity.getSystemService(TelephonyManager.class));
        PhoneStateListener listener = calls.getListener();
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(media).getState());
        // The shadow keeps the listener last passed to listen. Finding the same listener with
        // LISTEN_NONE shows the screen unregistered the one it had registered.
        assertSame(listener, calls.getListener());
        assertEquals(PhoneStateListener.LISTEN_NONE, calls.getEventFlags());
        assertEquals(0, Ui.threadsOf(player, before, 0));
    }
}
