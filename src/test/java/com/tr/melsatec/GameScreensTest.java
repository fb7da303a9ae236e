/*
 * Drives the game screens through their activity lifecycle: the back-key exit dialog with each
 * answer, what is left scheduled on the main looper after a screen is destroyed, and the banner
 * views on the computer and two-player screens. Helpers from GameTestSupport start each screen,
 * find its board view and tap its dice.
 */
package com.tr.melsatec;

import static com.tr.melsatec.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdView;
import com.melsatec.ludostar.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    /** Presses back and answers the exit dialog with the given button. */
    private static void backAndAnswer(Activity screen, int button) {
        // The screen handles back itself, so the dispatch reports the key as consumed.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to exit game?", shadowOf(dialog).getMessage().toString());
        // Showing the dialog must not start closing the screen.
        assertFalse(screen.isFinishing());
        dialog.getButton(button).performClick();
        // Runs the tasks that the click posted without advancing the clock.
        idle(0);
    }

    @Test
    public void backThenYesClosesTheGameAndStopsItsTurnSteps() {
        MultiPlayerGameActivity screen = start(MultiPlayerGameActivity.class);
        MultiPlayerView view = board(screen);
        tapDice(view, view.cellWidth, view.cellHeight);
        idle(view.rollDelay);
        // One tap plus rollDelay of looper time is enough for the move counter to reach 1.
        assertEquals(1, (int) view.moveCount);

        backAndAnswer(screen, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        // Ten seconds of looper time with no change in moveCount or gameState shows that no
        // further turn steps ran after the Yes button.
        idle(10000);
        assertEquals(1, (int) view.moveCount);
        assertEquals(1, (int) view.gameState);
    }

    @Test
    public void backThenNoPlaysOn() {
        GameActivity screen = start(GameActivity.class);
        SolitaireView view = board(screen);
        backAndAnswer(screen, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());

        tapDice(view, view.cellWidth, view.cellHeight);
        idleUntil(() -> view.canInput);
        assertTrue(view.currentPosition > 0);
    }

    @Test
    public void aClosedGameScreenStopsRedrawingItsBoard() {
        for (Class<? extends Activity> game : Arrays.asList(GameActivity.class, VsCompGameActivity.class,
                TwoPlayerGameActivity.class, MultiPlayerGameActivity.class)) {
            // Runs each screen through its whole lifecycle up to destroy, then lets a second of
            // looper time pass.
            Robolectric.buildActivity(game).setup().pause().stop().destroy();
            idle(1000);
            // A next task time of zero means nothing is left scheduled on the main looper.
            assertEquals(game.getSimpleName(), Duration.ZERO,
                    shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    @Test
    public void computerAndTwoPlayerScreensHoldABannerAndLeavingWithNoAdReadyCloses() {
        assertTrue(start(TwoPlayerGameActivity.class).findViewById(R.id.adView) instanceof AdView);
        VsCompGameActivity screen = start(VsCompGameActivity.class);
        assertTrue(screen.findViewById(R.id.adView) instanceof AdView);

        backAndAnswer(screen, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        // The static flag of VsCompGameActivity is cleared once the Yes answer closes the screen.
        assertFalse(VsCompGameActivity.active);
    }
}
