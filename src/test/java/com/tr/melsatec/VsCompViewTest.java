/*
 * Plays the computer game one tap at a time: a tap starts the player's roll, and after it the
 * computer rolls and moves without input. The test forces both rolls as they settle. It then
 * checks the computer's win, the restarting tap and an overshooting player roll.
 */
package com.tr.melsatec;

import static com.tr.melsatec.GameTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VsCompViewTest {
    private VsCompView view;

    @Before
    public void startGame() {
        view = board(start(VsCompGameActivity.class));
    }

    /** Makes the roll that is settling while the game is in rollingState come out as roll. */
    private void settle(int rollingState, int roll) {
        idleUntil(() -> view.gameState == rollingState + 1);
        view.diceValue = roll;
    }

    /** One tap on the dice: the player's roll, then the computer's, until the dice wait again. */
    private void round(int playerRoll, int comRoll) {
        tapDice(view, view.cellWidth, view.cellHeight);
        settle(1, playerRoll);
        // State 5 is the computer's rolling state, matching state 1 for the player.
        settle(5, comRoll);
        idleUntil(() -> view.inputEnabled);
        idle(view.longDelay);
    }

    @Test
    public void computerRollsAndMovesByItselfAfterThePlayer() {
        // From 96 the computer's forced 3 reaches index 99 and wins.
        view.comPosition = 96;
        round(2, 3);

        assertEquals(2, (int) view.youPosition);
        assertEquals(99, (int) view.comPosition);
        assertTrue(drawnTexts(view).contains("You Lose!!"));

        tapDice(view, view.cellWidth, view.cellHeight);
        assertEquals(0, (int) view.youPosition);
        assertEquals(0, (int) view.comPosition);
        assertFalse("the restarting tap also rolls", view.inputEnabled);
    }

    @Test
    public void playerRollPastCellHundredStillLetsTheComputerPlay() {
        view.youPosition = 98;
        // 98 + 2 = 100 passes index 99, so the player stays put while the computer still walks 0 +
        // 4 = 4.
        round(2, 4);

        assertEquals(98, (int) view.youPosition);
        assertEquals(4, (int) view.comPosition);
    }
}
