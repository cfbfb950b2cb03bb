/*
 * Checks one detail on each of four players: bhuupali's play button after a row change, the
 * streams gramaphone's rows ask for, the fade set on kaafi's logo, and thaala's song header.
 * Ui.provideMedia records streams in the order the players ask for them.
 */
package m.suresh.e_nada_ol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A detail of each of four players, checked where a person would see it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsTest {

    private List<String> streams;

    @Before
    public void giveMedia() {
        streams = Ui.provideMedia();
    }

    @Test
    public void bhuupaliFirstRowLeavesPlayClickable() {
        bhuupali activity = Robolectric.buildActivity(bhuupali.class).setup().get();
        Ui.tapRow(activity.findViewById(R.id.list01), 1);
        Ui.tapRow(activity.findViewById(R.id.list01), 0);
        assertTrue(activity.findViewById(R.id.playBtn).isClickable());
    }

    @Test
    public void gramaphoneRowsStreamTheirOwnTitles() {
        gramaphone activity = Robolectric.buildActivity(gramaphone.class).setup().get();
        Ui.tapRow(activity.findViewById(R.id.list01), 2);
        // The last recorded stream is the one the latest tap asked for, so each row must request a
        // stream named for its own title.
        assertTrue(last(streams), last(streams).endsWith("/20_Sri_Rahula_Himige_name.mp3"));
        Ui.tapRow(activity.findViewById(R.id.list01), 8);
        assertTrue(last(streams), last(streams).endsWith("/06_Dadikalamatha.mp3"));
    }

    @Test
    public void kaafiFadesInWhenItOpens() {
        // Before the first frame is drawn, which runs the fade and clears it.
        kaafi activity = Robolectric.buildActivity(kaafi.class).create().start().resume().get();
        assertNotNull(activity.findViewById(R.id.i1).getAnimation());
    }

    @Test
    public void thaalaHeaderOfRowFourHasNoNumber() {
        thaala activity = Robolectric.buildActivity(thaala.class).setup().get();
        ListView list = activity.findViewById(R.id.list01);
        Ui.tapRow(list, 3);
        String header = ((TextView) activity.findViewById(R.id.text_song_name)).getText().toString();
        assertFalse(header, header.matches("\\d+\\..*"));
        // The header is the row text without its leading number, dot and space, so a row "4. Name"
        // gives "Name".
        assertEquals(Ui.rowText(list, 3).replaceFirst("^\\d+\\. ", ""), header);
    }

    private static String last(List<String> items) {
        return items.get(items.size() - 1);
    }
}
