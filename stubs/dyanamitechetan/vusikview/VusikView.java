/*
 * Stand-in for the VusikView library (music notes falling behind the player), which no package
 * registry here serves. A small working View written from the app's own calls: start(),
 * pauseNotesFall() and resumeNotesFall().
 */
package dyanamitechetan.vusikview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class VusikView extends View {

    private static final int NOTES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    // Places as fractions of the view's width and height; speeds in heights per second.
    private float[] noteX, noteY, speed;
    private boolean falling;
    private long lastFrame;

    public VusikView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x665E35B1);
        paint.setStrokeWidth(4);
    }

    /** Scatters the notes over the view, the first time, and lets them fall. */
    public void start() {
        if (noteX == null) {
            noteX = new float[NOTES];
            noteY = new float[NOTES];
            speed = new float[NOTES];
            for (int i = 0; i < NOTES; i++) {
                noteX[i] = random.nextFloat();
                noteY[i] = random.nextFloat();
                speed[i] = 0.05f + random.nextFloat() * 0.1f;
            }
        }
        resumeNotesFall();
    }

    /** Holds the notes where they are. */
    public void pauseNotesFall() {
        falling = false;
    }

    /** Lets the notes fall on from where they are. */
    public void resumeNotesFall() {
        falling = true;
        lastFrame = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (noteX == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float seconds = falling ? (now - lastFrame) / 1000f : 0;
        lastFrame = now;
        float radius = Math.max(6, getWidth() / 40f);
        for (int i = 0; i < NOTES; i++) {
            noteY[i] = (noteY[i] + speed[i] * seconds) % 1f;
            float x = noteX[i] * getWidth();
            float y = noteY[i] * getHeight();
            canvas.drawCircle(x, y, radius, paint);
            canvas.drawLine(x + radius, y, x + radius, y - 3 * radius, paint);
        }
        if (falling) {
            postInvalidateOnAnimation();
        }
    }
}
