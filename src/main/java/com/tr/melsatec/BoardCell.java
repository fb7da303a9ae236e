package com.tr.melsatec;

import java.util.ArrayList;

/**
 * One cell of the 10 x 10 board: where it is drawn (column and row in cell units), the number
 * shown in it, and the snake or ladder that starts on it.
 */
public class BoardCell {

    /**
     * Column in cell units, 0 to 9: left to right on cells 1 to 10, right to left on 11 to 20, and
     * so on alternately.
     */
    private float column;

    /**
     * Row in cell units: 11 for cells 1 to 10, falling by one every ten cells to 2 for cells 91 to
     * 100, so higher numbers sit nearer the top.
     */
    private float row;

    /** The label drawn in the cell, 1 to 100; its index in the board list is number - 1. */
    private Integer number;

    /**
     * Set with the snake path; on every cell hasSnake is true exactly when getSnakePath is not
     * null.
     */
    private boolean snake = false;

    private boolean ladder = false;

    /** The number of the cell that the snake or ladder on this cell leads to. */
    private Integer destination;

    private SnakePath snakePath;

    private LadderPath ladderPath;

    public BoardCell(float column, float row, Integer number) {
        this.column = column;
        this.row = row;
        this.number = number;
    }

    public float getColumn() {
        return column;
    }

    public float getRow() {
        return row;
    }

    public Integer getNumber() {
        return number;
    }

    public void setSnake(boolean snake) {
        this.snake = snake;
    }

    public boolean hasSnake() {
        return snake;
    }

    public void setLadder(boolean ladder) {
        this.ladder = ladder;
    }

    public boolean hasLadder() {
        return ladder;
    }

    public void setDestination(Integer destination) {
        this.destination = destination;
    }

    public void setSnakePath(SnakePath snakePath) {
        this.snakePath = snakePath;
    }

    /**
     * Cell indices from this cell down to the snake's tail, or null on a cell without a snake.
     */
    public ArrayList<Integer> getSnakePath() {
        // This is the enum constant's own list, so a change to it changes that snake on every
        // board.
        return snakePath == null ? null : snakePath.cells;
    }

    public void setLadderPath(LadderPath ladderPath) {
        this.ladderPath = ladderPath;
    }

    /**
     * Cell indices from this cell up to the ladder's top, or null on a cell without a ladder.
     */
    public ArrayList<Integer> getLadderPath() {
        return ladderPath == null ? null : ladderPath.cells;
    }
}
