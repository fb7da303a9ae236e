package com.tr.melsatec;

import static com.tr.melsatec.GameTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerViewTest {
    private TwoPlayerView view;

    @Before
    public void startGame() {
        view = board(start(TwoPlayerGameActivity.class));
    }

    /** One tap on the dice; the settled roll is made to come out as roll before the first step. */
    private void turn(int roll) {
        // Player 1 rolls while turnState is below 4 and walks in state 2; player 2 walks in state
        // 6.
        final int walking = view.turnState < 4 ? 2 : 6;
        tapDice(view, view.cellWidth, view.cellHeight);
        idleUntil(() -> view.turnState == walking);
        view.diceValue = roll;
        idleUntil(() -> view.inputEnabled);
        // longDelay lets the last step finish before the assertions.
        idle(view.longDelay);
    }

    @Test
    public void playersTakeTurnsAndALadderLiftsTheToken() {
        // 3 + 3 = index 6, cell 7, the foot of a ladder.
        view.p1Position = 3;
        turn(3);
        // Player 1 walked to cell 7 and climbed the ladder to cell 27.
        assertEquals(26, (int) view.p1Position);
        assertTrue(view.isPlayerTwoTurn);

        // 95 + 4 lands exactly on index 99, cell 100.
        view.p2Position = 95;
        turn(4);
        assertEquals(99, (int) view.p2Position);
        assertEquals(26, (int) view.p1Position);
        assertTrue(drawnTexts(view).contains("Player 2 wins!!"));

        // The tap that restarts the game starts player 1's roll.
        tapDice(view, view.cellWidth, view.cellHeight);
        assertEquals(0, (int) view.p2Position);
        assertEquals(1, (int) view.turnState);
        assertFalse(view.isPlayerTwoTurn);
    }

    @Test
    public void playerOneRollPastCellHundredPassesTheTurn() {
        // 97 + 5 passes index 99, so the token stays and the turn goes to player 2 in state 5.
        view.p1Position = 97;
        turn(5);
        assertEquals(97, (int) view.p1Position);
        assertTrue(view.isPlayerTwoTurn);
        assertEquals(5, (int) view.turnState);
    }
}
