package com.tr.melsatec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts game screens as the app does and plays them with taps on the main looper. */
final class GameTestSupport {
    private GameTestSupport() {
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup takes the screen through create, start and resume to visible, as a launched screen
        // would go.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The view that fills the screen's content. */
    @SuppressWarnings("unchecked")
    static <V extends View> V board(Activity activity) {
        // The first child of content is the layout root. If the root is a group, the board must be
        // its first child.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (V) (root instanceof ViewGroup ? ((ViewGroup) root).getChildAt(0) : root);
    }

    /** A finger down and up at the dice, which every game view draws at column 5, row 13. */
    static void tapDice(View view, float cellWidth, float cellHeight) {
        long now = SystemClock.uptimeMillis();
        // Worked example: cells 48 x 40 pixels put the tap at 240, 520.
        float x = cellWidth * 5, y = cellHeight * 13;
        // Sent straight to the board view, so the activity's own touch handling is not involved.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due; idle(0) runs
        // only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper in small steps until the condition holds, for 30 s at most. */
    static void idleUntil(BooleanSupplier condition) {
        // 600 steps of 50 ms make the 30 s limit. The condition is checked before each step, so
        // one that already holds costs no time.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("condition not reached on the main looper", condition.getAsBoolean());
    }

    /** Every text that the view draws in one frame, in order. */
    static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<String>();
        // A 1 x 1 bitmap is enough because only the calls are recorded. Only drawText(String,
        // float, float, Paint) is captured; the other overloads are not seen.
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
