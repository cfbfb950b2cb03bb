/*
 * Finds the start screen the way a launcher does, by resolving an ACTION_MAIN, CATEGORY_LAUNCHER
 * intent for the app's package, and opens it with that intent. It prints the screen's title and
 * the text of every Button in its view tree. It then touches the four menu buttons and checks the
 * screen each one starts.
 */
package m.suresh.e_nada_ol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, resolved from the manifest's launcher entry as a device does: it opens, prints what
 * it shows, and each of its buttons starts its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensAndEachButtonStartsItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // No class is named here, so the test follows whichever activity the manifest marks as the
        // launcher.
        ResolveInfo start = app.getPackageManager().resolveActivity(launch, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(start.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

        List<String> words = new ArrayList<>();
        collectButtonWords(activity.getWindow().getDecorView(), words);
        System.out.println("Start screen: " + activity.getTitle() + " " + words);

        int[] buttons = {R.id.songs, R.id.sillubus, R.id.instruments, R.id.e_naada_api};
        Class<?>[] screens = {songs.class, sillubus.class, instruments.class, e_naada_api.class};
        // Buttons and classes are paired by index. getNextStartedActivity removes each intent it
        // returns, so every touch is checked against only the intent it produced.
        for (int i = 0; i < buttons.length; i++) {
            Ui.touch(activity.findViewById(buttons[i]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    /**
     * Walks the tree depth-first, keeping each Button's text in layout order and descending only
     * into ViewGroups, so other views add nothing.
     */
    private static void collectButtonWords(View view, List<String> words) {
        if (view instanceof Button) {
            words.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtonWords(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }
}
