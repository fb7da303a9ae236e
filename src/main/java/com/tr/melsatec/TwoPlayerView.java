/*
 * Draws a two-player snakes-and-ladders board in a custom view and runs each turn as a timed state
 * machine. Every constructor calls initBoard, which lays out 100 cells in rows that change
 * direction, marks the snake and ladder cells, builds the paints and dice images, and starts a
 * repeating redraw tick; onDraw then repaints everything from the shared fields. A tap released on
 * the dice circle calls advanceTurnState, and TurnHandler calls it again after each queued delay,
 * so turnState walks through roll, step and snake-or-ladder stages for player 1 (0 to 3) and
 * player 2 (4 to 7). inputEnabled is cleared by the tap and set again wherever the next stage
 * waits for a tap.
 */
package com.tr.melsatec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.melsatec.ludostar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Game state lives in plain fields that onDraw reads and advanceTurnState and onTouchEvent write;
 * both Handler fields are created during construction, so their messages run on that thread's
 * Looper.
 */
public class TwoPlayerView extends View {
    /** paint to draw the lines on screen. */
    Paint gridPaint;

    /**
     * Frames the landing cell during player 1's roll; redStroke does the same while turnState is 5
     * or more.
     */
    Paint yellowStroke;

    Paint redStroke;

    /**
     * Board cells take lightCellPaint or darkCellPaint by the parity of their list index.
     */
    Paint lightCellPaint;

    Paint darkCellPaint;

    Paint numberPaint;

    Paint labelPaint;

    /**
     * Used both for the ring marking the active player and for the border of the result box.
     */
    Paint activeRingPaint;

    /**
     * Player 1's colour: bar circle, token, and one of the two blink colours of the dice circle.
     */
    Paint yellowFill;

    Paint greenLinePaint;

    Paint goldLinePaint;

    Paint orangeLinePaint;

    /**
     * Flips between 0 and 1 on each onDraw while input is enabled, so the dice circle alternates
     * gold and yellow about every tickDelay ms.
     */
    int blinkState =0;

    Paint redFill;

    Paint goldFill;

    Paint startLinePaint;

    Paint blackFill;

    Paint winBackgroundPaint;

    Paint bottomBarPaint;

    /**
     * Reused for each snake: reset, filled with its curve plus a head and tail dot, then stroked
     * in layers.
     */
    Path trackPath;

    /**
     * Same curve as trackPath without the dots, stroked thin in gold on top.
     */
    Path trackGlowPath;

    Paint outlinePaint;

    Paint tokenPaint;

    /**
     * Cell index where the mover stood when its turn began; it stays fixed during the turn, so the
     * overshoot check and the landing frame both use it plus diceValue, e.g. start 10 and dice 4
     * frame index 14, the cell numbered 15.
     */
    Integer turnStartPosition = 0;

    /**
     * Token positions are indices into cells, 0 (number 1) to 99 (number 100); both tokens start
     * on number 1.
     */
    Integer p2Position = 0;

    Integer p1Position = 0;

    private TurnHandler turnHandler = new TurnHandler();

    private Context context;

    /**
     * Faces 1 to 6 share one set of bounds; onDraw looks up diceValue here, so diceValue must stay
     * in 1..6.
     */
    HashMap<Integer, Drawable> diceDrawables = new HashMap<Integer, Drawable>();

    /**
     * Shown face; each roll tick replaces it with a different face.
     */
    Integer diceValue = 1;

    /**
     * Set when a token reaches index 99; onDraw then shows the result box and the next touch
     * resets the game.
     */
    Boolean gameOver = false;

    /**
     * Interval of the redraw loop in ms.
     */
    long tickDelay = 100l;

    private RedrawHandler redrawHandler = new RedrawHandler();

    /**
     * 0 to 3 are player 1's setup, roll, step and snake-or-ladder stages; 4 to 7 are the same for
     * player 2.
     */
    public Integer turnState = 0;

    /**
     * Filled by initBoard with 100 cells; index n holds number n + 1.
     */
    public ArrayList<BoardCell> cells;

    /**
     * Cell sizes are set once in initBoard from the display size, not from the view's measured
     * size.
     */
    float cellHeight = 0;

    float cellWidth = 0;

    /**
     * Selects which bar circle gets the active ring in onDraw.
     */
    boolean isPlayerTwoTurn = false;

    /**
     * Touch gate: false while a sequence runs; onDraw also uses it to pick a blinking dice or a
     * steady dice with the landing frame.
     */
    Boolean inputEnabled = true;

    /**
     * Counts step ticks; the tick with stepIndex equal to diceValue - 1 is the last, so the token
     * moves exactly diceValue cells.
     */
    Integer stepIndex = 0;

    Integer pathIndex = 0;

    /**
     * Snake or ladder path of the cell just landed on; only its last entry is used as the new
     * position.
     */
    ArrayList<Integer> pendingPath;

    /**
     * Face changes shown so far in the current roll, compared against rollTarget.
     */
    Integer rollCount = 0;

    /**
     * Pause between stages.
     */
    long shortDelay = 300l;

    /**
     * Pause between face changes while rolling.
     */
    long rollDelay = 200l;

    long longDelay = 1200l;

    public TwoPlayerView(Context context) {
        super(context);
        this.context = context;
        initBoard();
    }

    public TwoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBoard();
    }

    public TwoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBoard();
    }

    /**
     * Queues one redraw after tickDelay; RedrawHandler drops any pending one first, so at most one
     * tick is queued.
     */
    private void scheduleRedraw()
    {
        redrawHandler.scheduleDelayed(tickDelay);
    }

    /**
     * Pause between single-cell steps.
     */
    long moveDelay = 400l;

    /**
     * Number of face changes in the current roll, drawn from 5 to 9.
     */
    Integer rollTarget = 0;

    /**
     * Runs one stage of the turn and, unless the next stage waits for a tap, queues the following
     * call on turnHandler. While TwoPlayerGameActivity.gameRunning is false it returns without
     * queueing, so the chain halts until a later tap.
     */
    private void advanceTurnState() {
        if(!TwoPlayerGameActivity.gameRunning) return;
        switch (turnState) {
            case 0:
                // nextInt(5) yields 0 to 4, so the dice changes face 5 to 9 times before it
                // settles.
                rollTarget = new Random().nextInt(5) + 5;
                turnStartPosition = p1Position;
                turnState = 1;
                rollCount = 0;
                isPlayerTwoTurn = false;
                // No tap is needed between setup and rolling; the first face change comes
                // shortDelay after the tap.
                turnHandler.scheduleDelayed(shortDelay);
                break;
            case 1: // dice roll animation stage.
                if (rollCount < rollTarget) {
                    rollCount ++;
                    Random r = new Random();
                    Integer chosenVal = r.nextInt(6) + 1;
                    // Redraws until the face differs from the one shown, so every tick visibly
                    // changes the dice; with 3 showing, a draw of 3 is discarded.
                    while (chosenVal == diceValue) {
                        chosenVal = r.nextInt(6) + 1;
                    }
                    diceValue = chosenVal;
                    SoundManager.soundPlayer.play(1, 1);
                    // With rollTarget 7 there are 7 face changes 200 ms apart, then one more tick
                    // that settles and moves to stepping.
                    turnHandler.scheduleDelayed(rollDelay);
                } else {
                    SoundManager.soundPlayer.play(2,1);
                    // Reset before stepping so stepIndex counts from 0 for this move.
                    stepIndex = 0;
                    turnState = 2;
                    turnHandler.scheduleDelayed(shortDelay);
                }

                break;
            case 2: // step-by-step movement animation stage.
            {
                // A move past the last cell is skipped: start 96 with dice 5 gives 101 > 99, the
                // token stays and the turn passes to player 2. Both terms are fixed during the
                // turn, so this can only trigger on the first step tick.
                if (turnStartPosition + diceValue > 99) {
                    turnState = 4;
                    turnHandler.scheduleDelayed(moveDelay);
                    break;
                }
                // The token advances one cell per tick so each step is drawn.
                p1Position ++;
                if (stepIndex < diceValue - 1) {
                    stepIndex ++;
                    SoundManager.soundPlayer.play(3,1);
                    turnHandler.scheduleDelayed(moveDelay);
                } else {
                    SoundManager.soundPlayer.play(3,1);
                    turnState = 3;
                    turnHandler.scheduleDelayed(moveDelay);
                }

                // Index 99 is the cell numbered 100; the check above means it can only be reached
                // on the last step.
                if(p1Position>=99) {
                    gameOver = true;
                    player1Won = true;
                    // Re-enabled so the next touch can reset the board.
                    inputEnabled = true;
                }
            }
            break;
            case 3: // derived movement animation stage
            {
                // The cell where the token stopped decides whether a snake or ladder moves it.
                BoardCell curCell = cells.get(p1Position);
                pendingPath = null;

                // On the cell numbered 100 nothing is queued and turnState stays 3, so play stops
                // until the touch reset sets turnState back to 0.
                if (curCell.getNumber() != 100) {
                    // The snake is checked first, so a cell marked with both uses its snake path.
                    if (curCell.hasSnake()) {
                        pendingPath = curCell.getSnakePath();
                    } else if (curCell.hasLadder()) {
                        pendingPath = curCell.getLadderPath();
                    }

                    if (pendingPath != null) {
                        pathIndex = pendingPath.size()-1;
                        // The token jumps straight to the last path entry; the other entries only
                        // shape the drawing.
                        p1Position = pendingPath.get(pathIndex);

                        if (pathIndex <= pendingPath.size() - 1) {
                            pathIndex ++;
                            turnHandler.scheduleDelayed(moveDelay);
                        }
                        SoundManager.soundPlayer.play(4,1);
                        turnState = 4;
                        // Each scheduleDelayed call removes the pending message, so this
                        // shortDelay call replaces the one queued just above.
                        turnHandler.scheduleDelayed(shortDelay);
                        break;
                    }
                    // No snake or ladder: the turn passes to player 2 after shortDelay.
                    turnState = 4;
                    turnHandler.scheduleDelayed(shortDelay);
                }
            }
            break;
            case 4:
                // Player 2's setup queues nothing; it enables input, and player 2's tap on the
                // dice calls advanceTurnState in state 5.
                rollTarget = new Random().nextInt(5) + 5;
                turnStartPosition = p2Position;
                turnState = 5;
                rollCount = 0;
                isPlayerTwoTurn = true;
                synchronized (inputEnabled) {
                    inputEnabled = true;
                }
                break;
            case 5: // dice roll animation stage.
                // Same roll as state 1, but for player 2.
                if (rollCount < rollTarget) {
                    rollCount ++;
                    Random r = new Random();
                    Integer chosenVal = r.nextInt(6) + 1;
                    while(chosenVal == diceValue) {
                        chosenVal = r.nextInt(6) + 1;
                    }
                    diceValue = chosenVal;
                    SoundManager.soundPlayer.play(1,1);
                    turnHandler.scheduleDelayed(rollDelay);
                } else {
                    SoundManager.soundPlayer.play(2,1);
                    stepIndex = 0;
                    turnState = 6;
                    turnHandler.scheduleDelayed(shortDelay);
                }

                break;
            case 6: // step-by-step movement animation stage.
            {
                // Player 2 overshoots: the token stays and the game returns to state 0 to wait for
                // player 1's tap.
                if (turnStartPosition + diceValue > 99) {
                    synchronized (inputEnabled) {
                        inputEnabled = true;
                        turnState = 0;
                    }
                    isPlayerTwoTurn = false;
                    break;
                }

                // One cell per tick, as in state 2.
                p2Position ++;
                if (stepIndex < diceValue - 1) {
                    stepIndex ++;
                    SoundManager.soundPlayer.play(3,1);
                    turnHandler.scheduleDelayed(moveDelay);
                } else {
                    SoundManager.soundPlayer.play(3,1);
                    turnState = 7;
                    turnHandler.scheduleDelayed(moveDelay);
                }

                // Player 2 reaches the cell numbered 100; state 7 then stops the chain there.
                if(p2Position>=99) {
                    gameOver = true;
                    player1Won = false;
                    inputEnabled = true;
                }
            }
            break;
            case 7: // derived movement animation stage
            {
                // Same lookup as state 3, for player 2's token.
                BoardCell curCell = cells.get(p2Position);
                pendingPath = null;
                if (curCell.getNumber() != 100) {
                    if (curCell.hasSnake()) {
                        pendingPath = curCell.getSnakePath();
                    } else if (curCell.hasLadder()) {
                        pendingPath = curCell.getLadderPath();
                    }

                    if (pendingPath != null) {
                        pathIndex = pendingPath.size() - 1;
                        p2Position = pendingPath.get(pathIndex);
                        // turnState stays 7, so the queued tick re-enters this case at the
                        // destination cell; if that cell has no snake or ladder the turn ends
                        // there, and if it has one it is followed as well.
                        if (pathIndex <= pendingPath.size() - 1) {
                            pathIndex ++;
                            turnHandler.scheduleDelayed(moveDelay);
                        } else {
                            synchronized (inputEnabled) {
                                inputEnabled = true;
                            }
                            isPlayerTwoTurn = false;
                            turnState = 0;
                        }
                        SoundManager.soundPlayer.play(4,1);
                        break;
                    }
                    // No snake or ladder: input returns and play waits in state 0 for player 1's
                    // tap.
                    synchronized (inputEnabled) {
                        inputEnabled = true;
                    }
                    isPlayerTwoTurn = false;
                    turnState = 0;
                }

            }
            break;
        }
    }

    /**
     * Selects the result text; only meaningful while gameOver is set.
     */
    Boolean player1Won = false;

    /**
     * creates the paints to use for drawing and creates the cell objects.
     */
    public void initBoard()
    {
        // Sizes come from the whole display: 18 cell heights and 11 cell widths, e.g. 1080 x 1920
        // gives about 98.2 x 106.7 px; the board uses columns 0 to 9 and rows 2 to 11.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenW = metrics.widthPixels;
        float screenH = metrics.heightPixels;
        cellHeight = screenH / 18;
        cellWidth = screenW / 11;

        float stroke = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int textSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);
        // create paths.
        trackPath = new Path();
        trackGlowPath = new Path();

        // create board cells.
        cells = new ArrayList<BoardCell>();

        Integer i;
        int j;
        // i is the cell number, running 1 to 100 across the ten loops.
        i = 1;
        // Rows alternate direction: row 11 runs left to right with 1 to 10, row 10 right to left
        // with 11 to 20, so 11 sits above 10, and row 2 ends at column 0 with number 100.
        for (j = 0; j < 10; j++) {
            BoardCell cell = new BoardCell(j, 11, i);
            cells.add(cell);
            i++;
        }
        for (j = 9; j >= 0; j--) {
            BoardCell cell = new BoardCell(j, 10, i);
            cells.add(cell);
            i++;
        }
        for (j = 0; j < 10; j++) {
            BoardCell cell = new BoardCell(j, 9, i);
            cells.add(cell);
            i++;
        }
        for (j = 9; j >= 0; j--) {
            BoardCell cell = new BoardCell(j, 8, i);
            cells.add(cell);
            i++;
        }
        for (j = 0; j < 10; j++) {
            BoardCell cell = new BoardCell(j, 7, i);
            cells.add(cell);
            i++;
        }
        for (j = 9; j >= 0; j--) {
            BoardCell cell = new BoardCell(j, 6, i);
            cells.add(cell);
            i++;
        }
        for (j = 0; j < 10; j++) {
            BoardCell cell = new BoardCell(j, 5, i);
            cells.add(cell);
            i++;
        }
        for (j = 9; j >= 0; j--) {
            BoardCell cell = new BoardCell(j, 4, i);
            cells.add(cell);
            i++;
        }
        for (j = 0; j < 10; j++) {
            BoardCell cell = new BoardCell(j, 3, i);
            cells.add(cell);
            i++;
        }
        for (j = 9; j >= 0; j--) {
            BoardCell cell = new BoardCell(j, 2, i);
            cells.add(cell);
            i++;
        }

        // get takes an index, so index 98 is the cell numbered 99.
        BoardCell cell = cells.get(98);
        cell.setSnake(true);
        cell.setDestination(11);
        cell.setSnakePath(SnakePath.PATH_99);

        cell = cells.get(41);
        cell.setSnake(true);
        cell.setDestination(20);
        cell.setSnakePath(SnakePath.PATH_42);

        cell = cells.get(91);
        cell.setSnake(true);
        cell.setDestination(52);
        cell.setSnakePath(SnakePath.PATH_92);

        cell = cells.get(23);
        cell.setSnake(true);
        cell.setDestination(1);
        cell.setSnakePath(SnakePath.PATH_24);

        cell = cells.get(70);
        cell.setSnake(true);
        cell.setDestination(48);
        cell.setSnakePath(SnakePath.PATH_71);

        cell = cells.get(79);
        cell.setSnake(true);
        cell.setDestination(44);
        cell.setSnakePath(SnakePath.PATH_80);

        cell = cells.get(36);
        cell.setSnake(true);
        cell.setDestination(14);
        cell.setSnakePath(SnakePath.PATH_37);

        // onDraw and the turn logic treat every path entry as a cell index.
        cell = cells.get(22);
        cell.setLadder(true);
        cell.setDestination(76);
        cell.setLadderPath(LadderPath.PATH_23);

        cell = cells.get(66);
        cell.setLadder(true);
        cell.setDestination(94);
        cell.setLadderPath(LadderPath.PATH_67);

        cell = cells.get(32);
        cell.setLadder(true);
        cell.setDestination(53);
        cell.setLadderPath(LadderPath.PATH_33);

        cell = cells.get(6);
        cell.setLadder(true);
        cell.setDestination(27);
        cell.setLadderPath(LadderPath.PATH_7);

        cell = cells.get(51);
        cell.setLadder(true);
        cell.setDestination(87);
        cell.setLadderPath(LadderPath.PATH_52);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(1);
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setColor(Color.BLACK);
        gridPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowStroke = new Paint();
        yellowStroke.setStrokeWidth(6);
        yellowStroke.setStyle(Style.STROKE);
        yellowStroke.setColor(Color.YELLOW);
        yellowStroke.setFlags(Paint.ANTI_ALIAS_FLAG);

        redStroke = new Paint();
        redStroke.setStrokeWidth(6);
        redStroke.setStyle(Style.STROKE);
        redStroke.setColor(Color.RED);
        redStroke.setFlags(Paint.ANTI_ALIAS_FLAG);

        lightCellPaint = new Paint();
        lightCellPaint.setStyle(Style.FILL);
        lightCellPaint.setColor(Color.parseColor("#FCE4EC"));
        lightCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        darkCellPaint = new Paint();
        darkCellPaint.setStyle(Style.FILL);
        darkCellPaint.setColor(Color.parseColor("#E91E63"));
        darkCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowFill = new Paint();
        yellowFill.setStrokeWidth(4);
        yellowFill.setColor(Color.YELLOW);
        yellowFill.setStyle(Style.FILL_AND_STROKE);
        yellowFill.setTextSize(24);
        yellowFill.setFlags(Paint.ANTI_ALIAS_FLAG);

        redFill = new Paint();
        redFill.setStrokeWidth(4);
        redFill.setColor(Color.RED);
        redFill.setStyle(Style.FILL_AND_STROKE);
        redFill.setTextSize(24);
        redFill.setFlags(Paint.ANTI_ALIAS_FLAG);

        numberPaint = new Paint();
        // Stroke width and text size here come from dimension resources and so scale with density;
        // the other paints use raw pixel sizes.
        numberPaint.setStrokeWidth(stroke);
        numberPaint.setColor(Color.parseColor("#424242"));
        numberPaint.setStyle(Style.STROKE);
        numberPaint.setTextSize(textSize);
        numberPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        labelPaint = new Paint();
        labelPaint.setStrokeWidth(3);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setStyle(Style.STROKE);
        labelPaint.setTextSize(20);
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        greenLinePaint = new Paint();
        greenLinePaint.setStrokeWidth(12);
        greenLinePaint.setColor(Color.parseColor("#8BC34A"));
        greenLinePaint.setStyle(Style.STROKE);
        greenLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        startLinePaint = new Paint();
        startLinePaint.setStrokeWidth(6);
        startLinePaint.setColor(Color.RED);
        startLinePaint.setStyle(Style.STROKE);
        startLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        outlinePaint = new Paint();
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Style.STROKE);
        outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        goldLinePaint = new Paint();
        goldLinePaint.setStrokeWidth(2);
        goldLinePaint.setColor(Color.parseColor("#fec611"));
        goldLinePaint.setStyle(Style.STROKE);
        goldLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        orangeLinePaint = new Paint();
        orangeLinePaint.setStrokeWidth(8);
        orangeLinePaint.setColor(Color.parseColor("#ff582d"));
        orangeLinePaint.setStyle(Style.STROKE);
        orangeLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        tokenPaint = new Paint();
        tokenPaint.setStrokeWidth(6);
        tokenPaint.setColor(Color.parseColor("#feca00"));
        tokenPaint.setStyle(Style.FILL);
        tokenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blackFill = new Paint();
        blackFill.setStrokeWidth(8);
        blackFill.setColor(Color.BLACK);
        blackFill.setStyle(Style.FILL);
        blackFill.setFlags(Paint.ANTI_ALIAS_FLAG);

        winBackgroundPaint = new Paint();
        winBackgroundPaint.setStrokeWidth(6);
        winBackgroundPaint.setColor(Color.YELLOW);
        winBackgroundPaint.setStyle(Style.FILL);
        winBackgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        activeRingPaint = new Paint();
        activeRingPaint.setStrokeWidth(6);
        activeRingPaint.setColor(Color.BLACK);
        activeRingPaint.setStyle(Style.STROKE);
        activeRingPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        goldFill = new Paint();
        goldFill.setStrokeWidth(4);
        goldFill.setColor(Color.parseColor("#feca00"));
        goldFill.setStyle(Style.FILL_AND_STROKE);
        goldFill.setTextSize(24);
        goldFill.setFlags(Paint.ANTI_ALIAS_FLAG);

        bottomBarPaint = new Paint();
        bottomBarPaint.setStrokeWidth(4);
        bottomBarPaint.setColor(Color.parseColor("#b6fcd5"));
        bottomBarPaint.setStyle(Style.FILL_AND_STROKE);
        bottomBarPaint.setTextSize(24);
        bottomBarPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Dice bounds form a box 1.4 cells wide and high centred on the dice circle at (5, 13)
        // cells; with cellWidth 98.18, left is (int) 422.17 = 422 and right is (int) 559.63 = 559.
        int rectL = (int) (cellWidth * (5 - (float) 7 / 10));
        int rectT = (int) (cellHeight * (13 - (float) 7 / 10));
        int rectR = (int) (cellWidth * (5 + (float) 7 / 10));
        int rectB = (int) (cellHeight * (13 + (float) 7 / 10));
        Drawable dice1 = context.getResources().getDrawable(R.drawable.dice1);
        Drawable dice2 = context.getResources().getDrawable(R.drawable.dice2);
        Drawable dice3 = context.getResources().getDrawable(R.drawable.dice3);
        Drawable dice4 = context.getResources().getDrawable(R.drawable.dice4);
        Drawable dice5 = context.getResources().getDrawable(R.drawable.dice5);
        Drawable dice6 = context.getResources().getDrawable(R.drawable.dice6);

        // Equal bounds let onDraw swap faces just by changing diceValue.
        dice1.setBounds(rectL, rectT, rectR, rectB);
        dice2.setBounds(rectL, rectT, rectR, rectB);
        dice3.setBounds(rectL, rectT, rectR, rectB);
        dice4.setBounds(rectL, rectT, rectR, rectB);
        dice5.setBounds(rectL, rectT, rectR, rectB);
        dice6.setBounds(rectL, rectT, rectR, rectB);

        diceDrawables.put(1, dice1);
        diceDrawables.put(2, dice2);
        diceDrawables.put(3, dice3);
        diceDrawables.put(4, dice4);
        diceDrawables.put(5, dice5);
        diceDrawables.put(6, dice6);

        // Starts the redraw loop; each tick invalidates the view and requeues itself.
        scheduleRedraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bottom bar spans rows 12 to 14 and the board's 10 columns, under the board.
        canvas.drawRect(0, cellHeight * 12, cellWidth * 10, cellHeight * 14, bottomBarPaint);
        canvas.drawRect(0, cellHeight * 12, cellWidth * 10, cellHeight * 14, gridPaint);

        // Bar circles sit at columns 2 (player 1) and 8 (player 2).
        canvas.drawCircle(cellWidth * 2, cellHeight * 13, cellWidth / 2, yellowFill);
        canvas.drawCircle(cellWidth * 8, cellHeight * 13, cellWidth / 2, redFill);

        // The ring marks whose turn it is; isPlayerTwoTurn is set in state 4 and cleared in state 0
        // and when player 2's turn ends.
        if (isPlayerTwoTurn) {
            canvas.drawCircle(cellWidth * 8, cellHeight * 13, cellWidth / 2, activeRingPaint);
        } else {
            canvas.drawCircle(cellWidth * 2, cellHeight * 13, cellWidth / 2, activeRingPaint);
        }

        canvas.drawText("P1", 3 * cellWidth, 13 * cellHeight, labelPaint);
        canvas.drawText("P2", 6 * cellWidth + 1 * cellWidth / 4, 13 * cellHeight, labelPaint);

        // draw the board based on its state.
        Integer i = 0;
        for (i = 0; i < cells.size(); i++) {
            BoardCell cell = cells.get(i);
            // Each row has an even number of cells and rows reverse, so vertical neighbours
            // differ: index 0 (row 11, column 0) is light and index 19 above it is dark, giving a
            // checkerboard.
            Paint indexFill = (i % 2 == 0 ? lightCellPaint : darkCellPaint);
            canvas.drawRect(cell.getColumn() * cellWidth, cell.getRow() * cellHeight,
                    cell.getColumn() * cellWidth + cellWidth,
                    cell.getRow() * cellHeight + cellHeight,
                    indexFill);
            canvas.drawRect(cell.getColumn() * cellWidth, cell.getRow() * cellHeight,
                    cell.getColumn() * cellWidth + cellWidth,
                    cell.getRow() * cellHeight + cellHeight,
                    gridPaint);
            // Numbers sit a quarter cell in from the left with the baseline at mid-height.
            canvas.drawText(cell.getNumber().toString(),
                    cell.getColumn() * cellWidth + cellWidth/4,
                    cell.getRow() * cellHeight + cellHeight/2,
                    numberPaint);
        }

        // draw snakes
        for (BoardCell cell : cells) {
            ArrayList<Integer> pathCells = cell.getSnakePath();
            if (pathCells != null) {
                trackPath.reset();
                trackGlowPath.reset();
                // Entries are read in threes: each group A, B, C adds a cubic curve from the
                // current point with controls A and B ending at C, and i < size - 2 keeps i + 2 in
                // range; size 6 gives groups at 0 and 3, and with size 7 entry 6 is unused.
                for (i = 0; i < pathCells.size()-2; i+=3) {
                    BoardCell pathCellA = cells.get(pathCells.get(i));
                    BoardCell pathCellB = cells.get(pathCells.get(i+1));
                    BoardCell pathCellC = cells.get(pathCells.get(i + 2));

                    // Points sit three quarters across and down each cell, off the centred tokens
                    // and the numbers.
                    float xA = pathCellA.getColumn() * cellWidth + 3 * cellWidth / 4;
                    float yA = pathCellA.getRow() * cellHeight + 3 * cellHeight / 4;
                    float xB = pathCellB.getColumn() * cellWidth + 3 * cellWidth / 4;
                    float yB = pathCellB.getRow() * cellHeight + 3 * cellHeight / 4;
                    float xC = pathCellC.getColumn() * cellWidth + 3 * cellWidth / 4;
                    float yC = pathCellC.getRow() * cellHeight + 3 * cellHeight / 4;

                    // The first group starts the path at the head, adds a dot of radius 8 there
                    // and a short red line from a quarter cell up and to the left.
                    if (i == 0) {
                        trackPath.moveTo(xA, yA);
                        trackGlowPath.moveTo(xA, yA);
                        trackPath.addCircle(xA, yA, 8, Path.Direction.CW);
                        canvas.drawLine(
                                xA -  cellWidth / 4,
                                yA -  cellHeight / 4,
                                xA,
                                yA,
                                startLinePaint);
                    }
                    trackPath.cubicTo(xA, yA, xB, yB, xC, yC);
                    trackGlowPath.cubicTo(xA, yA, xB, yB, xC, yC);
                    // The tail dot is added only when the last group ends on the last entry, i.e.
                    // when the size is a multiple of three.
                    if (i == pathCells.size()-3) {
                        trackPath.addCircle(xC, yC, 1, Path.Direction.CW);
                    }
                }
                // Layers go widest first: black 15, green 12, orange 8, so each shows as a band,
                // then gold 2 on the dot-free curve; the width is set here on every draw,
                // overriding the 2 set in initBoard.
                outlinePaint.setStrokeWidth(15);
                canvas.drawPath(trackPath, outlinePaint);
                canvas.drawPath(trackPath, greenLinePaint);
                canvas.drawPath(trackPath, orangeLinePaint);
                canvas.drawPath(trackGlowPath, goldLinePaint);
            }
        }

        // draw ladders
        for (BoardCell cell : cells) {
            ArrayList<Integer> ladderPath = cell.getLadderPath();
            if (ladderPath != null) {
                // Two passes over the same lines: blackFill at width 8, then tokenPaint at width 6
                // on top, giving gold ladders with black edges; drawLine strokes at the paint's
                // width whatever its style.
                for (i = 0; i < 2; i++) {
                    Paint paint = null;
                    if (i == 0) {
                        paint = blackFill;
                    } else if (i == 1) {
                        paint = tokenPaint;
                    }

                    // Only the first and last path entries are used, so a ladder is drawn straight
                    // between them.
                    BoardCell p1 = cells.get(ladderPath.get(0));
                    BoardCell p2 = cells.get(ladderPath.get(ladderPath.size() - 1));

                    float x1, y1, x2, y2;
                    // The two rails run three quarters and one quarter of a cell across.
                    x1 = p1.getColumn() * cellWidth + 3 * cellWidth / 4;
                    y1 = p1.getRow() * cellHeight + cellHeight / 2;
                    x2 = p2.getColumn() * cellWidth + 3 * cellWidth / 4;
                    y2 = p2.getRow() * cellHeight + cellHeight / 2;
                    canvas.drawLine(x1, y1, x2, y2, paint);

                    x1 = p1.getColumn() * cellWidth + cellWidth / 4;
                    y1 = p1.getRow() * cellHeight + cellHeight / 2;
                    x2 = p2.getColumn() * cellWidth + cellWidth / 4;
                    y2 = p2.getRow() * cellHeight + cellHeight / 2;

                    canvas.drawLine(x1, y1, x2, y2, paint);

                    float dy = (p2.getRow() * cellHeight + cellHeight / 2) - (p1.getRow() * cellHeight + cellHeight / 2);
                    float dx = (p2.getColumn() * cellWidth + 3 * cellWidth / 4) - (p1.getColumn() * cellWidth + 3 * cellWidth / 4);

                    Integer ladderLength = ladderPath.size();
                    // ladderLength is the path size; j from 1 to size - 1 gives size - 1 rungs at
                    // j / size of the way, e.g. size 4 puts 3 rungs at 1/4, 1/2 and 3/4.
                    float ydiv = dy / ladderLength;
                    float xdiv = dx / ladderLength;

                    // rungs
                    for (int j = 1; j < ladderLength; j++) {
                        canvas.drawLine(
                                p1.getColumn() * cellWidth + 1 * cellWidth / 4 + j * xdiv,
                                p1.getRow() * cellHeight + cellHeight / 2 + j * ydiv,
                                p1.getColumn() * cellWidth + 3 * cellWidth / 4 + j * xdiv,
                                p1.getRow() * cellHeight + cellHeight / 2 + j * ydiv,
                                paint);
                    }
                }
            }
        }

        // draw turn marker pieces.
        BoardCell p1cell = cells.get(p1Position);
        // Tokens are shifted 5 px right and left so both show when they share a cell; radius is a
        // quarter cell width.
        canvas.drawCircle(p1cell.getColumn() * cellWidth + cellWidth / 2 + 5, p1cell.getRow() * cellHeight
                + cellHeight / 2, cellWidth / 4, yellowFill);
        canvas.drawCircle(p1cell.getColumn() * cellWidth + cellWidth / 2 + 5, p1cell.getRow() * cellHeight
                + cellHeight / 2, cellWidth / 4, gridPaint);

        BoardCell p2cell = cells.get(p2Position);
        canvas.drawCircle(p2cell.getColumn() * cellWidth + cellWidth / 2 - 5, p2cell.getRow() * cellHeight
                + cellHeight / 2, cellWidth / 4, redFill);
        canvas.drawCircle(p2cell.getColumn() * cellWidth + cellWidth / 2 - 5, p2cell.getRow() * cellHeight
                + cellHeight / 2, cellWidth / 4, gridPaint);

        // draw dice-rolling indicator
        float diceX = cellWidth * 5, diceY = cellHeight * 13;
        // onDraw runs once per redraw tick, so it also serves as the blink timer.
        if (inputEnabled) {
            if (blinkState == 0) {
                blinkState = 1;
                canvas.drawCircle(diceX, diceY, cellWidth, goldFill);
            } else {
                blinkState = 0;
                canvas.drawCircle(diceX, diceY, cellWidth, yellowFill);
            }

            canvas.drawCircle(diceX, diceY, cellWidth, gridPaint);
            diceDrawables.get(diceValue).draw(canvas);
        } else {
            canvas.drawCircle(diceX, diceY, cellWidth, goldFill);
            canvas.drawCircle(diceX, diceY, cellWidth, gridPaint);
            diceDrawables.get(diceValue).draw(canvas);

            // Frames the landing cell of the shown face, so during a roll the frame follows each
            // face; skipped when the move would overshoot, as in states 2 and 6.
            if (turnStartPosition + diceValue <= 99) {
                Paint diceMoveFrameStroke = turnState >= 5 ? redStroke : yellowStroke;
                BoardCell targetFrameCell = cells.get(turnStartPosition + diceValue);
                canvas.drawRect(targetFrameCell.getColumn() * cellWidth, targetFrameCell.getRow() * cellHeight,
                        targetFrameCell.getColumn() * cellWidth + cellWidth,
                        targetFrameCell.getRow() * cellHeight + cellHeight,
                        diceMoveFrameStroke);
            }
        }

        /**
         * result display
         */
        if (gameOver) {
            // Result box covers columns 3 to 7 and rows 4 to 6, over the board.
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, winBackgroundPaint);
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, activeRingPaint);
            if (player1Won) {
                canvas.drawText("Player 1 wins!!", 4 * cellWidth - cellWidth / 4,
                        5 * cellHeight, numberPaint);
            } else {
                canvas.drawText("Player 2 wins!!", 4 * cellWidth - cellWidth / 4,
                        5 * cellHeight, numberPaint);
            }
            canvas.drawText("Click to restart.", 4 * cellWidth, 5 * cellHeight + cellHeight / 2, numberPaint);
        }
    }


    /**
     * Drives the redraw loop with message 0.
     */
    class RedrawHandler extends Handler {
        /**
         * schedule redraw after some delay in milliseconds
         * @param delay in milliseconds
         */
        public void scheduleDelayed(long delay) {
            // Removing the pending message first keeps repeated calls from stacking extra ticks.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }
        /* (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg)
        {
            // Re-arms itself after every redraw, so the view repaints about every tickDelay ms
            // until it is detached from its window.
            invalidate();
            scheduleRedraw();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loop requeues itself in handleMessage, so removing the pending message here is what
        // stops it once the view leaves the window.
        redrawHandler.removeMessages(0);
    }

    /**
     * Delivers the delayed calls to advanceTurnState; at most one is pending, since
     * scheduleDelayed removes the previous one.
     */
    class TurnHandler extends Handler {
        /**
         * schedule turn check after some delay in milliseconds
         *
         * @param delay in milliseconds
         */
        public void scheduleDelayed(long delay) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

        /* (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            advanceTurnState();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Stays false while input is disabled, so touches during a sequence are not consumed.
        boolean ret = false;

        float touchX = e.getX();
        float touchY = e.getY();

        float diceX = cellWidth * 5;
        float diceY = cellHeight * 13;

        if(inputEnabled) {
            // While the game is over, any event resets the board, including the ACTION_DOWN of a
            // tap anywhere, and the next roll is player 1's.
            if (gameOver) {
                gameOver = false;
                p1Position = 0;
                p2Position = 0;
                turnStartPosition = 0;
                turnState = 0;

                inputEnabled = true;
                player1Won = false;
            }
            // Hit test within the drawn circle, of radius cellWidth (about 98 px on a 1080 px wide
            // screen).
            if ((touchX - diceX) * (touchX - diceX) + (touchY - diceY) * (touchY - diceY) < cellWidth * cellWidth) {
                // Only a release inside the circle starts a stage; the same tap that reset a
                // finished game can start player 1's roll on its release.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        synchronized (inputEnabled) {
                            // Cleared before advancing so a second tap cannot start another
                            // sequence; states 4, 6 and 7 and a win set it again.
                            inputEnabled = false;
                        }
                        // From state 0 this starts player 1's roll, from state 5 player 2's.
                        advanceTurnState();
                        break;
                    default:
                        break;
                }
            }
            // True for every event while input is enabled, including ACTION_DOWN, which keeps the
            // rest of the gesture coming to this view.
            ret = true;
        }

        return ret;
    }
}
