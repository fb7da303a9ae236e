/*
 * Plays the four-player view on its real screen, one dice tap per turn, and fixes each roll at the
 * moment it settles. It checks that the turn passes from player to player, that a player reaching
 * index 99 wins and the next tap restarts, and that a roll overshooting index 99 leaves the pawn
 * in place and passes the turn.
 */
package com.tr.melsatec;

import static com.tr.melsatec.GameTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerViewTest {
    private MultiPlayerView view;

    @Before
    public void startGame() {
        view = board(start(MultiPlayerGameActivity.class));
    }

    /** One tap on the dice; the settled roll is made to come out as roll before the first step. */
    private void turn(int roll) {
        tapDice(view, view.cellWidth, view.cellHeight);
        idleUntil(() -> view.gameState == 2);
        view.diceValue = roll;
        idleUntil(() -> view.canRoll);
        idle(view.moveDelay);
    }

    @Test
    public void coloursPlayInTurnUntilOneWins() {
        turn(2);
        assertEquals(1, (int) view.currentPlayer);
        turn(3);
        assertEquals(2, (int) view.currentPlayer);
        turn(4);
        assertEquals(3, (int) view.currentPlayer);
        // From index 95 the fixed roll of 4 lands exactly on 99, so player 3 wins.
        view.pawnPositions[3] = 95;
        turn(4);

        assertArrayEquals(new Integer[]{2, 3, 4, 99}, view.pawnPositions);
        assertTrue(drawnTexts(view).contains("Player RED wins!!"));

        // The tap that restarts the game starts the winner's roll.
        tapDice(view, view.cellWidth, view.cellHeight);
        // Every pawn returns to index 0 at once, and currentPlayer stays 3.
        assertArrayEquals(new Integer[]{0, 0, 0, 0}, view.pawnPositions);
        assertEquals(1, (int) view.gameState);
        assertEquals(3, (int) view.currentPlayer);
    }

    @Test
    public void rollPastCellHundredPassesTheTurnOn() {
        view.pawnPositions[0] = 97;
        // 97 + 5 = 102 passes index 99, so the pawn stays at 97 and player 1 takes the turn.
        turn(5);

        assertEquals(97, (int) view.pawnPositions[0]);
        assertEquals(1, (int) view.currentPlayer);
        assertTrue(view.canRoll);
        tapDice(view, view.cellWidth, view.cellHeight);
        assertFalse(view.canRoll);
        assertEquals(1, (int) view.gameState);
        assertEquals(0, (int) view.currentPosition);
    }
}
