/*
 * Drives each menu screen in Robolectric and checks where each tap leads. Buttons are paired by
 * index with the screen class they must start, and list rows with either a screen class or NOTICE,
 * which stands for a row that shows one toast and starts nothing. A third test takes the network
 * away and checks that every row of every list menu then shows the connect toast and starts
 * nothing. The helpers build a fresh activity per menu and read started intents from its shadow.
 */
package m.suresh.e_nada_ol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The button menus and the list menus start the screens that their code names. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /** A list row that shows the "coming soon" notice instead of a screen. */
    private static final Class<?> NOTICE = null;

    @Test
    public void eachButtonStartsItsScreen() {
        // Ids and classes are matched by position, so songs' first button, janagee, must start
        // jana_gee, its second must start swara_sthapana_gee, and so on.
        checkButtons(songs.class,
                new int[] {R.id.janagee, R.id.swara_sthapana, R.id.bharatheeya, R.id.desheeya, R.id.wyawaharika},
                jana_gee.class, swara_sthapana_gee.class, uththarabharatheeya.class, desheeya_ranga.class,
                wyawaharika.class);
        checkButtons(jana_gee.class, new int[] {R.id.gami_gee, R.id.se_gee}, gami_gee.class, se_gee.class);
        checkButtons(uththarabharatheeya.class, new int[] {R.id.raaga, R.id.bhajan, R.id.thaala},
                raaga.class, bhajan_gee.class, thaala.class);
        checkButtons(raaga.class,
                new int[] {R.id.bairawi, R.id.bilawall, R.id.kaafii, R.id.yamang, R.id.bhupalii},
                bairawa.class, bilawal.class, kaafi.class, yaman.class, bhuupali.class);
        checkButtons(desheeya_ranga.class,
                new int[] {R.id.kolam, R.id.naadagam, R.id.nawanaatya, R.id.naatya, R.id.noorthi},
                kolam.class, naadagam.class, nawa_naatya.class, naatya.class, noorthi_gee.class);
        checkButtons(sillubus.class,
                new int[] {R.id.g_06, R.id.g_07, R.id.g_08, R.id.g_09, R.id.g_10, R.id.g_11},
                grade_06.class, grade_07.class, grade_08.class, grade_09.class, grade_10.class, grade_11.class);
    }

    @Test
    public void eachRowStartsItsScreenOrShowsItsNotice() {
        // Each class sits at the row index it must open, so for gami_gee row 0 opens
        // jana_kreeda_gee and row 7, the first NOTICE, shows the toast.
        checkRows(gami_gee.class, jana_kreeda_gee.class, nelum_gee.class, kamath_gee.class, gal_gee.class,
                pal_gee.class, paaru_gee.class, pathal_gee.class, NOTICE, daru_nelawili.class, raban_gee.class,
                NOTICE, goyam_gee.class);
        checkRows(se_gee.class, NOTICE, NOTICE, NOTICE);
        checkRows(jana_kreeda_gee.class, eluwan_kema.class, mewara_keliya.class, olinda_keliya.class,
                kalagedi_kavi.class);
        checkRows(wyawaharika.class, upadeshathmaka.class, lama_gee.class, deshabhimani_gee.class,
                mawpiya_guna_gee.class, damila_geetha.class, NOTICE, kithunu_bathi_gee.class,
                kapiringna_gee.class, hindi_chithrapata.class, kandayam_gee.class, english_gee.class,
                sinhala_film_sings.class, NOTICE);
        checkRows(grade_06.class, lama_gee.class, noorthi_gee.class, naatya.class, eluwan_kema.class,
                mewara_keliya.class, olinda_keliya.class, kalagedi_kavi.class, NOTICE, swara_sthapana_gee.class,
                g_06_sillabus.class);
        checkRows(grade_07.class, swara_sthapana_gee.class, noorthi_gee.class, kolam.class,
                upadeshathmaka.class, deshabhimani_gee.class, lama_gee.class, daru_nelawili.class,
                raban_gee.class, NOTICE, g_07_sillabus.class);
        checkRows(grade_08.class, mawpiya_guna_gee.class, nawa_naatya.class, noorthi_gee.class,
                bhajan_gee.class, damila_geetha.class, NOTICE, kithunu_bathi_gee.class, NOTICE, naadagam.class,
                goyam_gee.class, nelum_gee.class, kamath_gee.class, NOTICE, g_08_sillabus.class);
        checkRows(grade_09.class, uththarabharatheeya.class, NOTICE, noorthi_gee.class, jana_gee_sarala.class,
                english_gee.class, mawpiya_guna_gee.class, kandayam_gee.class, nawa_naatya.class, NOTICE, NOTICE,
                g_09_sillabus.class);
        checkRows(grade_10.class, gramaphone.class, kapiringna_gee.class, nawa_naatya.class,
                hindi_chithrapata.class, mawpiya_guna_gee.class, uththarabharatheeya.class, gal_gee.class,
                pal_gee.class, paaru_gee.class, pathal_gee.class, g_10_sillabus.class);
        checkRows(grade_11.class, naatya.class, noorthi_gee.class, sinhala_film_sings.class,
                mawpiya_guna_gee.class, g_11_sillabus.class);
    }

    @Test
    public void offlineEveryRowAsksToConnectAndStartsNothing() {
        // Row 7 of gami_gee is a NOTICE row, so online it yields the notice text. Tapped again
        // offline it must yield a different text, which proves the network check runs before the
        // notice and gives the connect text used below.
        Activity first = Robolectric.buildActivity(gami_gee.class).setup().get();
        Ui.tapRow(first.findViewById(R.id.list01), 7);
        String notice = ShadowToast.getTextOfLatestToast();
        Ui.goOffline();
        Ui.tapRow(first.findViewById(R.id.list01), 7);
        String connect = ShadowToast.getTextOfLatestToast();
        assertNotEquals(notice, connect);
        for (Class<? extends Activity> menu : List.of(gami_gee.class, se_gee.class, jana_kreeda_gee.class,
                wyawaharika.class, grade_06.class, grade_07.class, grade_08.class, grade_09.class,
                grade_10.class, grade_11.class)) {
            Activity activity = Robolectric.buildActivity(menu).setup().get();
            ListView list = activity.findViewById(R.id.list01);
            // Every row is tapped, NOTICE rows included, because offline even those must show the
            // connect text rather than the notice.
            for (int row = 0; row < list.getCount(); row++) {
                // Cleared before each tap so the latest toast can only come from this row.
                ShadowToast.reset();
                Ui.tapRow(list, row);
                assertEquals(menu.getSimpleName() + " row " + row, connect, ShadowToast.getTextOfLatestToast());
                // getNextStartedActivity removes the intent it returns, so null here means this
                // row started nothing.
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
    }

    /**
     * screens must be at least as long as buttons. A touch that starts nothing leaves started
     * null, and the test then fails with a NullPointerException on getComponent.
     */
    private static void checkButtons(Class<? extends Activity> menu, int[] buttons, Class<?>... screens) {
        Activity activity = Robolectric.buildActivity(menu).setup().get();
        for (int i = 0; i < buttons.length; i++) {
            Ui.touch(activity.findViewById(buttons[i]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(menu.getSimpleName(), screens[i].getName(), started.getComponent().getClassName());
        }
    }

    private static void checkRows(Class<? extends Activity> menu, Class<?>... screens) {
        Activity activity = Robolectric.buildActivity(menu).setup().get();
        ListView list = activity.findViewById(R.id.list01);
        // Comparing the row count with the number of expected entries makes an added or dropped
        // row fail, even if every row that is checked passes.
        assertEquals(menu.getSimpleName(), screens.length, list.getCount());
        for (int row = 0; row < screens.length; row++) {
            // Resetting makes shownToastCount count only the toasts of this tap: one for a NOTICE
            // row and none for a row that opens a screen.
            ShadowToast.reset();
            Ui.tapRow(list, row);
            Intent started = shadowOf(activity).getNextStartedActivity();
            String where = menu.getSimpleName() + " row " + row;
            // NOTICE is null, so == here picks out the notice rows.
            if (screens[row] == NOTICE) {
                assertNull(where, started);
                assertEquals(where, 1, ShadowToast.shownToastCount());
            } else {
                assertEquals(where, screens[row].getName(), started.getComponent().getClassName());
                assertEquals(where, 0, ShadowToast.shownToastCount());
            }
        }
    }
}
