package m.suresh.e_nada_ol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What the tests do as a person would: tap a row, touch a button, lose the network. */
final class Ui {

    static final int DURATION = 180000;

    /** What the app says when it can't reach the songs: please connect to the internet. */
    static final String CONNECT = "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1";

    private Ui() {
    }

    /** Gives every stream a duration, since none is reachable; returns the streams asked for. */
    static List<String> provideMedia() {
        List<String> streams = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            try {
                Field name = DataSource.class.getDeclaredField("dataSource");
                name.setAccessible(true);
                streams.add((String) name.get(source));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(DURATION, 0);
        });
        return streams;
    }

    /** The stream can't be fetched, as when its server is unreachable. */
    static void failStream(String stream) {
        ShadowMediaPlayer.addException(DataSource.toDataSource(stream), new IOException("unreachable"));
    }

    /** Robolectric's device starts online. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        idle();
    }

    static String rowText(ListView list, int position) {
        return list.getAdapter().getItem(position).toString();
    }

    /** A finger down and up on the view: only a clickable view reacts. */
    static void touch(View view) {
        press(view, view.getWidth() / 2f);
    }

    /** A finger down, along and up at this fraction of the bar, as a person drags it. */
    static void drag(SeekBar bar, float fraction) {
        press(bar, bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()));
    }

    private static void press(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MediaPlayer player(Activity activity) throws ReflectiveOperationException {
        return (MediaPlayer) activity.getClass().getDeclaredField("mediaPlayer1").get(activity);
    }

    /**
     * Waits up to five seconds until just {@code left} of the threads that run the screen's own
     * code, and that were not there before, run; returns how many do.
     */
    static int threadsOf(Class<?> screen, Set<Thread> before, int left) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        int running;
        do {
            running = 0;
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (before.contains(thread.getKey())) {
                    continue;
                }
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith(screen.getName() + "$")) {
                        running++;
                        break;
                    }
                }
            }
            Thread.sleep(50);
        } while (running != left && System.currentTimeMillis() < until);
        return running;
    }

    static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
