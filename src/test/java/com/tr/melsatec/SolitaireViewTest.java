/*
 * Plays the one-player view with the token placed by hand and the roll forced once the dice
 * animation has finished, then checks where the token ends up. It covers a snake head, an
 * overshooting roll, and a win followed by the restarting tap.
 */
package com.tr.melsatec;

import static com.tr.melsatec.GameTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolitaireViewTest {
    private SolitaireView view;

    @Before
    public void startGame() {
        view = board(start(GameActivity.class));
    }

    /** Taps the dice with the token on index from and makes the settled roll come out as roll. */
    private void roll(int from, int roll) {
        view.currentPosition = from;
        tapDice(view, view.cellWidth, view.cellHeight);
        assertFalse(view.canInput);
        // The dice shows rollLimit faces, and extraRolls reaching that count marks the last one.
        idleUntil(() -> view.extraRolls.equals(view.rollLimit));
        assertTrue(view.rollLimit >= 5 && view.rollLimit <= 9);
        idle(view._diceRollDelay); // the last face; the first step follows _turnDelay later
        // Written between the last face and the first step, so the walk uses this value.
        view.diceValue = roll;
    }

    @Test
    public void snakeHeadSendsTheTokenToTheEndOfItsPath() {
        roll(20, 3);
        idleUntil(() -> view.canInput);
        // Walked 21, 22, 23 (cell 24), then down the snake to cell 1.
        assertEquals(0, (int) view.currentPosition);
        assertFalse(view.gameWon);
    }

    @Test
    public void rollPastCellHundredIsForfeited() {
        // 97 + 5 = 102 lies past index 99, so the token stays put.
        roll(97, 5);
        idleUntil(() -> view.canInput);
        assertEquals(97, (int) view.currentPosition);
        assertFalse(view.gameWon);
    }

    @Test
    public void reachingCellHundredWinsAndTheNextTapRestarts() {
        // 96 + 3 = 99 lands exactly on cell 100.
        roll(96, 3);
        idleUntil(() -> view.canInput);
        assertEquals(99, (int) view.currentPosition);
        assertTrue(view.gameWon);
        assertTrue(drawnTexts(view).contains("You Win!!"));

        tapDice(view, view.cellWidth, view.cellHeight);
        assertFalse(view.gameWon);
        assertEquals(0, (int) view.currentPosition);
        assertFalse("the restarting tap also rolls", view.canInput);
    }
}
