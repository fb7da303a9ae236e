/*
 * Checks that all four game views build the same 100-cell board. For each view it compares every
 * cell's number, row, column and snake or ladder path with tables written out here. It then draws
 * one frame and requires the numeric texts to be exactly 1 to 100 in order.
 */
package com.tr.melsatec;

import static com.tr.melsatec.GameTestSupport.drawnTexts;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    @Test
    public void allFourViewsBuildAndDrawTheSameBoard() {
        // Cell index -> index its snake or ladder leads to (cell numbers less one).
        Map<Integer, Integer> snakes = new HashMap<Integer, Integer>();
        // Pairs of cell numbers, snake head then tail; both are stored one lower as list indices,
        // so {24, 1} becomes 23 -> 0.
        int[][] down = {{99, 11}, {42, 20}, {92, 52}, {24, 1}, {71, 48}, {80, 44}, {37, 14}};
        for (int[] s : down) snakes.put(s[0] - 1, s[1] - 1);
        Map<Integer, Integer> ladders = new HashMap<Integer, Integer>();
        // Ladder foot then top, stored the same way; {7, 27} becomes 6 -> 26.
        int[][] up = {{23, 76}, {67, 94}, {33, 53}, {7, 27}, {52, 87}};
        for (int[] l : up) ladders.put(l[0] - 1, l[1] - 1);

        Context context = RuntimeEnvironment.getApplication();
        SolitaireView one = new SolitaireView(context);
        VsCompView vsComp = new VsCompView(context);
        TwoPlayerView two = new TwoPlayerView(context);
        MultiPlayerView four = new MultiPlayerView(context);
        View[] views = {one, vsComp, two, four};
        // Each view names its cell list differently, so the lists are gathered here in the same
        // order as views.
        List<List<BoardCell>> boards = List.of(one.tiles, vsComp.squares, two.cells, four.boardCells);

        for (int v = 0; v < 4; v++) {
            List<BoardCell> cells = boards.get(v);
            assertEquals(100, cells.size());
            for (int i = 0; i < 100; i++) {
                BoardCell cell = cells.get(i);
                String where = views[v].getClass().getSimpleName() + " cell index " + i;
                assertEquals(where, i + 1, (int) cell.getNumber());
                // Rows alternate direction from the bottom left, row 11 up to row 2.
                assertEquals(where, 11 - i / 10, cell.getRow(), 0);
                // Even rows run left to right and odd rows right to left: index 9 (cell 10) is at
                // column 9, row 11, and index 10 (cell 11) is at column 9, row 10.
                assertEquals(where, (i / 10) % 2 == 0 ? i % 10 : 9 - i % 10, cell.getColumn(), 0);
                checkPath(where, i, cell.hasSnake(), cell.getSnakePath(), snakes.get(i));
                checkPath(where, i, cell.hasLadder(), cell.getLadderPath(), ladders.get(i));
            }
            List<String> numbers = new ArrayList<String>();
            for (int n = 1; n <= 100; n++) numbers.add(String.valueOf(n));
            List<String> drawn = new ArrayList<String>(drawnTexts(views[v]));
            // Messages and any other non-numeric texts are dropped so that only the cell labels
            // are compared.
            drawn.removeIf(text -> !text.matches("\\d+"));
            assertEquals(numbers, drawn);
        }
    }

    /**
     * A null end means the cell must have neither the flag nor a path; otherwise the path must
     * start on the cell's own index and end on the expected index.
     */
    private static void checkPath(String where, int index, boolean has, ArrayList<Integer> path, Integer end) {
        assertEquals(where, end != null, has);
        assertEquals(where, end != null, path != null);
        if (path != null) {
            assertEquals(where, index, (int) path.get(0));
            assertEquals(where, end, path.get(path.size() - 1));
        }
    }
}
