package com.tr.melsatec;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The seven snakes. Each path lists cell indices (cell number - 1): the head it starts on, the
 * cells its body bends through, and last the tail it ends on. The views draw it as cubic curves
 * through its entries taken in threes.
 */
public enum SnakePath {
    /**
     * Only the last entry is where the token lands; the middle ones need not fall, as PATH_92
     * rises from 64 to 68.
     */
    PATH_99(98, 82, 64, 56, 33, 10),
    PATH_42(41, 37, 19),
    PATH_92(91, 87, 75, 64, 68, 51),
    /**
     * Ends on index 0, cell 1.
     */
    PATH_24(23, 15, 0),
    PATH_71(70, 62, 47),
    PATH_80(79, 77, 65, 55, 45, 43),
    PATH_37(36, 26, 13);

    final ArrayList<Integer> cells;

    SnakePath(Integer... cells) {
        this.cells = new ArrayList<Integer>(Arrays.asList(cells));
    }
}
