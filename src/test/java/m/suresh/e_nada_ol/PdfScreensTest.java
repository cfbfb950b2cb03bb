/*
 * Opens each document screen and checks, through the content description of view p1, which asset
 * it rendered and how many pages it has.
 */
package m.suresh.e_nada_ol;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each PDF screen opens and shows its own document from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class PdfScreensTest {

    @Test
    public void eachPdfScreenLoadsItsOwnAsset() {
        check(g_06_sillabus.class, "grd06.pdf");
        check(g_07_sillabus.class, "grd07.pdf");
        check(g_08_sillabus.class, "grd08.pdf");
        check(g_09_sillabus.class, "grd09.pdf");
        check(g_10_sillabus.class, "grd10.pdf");
        check(g_11_sillabus.class, "grd11.pdf");
        check(e_naada_api.class, "resource_persons.pdf");
    }

    private static void check(Class<? extends Activity> screen, String asset) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // For g_06_sillabus this expects exactly "grd06.pdf, 1 page", and any other asset name or
        // page count fails. Only the description is read, so the check relies on the screen
        // setting it in this format.
        assertEquals(asset + ", 1 page", activity.findViewById(R.id.p1).getContentDescription());
    }
}
