package com.tr.melsatec;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The five ladders. Each path lists cell indices (cell number - 1): the foot it starts on, the
 * cells it climbs past, and last the top it ends on. The views draw rails from the first entry to
 * the last, with one rung fewer than the entries.
 */
public enum LadderPath {
    /**
     * PATH_23 starts on index 22 (cell 23) and tops out on index 75 (cell 76).
     */
    PATH_23(22, 37, 43, 56, 64, 75),
    PATH_67(66, 73, 86, 93),
    PATH_33(32, 33, 47, 52),
    PATH_7(6, 13, 14, 26),
    PATH_52(51, 67, 72, 86);

    final ArrayList<Integer> cells;

    LadderPath(Integer... cells) {
        // Copied out of the fixed-size Arrays.asList view into the ArrayList that BoardCell hands
        // out.
        this.cells = new ArrayList<Integer>(Arrays.asList(cells));
    }
}
