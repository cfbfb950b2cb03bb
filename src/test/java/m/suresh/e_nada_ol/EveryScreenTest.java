/*
 * Opens each activity listed in the app's package info, as read back from the manifest, through
 * the full create-to-visible lifecycle and checks that its window is shown.
 */
package m.suresh.e_nada_ol;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity that the manifest declares opens without an error. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        // The one-track players create their stream's player in onCreate.
        Ui.provideMedia();
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A floor on the count, so a manifest that lost entries fails here instead of passing with
        // fewer screens opened.
        assertTrue(activities.length >= 68);
        for (ActivityInfo info : activities) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            // The activity name is the failure message, naming the screen that did not come up.
            assertTrue(info.name, activity.getWindow().getDecorView().isShown());
        }
    }
}
