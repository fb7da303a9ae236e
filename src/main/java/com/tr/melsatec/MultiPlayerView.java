/*
 * Draws a ten-by-ten snakes-and-ladders board for four players on a grid sized from the screen,
 * and runs each turn as a timed state machine. Lifting a touch inside the dice disc calls
 * advanceTurn. TurnHandler then calls it again after each delay: it flips dice faces, walks the
 * pawn one cell per message, applies a snake or ladder jump and passes the turn on. FrameHandler
 * separately calls invalidate every pollDelay, so onDraw picks up pawnPositions, diceValue,
 * currentPlayer and the flags as they change. canRoll is the hand-off between the two sides: the
 * touch code clears it to start a turn, and advanceTurn sets it again when the turn ends or the
 * game is won.
 */
package com.tr.melsatec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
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

public class MultiPlayerView extends View {

    // Stroke
    Paint cellBorderPaint;

    /**
     * Fill paints for the four players; initialize also stores them in fillPaints in the order
     * yellow, green, blue, red, which is the same player index order that playerNames uses.
     */
    Paint yellowPaint;
    Paint greenPaint;
    Paint bluePaint;
    Paint redPaint;
    /**
     * Cell fills picked by list index parity in drawCells, together with oddCellPaint.
     */
    Paint evenCellPaint;
    /**
     * Fills the bottom bar behind the dice and the player circles.
     */
    Paint mintTextPaint;
    /**
     * Ladder rails and rungs are drawn first with this width-8 black paint and then with the
     * width-6 goldFillPaint, so a thin black edge shows around each gold line.
     */
    Paint blackFillPaint;
    Paint goldFillPaint;
    /**
     * Alternates with yellowTextPaint as the dice disc fill while a roll is allowed; while a turn
     * runs the disc stays in this paint.
     */
    Paint goldTextPaint;
    Paint oddCellPaint;
    Paint yellowTextPaint;
    Paint greenRoutePaint;
    /**
     * Fill of the win banner box.
     */
    Paint winBackgroundPaint;

    /**
     * Outline paints in player order, stored in strokePaints; onDraw uses the current player's one
     * to outline the cell the current roll would reach.
     */
    Paint yellowStrokePaint;
    Paint redStrokePaint;
    Paint blueStrokePaint;
    Paint greenStrokePaint;
    Paint redTextPaint;
    /**
     * Outer band of a snake body; drawRouteCurves sets its width to 15 on every draw, replacing
     * the 2 set in initialize.
     */
    Paint trackStrokePaint;
    /**
     * Thin line drawn last along the snake curve only, without the head and tail circles.
     */
    Paint routeLinePaint;
    /**
     * Short line drawn into each snake's head.
     */
    Paint redArrowPaint;
    Paint textOutlinePaint;
    /**
     * Cell numbers and win banner text, sized from resources.
     */
    Paint labelPaint;
    Paint routeEdgePaint;
    /**
     * Ring around the current player's circle and border of the win banner.
     */
    Paint activePlayerPaint;

    // Paths
    Path trackPath;
    /**
     * Both are rebuilt for each snake: trackPath holds the curve plus head and tail circles,
     * highlightPath only the curve.
     */
    Path highlightPath;

    // Pawn positions
    Integer[] pawnPositions = new Integer[]{0, 0, 0, 0};

    /**
     * Names for the win banner, indexed by player like pawnPositions, whose entries are indices
     * into boardCells (0 for cell 1 up to 99 for cell 100).
     */
    String[] playerNames = new String[]{"YELLOW", "GREEN", "BLUE", "RED"};

    /**
     * Filled in initialize and indexed by player number 0 to 3.
     */
    Paint[] fillPaints = new Paint[4];
    Paint[] strokePaints = new Paint[4];

    /**
     * Sets how many pawns are drawn and reset; turn rotation in advanceTurn uses a fixed modulus
     * of 4.
     */
    Integer playerCount = 4;
    /**
     * Player whose turn is running or comes next; advanced by (currentPlayer + 1) % 4 when a turn
     * ends, and kept across a restart.
     */
    Integer currentPlayer = 0;
    /**
     * Pawn index captured at the start of a roll; the overshoot test in advanceTurn and the target
     * outline in onDraw both add diceValue to this, not to the moving pawn position.
     */
    Integer currentPosition = 0;
    /**
     * Player index shown in the win banner.
     */
    Integer winner = 0;

    /**
     * Built once in initialize: list index n holds the cell numbered n + 1, so index 0 is the
     * start and index 99 is the finish.
     */
    public ArrayList<BoardCell> boardCells;

    /**
     * Grid unit of one eighteenth of the screen height; board rows run from 2 to 11 and the bottom
     * bar from 12 to 14.
     */
    float cellHeight = 0;
    /**
     * Grid unit of one eleventh of the screen width; board columns run from 0 to 9.
     */
    float cellWidth = 0;

    /**
     * Pawn steps already taken in this walk, from 0 up to diceValue - 1.
     */
    Integer stepIndex = 0;
    Integer routeIndex = 0;
    /**
     * Dice faces shown so far in this roll, counted up to targetMoves, which is drawn from 5 to 9.
     */
    Integer moveCount = 0;
    Integer targetMoves = 0;
    /**
     * Face currently shown and, once the flips end, the roll used for the walk; it always stays in
     * 1 to 6, so diceDrawables.get always finds a drawable.
     */
    Integer diceValue = 1;

    // Cell navigation list
    ArrayList<Integer> currentRoute;

    // Delay timings (in ms)
    long pollDelay = 100L;
    /**
     * pollDelay above is the redraw interval; this is the wait before each pawn step and before
     * the jump check.
     */
    long moveDelay = 400L;
    /**
     * Wait before the first dice flip, and between the last flip and the walk.
     */
    long rollDelay = 300L;
    /**
     * Wait between dice flips.
     */
    long stepDelay = 200L;
    long winDelay = 1200L;

    // Animation flag
    int blinkState = 0;

    // Dice drawables
    HashMap<Integer, Drawable> diceDrawables = new HashMap<Integer, Drawable>();

    // Game flags
    Boolean canRoll = true;
    /**
     * Set when a pawn reaches index 99; it shows the banner, and the next touch while canRoll is
     * set resets the board.
     */
    Boolean gameWon = false;

    // Handlers
    private TurnHandler turnHandler = new TurnHandler();
    /**
     * The no-argument Handler constructor binds both handlers to the looper of the thread that
     * creates the view, so advanceTurn and invalidate run on that thread.
     */
    private FrameHandler frameHandler = new FrameHandler();

    // Player state: 0 = rest, 1 = rolling, 2 = forward walk, 3 = route jump, 4 = roll past the last cell
    public Integer gameState = 0;

    /**
     * Kept for resource lookups; each constructor stores it before calling initialize, which reads
     * display metrics and drawables through it.
     */
    private Context context;

    public MultiPlayerView(Context appContext) {
        super(appContext);
        context = appContext;
        initialize();
    }

    public MultiPlayerView(Context appContext, AttributeSet attrs) {
        super(appContext, attrs);
        context = appContext;
        initialize();
    }

    public MultiPlayerView(Context appContext, AttributeSet attrs, int defStyleAttr) {
        super(appContext, attrs, defStyleAttr);
        context = appContext;
        initialize();
    }

    /**
     * Draws every ladder as two parallel rails from the first to the last cell of its path, at a
     * quarter and three quarters of the cell width, level with the cell middle, with rungs between
     * them. Only the first and last path entries set the geometry; the path length sets only the
     * rung count. Each ladder is drawn twice, black then gold, so the narrower gold lines leave a
     * black border.
     */
    private void drawConnectors(Canvas canvas) {
        for (BoardCell cell : boardCells) {
            ArrayList<Integer> route = cell.getLadderPath();
            if (route != null) {
                for (int i = 0; i < 2; i++) {
                    Paint p = null;
                    if (i == 0) {
                        p = blackFillPaint;
                    } else if (i == 1) {
                        p = goldFillPaint;
                    }

                    BoardCell start = boardCells.get(route.get(0));
                    BoardCell end = boardCells.get(route.get(route.size() - 1));

                    // Canvas.drawLine always strokes, so the FILL style of these paints has no
                    // effect and their stroke widths set the rail thickness.
                    canvas.drawLine((start.getColumn() * cellWidth) + (cellWidth * 3 / 4),
                            (start.getRow() * cellHeight) + (cellHeight / 2),
                            (end.getColumn() * cellWidth) + (cellWidth * 3 / 4),
                            (end.getRow() * cellHeight) + (cellHeight / 2), p);

                    canvas.drawLine((start.getColumn() * cellWidth) + (cellWidth / 4),
                            (start.getRow() * cellHeight) + (cellHeight / 2),
                            (end.getColumn() * cellWidth) + (cellWidth / 4),
                            (end.getRow() * cellHeight) + (cellHeight / 2), p);

                    // Both rails use the same offset at start and end, so one delta serves for
                    // either rail.
                    float deltaY = ((end.getRow() * cellHeight) + (cellHeight / 2)) - ((start.getRow() * cellHeight) + (cellHeight / 2));
                    float deltaX = ((end.getColumn() * cellWidth) + (cellWidth * 3 / 4)) - ((start.getColumn() * cellWidth) + (cellWidth * 3 / 4));

                    // Rungs sit j/steps of the way along for j from 1 to steps - 1; a path of 4
                    // entries gives three rungs, at one quarter, one half and three quarters.
                    Integer steps = route.size();
                    float stepY = deltaY / steps;
                    float stepX = deltaX / steps;

                    for (int j = 1; j < steps; j++) {
                        canvas.drawLine((j * stepX) + ((start.getColumn() * cellWidth) + (cellWidth / 4)),
                                (j * stepY) + ((start.getRow() * cellHeight) + (cellHeight / 2)),
                                (j * stepX) + ((start.getColumn() * cellWidth) + (cellWidth * 3 / 4)),
                                (j * stepY) + ((start.getRow() * cellHeight) + (cellHeight / 2)), p);
                    }
                }
            }
        }
    }

    // Schedules the next frame draw
    private void scheduleFrame() {
        // scheduleDelayed drops any pending frame message first, so calling this from both
        // initialize and handleMessage keeps a single redraw chain.
        frameHandler.scheduleDelayed(pollDelay);
    }

    /**
     * Draws every snake as a chain of cubic curves through its path cells, taking entries in
     * triples, each at three quarters of a cell across and down. Each curve starts at the current
     * path point, uses the triple's first and second points as controls and ends at its third. A
     * path of 6 entries gives two curves: entry 0 to 2, then from 2 past 3 and 4 to 5. Entries
     * after the last full triple are not used, and the tail dot is added only when the length is a
     * multiple of three.
     */
    private void drawRouteCurves(Canvas canvas) {
        for (BoardCell cell : boardCells) {
            ArrayList<Integer> route = cell.getSnakePath();
            if (route != null) {
                // The two paths are shared by all snakes, so they are cleared here; otherwise each
                // snake would redraw every earlier one as well.
                trackPath.reset();
                highlightPath.reset();
                for (int i = 0; i < route.size() - 2; i += 3) {
                    BoardCell start = boardCells.get(route.get(i));
                    BoardCell middle = boardCells.get(route.get(i + 1));
                    BoardCell end = boardCells.get(route.get(i + 2));

                    float startX = (start.getColumn() * cellWidth) + (cellWidth * 3 / 4);
                    float startY = (start.getRow() * cellHeight) + (cellHeight * 3 / 4);

                    float midX = (middle.getColumn() * cellWidth) + (cellWidth * 3 / 4);
                    float midY = (middle.getRow() * cellHeight) + (cellHeight * 3 / 4);

                    float endX = (end.getColumn() * cellWidth) + (cellWidth * 3 / 4);
                    float endY = (end.getRow() * cellHeight) + (cellHeight * 3 / 4);

                    // First triple only: start both paths at the head, add a radius-8 circle to
                    // the body path and draw a short red line reaching in from a quarter cell up
                    // and to the left.
                    if (i == 0) {
                        trackPath.moveTo(startX, startY);
                        highlightPath.moveTo(startX, startY);
                        trackPath.addCircle(startX, startY, 8, Direction.CW);
                        canvas.drawLine(startX - (cellWidth * 1 / 4), startY - (cellHeight * 1 / 4),
                                startX, startY, redArrowPaint);
                    }

                    trackPath.cubicTo(startX, startY, midX, midY, endX, endY);
                    highlightPath.cubicTo(startX, startY, midX, midY, endX, endY);

                    // Small tail circle at the end of the final triple.
                    if (i == route.size() - 3) {
                        trackPath.addCircle(endX, endY, 1, Direction.CW);
                    }
                }

                // The same body path is stroked from wide to narrow at widths 15, 12 and 8, and
                // then the 2-pixel line runs along the curve alone, so each band sits inside the
                // last and their edges read as outlines.
                trackStrokePaint.setStrokeWidth(15);
                canvas.drawPath(trackPath, trackStrokePaint);
                canvas.drawPath(trackPath, greenRoutePaint);
                canvas.drawPath(trackPath, routeEdgePaint);
                canvas.drawPath(highlightPath, routeLinePaint);
            }
        }
    }

    // -------------------------------------------------------------
    // State machine handler — dispatches movement states
    // -------------------------------------------------------------
    private void advanceTurn() {
        // Runs one state of the turn per call, and each branch that continues the turn schedules
        // the next call on turnHandler. When the static gameRunning flag is false the call returns
        // here without scheduling, so the chain stops.
        if (!MultiPlayerGameActivity.gameRunning) {
            return;
        }
        BoardCell currentCell;
        switch (gameState) {
            case 0: // Start of a roll
                // nextInt(5) gives 0 to 4, so a roll shows between 5 and 9 faces before it
                // settles.
                targetMoves = new Random().nextInt(5) + 5;
                // Captured once, so every later check in this turn works from the start cell.
                currentPosition = pawnPositions[currentPlayer];
                gameState = 1;
                moveCount = 0;
                turnHandler.scheduleDelayed(rollDelay);
                break;
            case 1: // Simulating rolls
                if (moveCount < targetMoves) {
                    moveCount++;
                    Random rng = new Random();
                    Integer rolledValue = rng.nextInt(6) + 1;
                    // Draws again until the face differs from the last one, so each flip visibly
                    // changes the dice; only the face after the final flip counts as the roll.
                    while (rolledValue == diceValue) {
                        rolledValue = rng.nextInt(6) + 1;
                    }
                    diceValue = rolledValue;
                    SoundManager.soundPlayer.play(1, 1);
                    turnHandler.scheduleDelayed(stepDelay);
                } else {
                    // All flips done: the walk starts with stepIndex at 0.
                    SoundManager.soundPlayer.play(2, 1);
                    stepIndex = 0;
                    gameState = 2;
                    turnHandler.scheduleDelayed(rollDelay);
                }
                break;
            case 2: // Walking forward
                // Overshoot check on the start position: from index 95 a roll of 5 gives 100, so
                // the pawn stays and state 4 passes the turn, while a roll of 4 reaches index 99.
                // Because currentPosition does not move, this either blocks the whole walk or none
                // of it.
                if (currentPosition + diceValue > 99) {
                    gameState = 4;
                    turnHandler.scheduleDelayed(moveDelay);
                    return;
                }
                // One cell per message; with a roll of 3 the steps run with stepIndex 0, 1 and 2,
                // and the third one moves on to state 3.
                pawnPositions[currentPlayer] = pawnPositions[currentPlayer] + 1;
                if (stepIndex < diceValue - 1) {
                    stepIndex++;
                    SoundManager.soundPlayer.play(3, 1);
                    turnHandler.scheduleDelayed(moveDelay);
                } else {
                    SoundManager.soundPlayer.play(3, 1);
                    gameState = 3;
                    turnHandler.scheduleDelayed(moveDelay);
                }
                // Only the final step can reach 99, since the overshoot test caps the walk there.
                // canRoll is set so the next touch clears the win, while state 3 still runs once
                // more.
                if (pawnPositions[currentPlayer] >= 99) {
                    gameWon = true;
                    winner = currentPlayer;
                    canRoll = true;
                }
                break;
            case 3: // Route jump
                // Landing on cell 100 leaves gameState at 3 and keeps the turn with the winner;
                // the win reset in onTouchEvent sets gameState back to 0.
                currentCell = boardCells.get(pawnPositions[currentPlayer]);
                currentRoute = null;
                if (currentCell.getNumber() == 100) {
                    break;
                }
                // A snake is checked before a ladder, so a cell flagged both ways would send the
                // pawn down.
                if (currentCell.hasSnake()) {
                    currentRoute = currentCell.getSnakePath();
                } else if (currentCell.hasLadder()) {
                    currentRoute = currentCell.getLadderPath();
                }
                if (currentRoute != null) {
                    // The pawn jumps straight to the index in the last entry of the path; the
                    // entries in between are used only for drawing.
                    routeIndex = currentRoute.size() - 1;
                    pawnPositions[currentPlayer] = currentRoute.get(routeIndex);
                    if (routeIndex <= currentRoute.size() - 1) {
                        routeIndex = routeIndex + 1;
                    }
                    SoundManager.soundPlayer.play(4, 1);
                    // Both branches end the turn the same way: state 0, the next player, and the
                    // dice enabled. Nothing is scheduled here, so the next turn waits for a touch.
                    gameState = 0;
                    currentPlayer = (currentPlayer + 1) % 4;
                    canRoll = true;
                } else {
                    gameState = 0;
                    currentPlayer = (currentPlayer + 1) % 4;
                    canRoll = true;
                }
                break;
            case 4: // Roll past the last cell: the pawn stays and the turn passes on
                gameState = 0;
                currentPlayer = (currentPlayer + 1) % 4;
                canRoll = true;
                break;
            default:
                break;
        }
    }

    /**
     * Fills each cell by the parity of its list index, then outlines it and writes its number with
     * the text baseline at mid height. Rows alternate direction, so vertically adjacent cells
     * differ by an odd index count: index 0 at column 0 sits below index 19. The parity colouring
     * therefore forms a checkerboard.
     */
    private void drawCells(Canvas canvas) {
        Integer cellIndex = 0;
        while (cellIndex < boardCells.size()) {
            BoardCell cell = boardCells.get(cellIndex);
            Paint cellFill = null;
            if (cellIndex % 2 == 0) {
                cellFill = evenCellPaint;
            } else {
                cellFill = oddCellPaint;
            }
            canvas.drawRect((cell.getColumn() * cellWidth),
                    (cell.getRow() * cellHeight),
                    (cell.getColumn() * cellWidth) + cellWidth,
                    (cell.getRow() * cellHeight) + cellHeight,
                    cellFill);
            canvas.drawRect(cell.getColumn() * cellWidth,
                    cell.getRow() * cellHeight,
                    (cell.getColumn() * cellWidth) + cellWidth,
                    (cell.getRow() * cellHeight) + cellHeight,
                    cellBorderPaint);

            canvas.drawText(cell.getNumber().toString(),
                    (cell.getColumn() * cellWidth) + (cellWidth / 4),
                    (cell.getRow() * cellHeight) + (cellHeight / 2),
                    labelPaint);
            cellIndex = cellIndex + 1;
        }
    }

    // Initialize the view
    public void initialize() {
        // Uses the whole display size, not the view's measured size, so the grid assumes the view
        // fills the screen. On a 1080 by 1920 display, cellWidth is about 98.2 and cellHeight
        // about 106.7 pixels.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        cellHeight = metrics.heightPixels / 18f;
        cellWidth = screenWidth / 11;

        float strokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int textSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);

        trackPath = new Path();
        highlightPath = new Path();

        boardCells = new ArrayList<BoardCell>();

        // Cells are added row by row from bottom row 11 up to row 2, switching direction each row.
        // Numbers run from 1 to 100 in one continuous zigzag, and list index equals number minus
        // one.
        Integer currentNum = 1;

        // Row 11 — rightward
        int col = 0;
        while (col < 10) {
            boardCells.add(new BoardCell(col, 11f, currentNum));
            currentNum = currentNum + 1;
            col = col + 1;
        }
        // Row 10 — leftward
        col = 9;
        while (col >= 0) {
            boardCells.add(new BoardCell(col, 10f, currentNum));
            currentNum = currentNum + 1;
            col = col - 1;
        }
        // Row 9 — rightward
        col = 0;
        while (col < 10) {
            boardCells.add(new BoardCell(col, 9f, currentNum));
            currentNum = currentNum + 1;
            col = col + 1;
        }
        // Row 8 — leftward
        col = 9;
        while (col >= 0) {
            boardCells.add(new BoardCell(col, 8f, currentNum));
            currentNum = currentNum + 1;
            col = col - 1;
        }
        // Row 7 — rightward
        col = 0;
        while (col < 10) {
            boardCells.add(new BoardCell(col, 7f, currentNum));
            currentNum = currentNum + 1;
            col = col + 1;
        }
        // Row 6 — leftward
        col = 9;
        while (col >= 0) {
            boardCells.add(new BoardCell(col, 6f, currentNum));
            currentNum = currentNum + 1;
            col = col - 1;
        }
        // Row 5 — rightward
        col = 0;
        while (col < 10) {
            boardCells.add(new BoardCell(col, 5f, currentNum));
            currentNum = currentNum + 1;
            col = col + 1;
        }
        // Row 4 — leftward
        col = 9;
        while (col >= 0) {
            boardCells.add(new BoardCell(col, 4f, currentNum));
            currentNum = currentNum + 1;
            col = col - 1;
        }
        // Row 3 — rightward
        col = 0;
        while (col < 10) {
            boardCells.add(new BoardCell(col, 3f, currentNum));
            currentNum = currentNum + 1;
            col = col + 1;
        }
        // Row 2 — leftward
        col = 9;
        while (col >= 0) {
            boardCells.add(new BoardCell(col, 2f, currentNum));
            currentNum = currentNum + 1;
            col = col - 1;
        }

        // Cells that send a pawn down the board
        BoardCell snakeStart = boardCells.get(98);
        // Indices are zero-based, so index 98 is cell 99; advanceTurn takes the jump target from
        // the last entry of this path, and drawRouteCurves draws the same path.
        snakeStart.setSnake(true);
        snakeStart.setDestination(11);
        snakeStart.setSnakePath(SnakePath.PATH_99);

        snakeStart = boardCells.get(41);
        snakeStart.setSnake(true);
        snakeStart.setDestination(20);
        snakeStart.setSnakePath(SnakePath.PATH_42);

        snakeStart = boardCells.get(91);
        snakeStart.setSnake(true);
        snakeStart.setDestination(52);
        snakeStart.setSnakePath(SnakePath.PATH_92);

        snakeStart = boardCells.get(23);
        snakeStart.setSnake(true);
        snakeStart.setDestination(1);
        snakeStart.setSnakePath(SnakePath.PATH_24);

        snakeStart = boardCells.get(70);
        snakeStart.setSnake(true);
        snakeStart.setDestination(48);
        snakeStart.setSnakePath(SnakePath.PATH_71);

        snakeStart = boardCells.get(79);
        snakeStart.setSnake(true);
        snakeStart.setDestination(44);
        snakeStart.setSnakePath(SnakePath.PATH_80);

        snakeStart = boardCells.get(36);
        snakeStart.setSnake(true);
        snakeStart.setDestination(14);
        snakeStart.setSnakePath(SnakePath.PATH_37);

        // Cells that lift a pawn up the board
        BoardCell ladderStart = boardCells.get(22);
        // Ladder cells use the same indexing, and none of these indices is also a snake cell, so
        // the snake-first check in advanceTurn never hides a ladder.
        ladderStart.setLadder(true);
        ladderStart.setDestination(76);
        ladderStart.setLadderPath(LadderPath.PATH_23);

        ladderStart = boardCells.get(66);
        ladderStart.setLadder(true);
        ladderStart.setDestination(94);
        ladderStart.setLadderPath(LadderPath.PATH_67);

        ladderStart = boardCells.get(32);
        ladderStart.setLadder(true);
        ladderStart.setDestination(53);
        ladderStart.setLadderPath(LadderPath.PATH_33);

        ladderStart = boardCells.get(6);
        ladderStart.setLadder(true);
        ladderStart.setDestination(27);
        ladderStart.setLadderPath(LadderPath.PATH_7);

        ladderStart = boardCells.get(51);
        ladderStart.setLadder(true);
        ladderStart.setDestination(87);
        ladderStart.setLadderPath(LadderPath.PATH_52);

        // Cell border
        cellBorderPaint = new Paint();
        cellBorderPaint.setStrokeWidth(1);
        cellBorderPaint.setStyle(Style.STROKE);
        cellBorderPaint.setColor(Color.BLACK);
        cellBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Player fill paints
        yellowPaint = new Paint();
        yellowPaint.setStrokeWidth(6);
        yellowPaint.setStyle(Style.FILL);
        yellowPaint.setColor(Color.YELLOW);
        yellowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        greenPaint = new Paint();
        greenPaint.setStrokeWidth(6);
        greenPaint.setStyle(Style.FILL);
        greenPaint.setColor(Color.GREEN);
        greenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        bluePaint = new Paint();
        bluePaint.setStrokeWidth(6);
        bluePaint.setStyle(Style.FILL);
        bluePaint.setColor(Color.BLUE);
        bluePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redPaint = new Paint();
        redPaint.setStrokeWidth(6);
        redPaint.setStyle(Style.FILL);
        redPaint.setColor(Color.RED);
        redPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Index order here must match playerNames and the pawn offsets in onDraw, which all key on
        // player number.
        fillPaints[0] = yellowPaint;
        fillPaints[1] = greenPaint;
        fillPaints[2] = bluePaint;
        fillPaints[3] = redPaint;

        // Player stroke paints
        yellowStrokePaint = new Paint();
        yellowStrokePaint.setStrokeWidth(6);
        yellowStrokePaint.setStyle(Style.STROKE);
        yellowStrokePaint.setColor(Color.YELLOW);
        yellowStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        greenStrokePaint = new Paint();
        greenStrokePaint.setStrokeWidth(6);
        greenStrokePaint.setStyle(Style.STROKE);
        greenStrokePaint.setColor(Color.GREEN);
        greenStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blueStrokePaint = new Paint();
        blueStrokePaint.setStrokeWidth(6);
        blueStrokePaint.setStyle(Style.STROKE);
        blueStrokePaint.setColor(Color.BLUE);
        blueStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redStrokePaint = new Paint();
        redStrokePaint.setStrokeWidth(6);
        redStrokePaint.setStyle(Style.STROKE);
        redStrokePaint.setColor(Color.RED);
        redStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        strokePaints[0] = yellowStrokePaint;
        strokePaints[1] = greenStrokePaint;
        strokePaints[2] = blueStrokePaint;
        strokePaints[3] = redStrokePaint;

        // Cell fill paints
        evenCellPaint = new Paint();
        evenCellPaint.setStyle(Style.FILL);
        evenCellPaint.setColor(getResources().getColor(R.color.q_FCE4EC));
        evenCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        oddCellPaint = new Paint();
        oddCellPaint.setStyle(Style.FILL);
        oddCellPaint.setColor(getResources().getColor(R.color.q_E91E63));
        oddCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowTextPaint = new Paint();
        yellowTextPaint.setStrokeWidth(4);
        yellowTextPaint.setColor(Color.YELLOW);
        yellowTextPaint.setStyle(Style.FILL_AND_STROKE);
        yellowTextPaint.setTextSize(24);
        yellowTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redTextPaint = new Paint();
        redTextPaint.setStrokeWidth(4);
        redTextPaint.setColor(Color.RED);
        redTextPaint.setStyle(Style.FILL_AND_STROKE);
        redTextPaint.setTextSize(24);
        redTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // STROKE style draws cell numbers and banner text as outlines rather than filled glyphs,
        // with the stroke width taken from resources.
        labelPaint = new Paint();
        labelPaint.setStrokeWidth(strokeWidth);
        labelPaint.setColor(getResources().getColor(R.color.q_424242));
        labelPaint.setStyle(Style.STROKE);
        labelPaint.setTextSize(textSize);
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textOutlinePaint = new Paint();
        textOutlinePaint.setStrokeWidth(3);
        textOutlinePaint.setColor(Color.BLACK);
        textOutlinePaint.setStyle(Style.STROKE);
        textOutlinePaint.setTextSize(20);
        textOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        greenRoutePaint = new Paint();
        greenRoutePaint.setStrokeWidth(12);
        greenRoutePaint.setColor(getResources().getColor(R.color.q_8BC34A));
        greenRoutePaint.setStyle(Style.STROKE);
        greenRoutePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redArrowPaint = new Paint();
        redArrowPaint.setStrokeWidth(6);
        redArrowPaint.setColor(Color.RED);
        redArrowPaint.setStyle(Style.STROKE);
        redArrowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        trackStrokePaint = new Paint();
        trackStrokePaint.setStrokeWidth(2);
        trackStrokePaint.setColor(Color.BLACK);
        trackStrokePaint.setStyle(Style.STROKE);
        trackStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        routeLinePaint = new Paint();
        routeLinePaint.setStrokeWidth(2);
        routeLinePaint.setColor(getResources().getColor(R.color.q_fec611));
        routeLinePaint.setStyle(Style.STROKE);
        routeLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        routeEdgePaint = new Paint();
        routeEdgePaint.setStrokeWidth(8);
        routeEdgePaint.setColor(getResources().getColor(R.color.q_ff582d));
        routeEdgePaint.setStyle(Style.STROKE);
        routeEdgePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        goldFillPaint = new Paint();
        goldFillPaint.setStrokeWidth(6);
        goldFillPaint.setColor(getResources().getColor(R.color.q_feca00));
        goldFillPaint.setStyle(Style.FILL);
        goldFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blackFillPaint = new Paint();
        blackFillPaint.setStrokeWidth(8);
        blackFillPaint.setColor(Color.BLACK);
        blackFillPaint.setStyle(Style.FILL);
        blackFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        winBackgroundPaint = new Paint();
        winBackgroundPaint.setStrokeWidth(6);
        winBackgroundPaint.setColor(Color.YELLOW);
        winBackgroundPaint.setStyle(Style.FILL);
        winBackgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Active player ring
        activePlayerPaint = new Paint();
        activePlayerPaint.setStrokeWidth(6);
        activePlayerPaint.setColor(Color.BLACK);
        activePlayerPaint.setStyle(Style.STROKE);
        activePlayerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        goldTextPaint = new Paint();
        goldTextPaint.setStrokeWidth(4);
        goldTextPaint.setColor(getResources().getColor(R.color.q_feca00));
        goldTextPaint.setStyle(Style.FILL_AND_STROKE);
        goldTextPaint.setTextSize(24);
        goldTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mintTextPaint = new Paint();
        mintTextPaint.setStrokeWidth(4);
        mintTextPaint.setColor(getResources().getColor(R.color.q_b6fcd5));
        mintTextPaint.setStyle(Style.FILL_AND_STROKE);
        mintTextPaint.setTextSize(24);
        mintTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Dice drawables setup
        int diceLeft = (int) ((5 * cellWidth) - ((7 * cellWidth) / 10));
        int diceTop = (int) ((13 * cellHeight) - ((7 * cellHeight) / 10));
        int diceRight = (int) ((5 * cellWidth) + ((7 * cellWidth) / 10));
        int diceBottom = (int) ((13 * cellHeight) + ((7 * cellHeight) / 10));

        Drawable dice1 = context.getResources().getDrawable(R.drawable.dice1);
        Drawable dice2 = context.getResources().getDrawable(R.drawable.dice2);
        Drawable dice3 = context.getResources().getDrawable(R.drawable.dice3);
        Drawable dice4 = context.getResources().getDrawable(R.drawable.dice4);
        Drawable dice5 = context.getResources().getDrawable(R.drawable.dice5);
        Drawable dice6 = context.getResources().getDrawable(R.drawable.dice6);

        dice1.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        dice2.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        dice3.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        dice4.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        dice5.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        dice6.setBounds(diceLeft, diceTop, diceRight, diceBottom);

        diceDrawables.put(1, dice1);
        diceDrawables.put(2, dice2);
        diceDrawables.put(3, dice3);
        diceDrawables.put(4, dice4);
        diceDrawables.put(5, dice5);
        diceDrawables.put(6, dice6);

        // Starts the redraw loop, which keeps running until onDetachedFromWindow removes the
        // pending frame message.
        scheduleFrame();
    }

    /**
     * Draws back to front: bottom bar, player circles, cells, snakes, ladders, pawns, dice, then
     * the win banner. Ladders therefore overlay snakes, and pawns sit on top of both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw bottom bar background
        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, mintTextPaint);
        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, cellBorderPaint);

        // Draw player indicator circles in bottom bar
        canvas.drawCircle((float) (1.5 * cellWidth), 13 * cellHeight, cellWidth / 2, fillPaints[0]);
        canvas.drawCircle(3 * cellWidth, 13 * cellHeight, cellWidth / 2, fillPaints[1]);
        canvas.drawCircle(7 * cellWidth, 13 * cellHeight, cellWidth / 2, fillPaints[2]);
        canvas.drawCircle((float) (8.5 * cellWidth), 13 * cellHeight, cellWidth / 2, fillPaints[3]);

        // Highlight active player indicator
        if (currentPlayer == 0) {
            canvas.drawCircle((float) (1.5 * cellWidth), 13 * cellHeight, cellWidth / 2, activePlayerPaint);
        } else if (currentPlayer == 1) {
            canvas.drawCircle(3 * cellWidth, 13 * cellHeight, cellWidth / 2, activePlayerPaint);
        } else if (currentPlayer == 2) {
            canvas.drawCircle(7 * cellWidth, 13 * cellHeight, cellWidth / 2, activePlayerPaint);
        } else if (currentPlayer == 3) {
            canvas.drawCircle((float) (8.5 * cellWidth), 13 * cellHeight, cellWidth / 2, activePlayerPaint);
        }

        // Draw all cells
        drawCells(canvas);

        // Draw routes
        drawRouteCurves(canvas);
        drawConnectors(canvas);

        // Draw player pawns
        int pi = 0;
        // Each pawn is shifted 5 pixels in its own direction, so pawns sharing a cell still partly
        // show: player 0 left, 1 right, 2 up-left, 3 down-right.
        while (pi < playerCount) {
            if (pi == 0) {
                BoardCell pawnCell = boardCells.get(pawnPositions[pi]);
                canvas.drawCircle((pawnCell.getColumn() * cellWidth) + (cellWidth / 2) - 5,
                        (pawnCell.getRow() * cellHeight) + (cellHeight / 2),
                        cellWidth / 4, fillPaints[pi]);
                canvas.drawCircle((pawnCell.getColumn() * cellWidth) + (cellWidth / 2) - 5,
                        (pawnCell.getRow() * cellHeight) + (cellHeight / 2),
                        cellWidth / 4, cellBorderPaint);
            }
            if (pi == 1) {
                BoardCell pawnCell = boardCells.get(pawnPositions[pi]);
                canvas.drawCircle((pawnCell.getColumn() * cellWidth) + (cellWidth / 2) + 5,
                        (pawnCell.getRow() * cellHeight) + (cellHeight / 2),
                        cellWidth / 4, fillPaints[pi]);
                canvas.drawCircle((pawnCell.getColumn() * cellWidth) + (cellWidth / 2) + 5,
                        (pawnCell.getRow() * cellHeight) + (cellHeight / 2),
                        cellWidth / 4, cellBorderPaint);
            }
            if (pi == 2) {
                BoardCell pawnCell = boardCells.get(pawnPositions[pi]);
                canvas.drawCircle((pawnCell.getColumn() * cellWidth) + (cellWidth / 2) - 5,
                        (pawnCell.getRow() * cellHeight) + (cellHeight / 2) - 5,
                        cellWidth / 4, fillPaints[pi]);
                canvas.drawCircle((pawnCell.getColumn() * cellWidth) + (cellWidth / 2) - 5,
                        (pawnCell.getRow() * cellHeight) + (cellHeight / 2) - 5,
                        cellWidth / 4, cellBorderPaint);
            }
            if (pi == 3) {
                BoardCell pawnCell = boardCells.get(pawnPositions[pi]);
                canvas.drawCircle((pawnCell.getColumn() * cellWidth) + (cellWidth / 2) + 5,
                        (pawnCell.getRow() * cellHeight) + (cellHeight / 2) + 5,
                        cellWidth / 4, fillPaints[pi]);
                canvas.drawCircle((pawnCell.getColumn() * cellWidth) + (cellWidth / 2) + 5,
                        (pawnCell.getRow() * cellHeight) + (cellHeight / 2) + 5,
                        cellWidth / 4, cellBorderPaint);
            }
            pi++;
        }

        // Draw dice
        float diceCenterX = 5 * cellWidth;
        float diceCenterY = 13 * cellHeight;
        // Each redraw while canRoll is set flips blinkState, so with a frame every pollDelay the
        // disc alternates between two fills about every 100 ms.
        if (canRoll) {
            if (blinkState == 0) {
                blinkState = 1;
                canvas.drawCircle(diceCenterX, diceCenterY, cellWidth, goldTextPaint);
            } else {
                blinkState = 0;
                canvas.drawCircle(diceCenterX, diceCenterY, cellWidth, yellowTextPaint);
            }
            canvas.drawCircle(diceCenterX, diceCenterY, cellWidth, cellBorderPaint);
            diceDrawables.get(diceValue).draw(canvas);
        } else {
            canvas.drawCircle(diceCenterX, diceCenterY, cellWidth, goldTextPaint);
            canvas.drawCircle(diceCenterX, diceCenterY, cellWidth, cellBorderPaint);
            diceDrawables.get(diceValue).draw(canvas);
            // diceValue changes during the flips, so this outline moves with each face; it is
            // skipped when the roll would pass index 99, matching the walk check in advanceTurn.
            if (currentPosition + diceValue <= 99) {
                BoardCell targetCell = boardCells.get(currentPosition + diceValue);
                canvas.drawRect(cellWidth * targetCell.getColumn(),
                        cellHeight * targetCell.getRow(),
                        (cellWidth * targetCell.getColumn()) + cellWidth,
                        (cellHeight * targetCell.getRow()) + cellHeight,
                        strokePaints[currentPlayer]);
            }
        }

        // Win banner
        if (gameWon) {
            // Banner box from columns 3 to 7 and rows 4 to 6, naming the winner from playerNames.
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, winBackgroundPaint);
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, activePlayerPaint);
            canvas.drawText("Player " + playerNames[winner] + " wins!!",
                    4 * cellWidth - cellWidth / 4,
                    5 * cellHeight, labelPaint);
            canvas.drawText("Click to restart.",
                    4 * cellWidth,
                    5 * cellHeight + cellHeight / 2, labelPaint);
        }
    }

    // Handle touch events
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event while canRoll is set, including ACTION_DOWN. Android
        // delivers the rest of a gesture only to a view that consumed its ACTION_DOWN, so this is
        // what lets the ACTION_UP reach the dice check. While a turn runs it returns false and
        // touches are ignored.
        boolean handled = false;
        float touchX = event.getX();
        float touchY = event.getY();

        // The hit test compares squared distances, so no square root is needed: with cellWidth 100
        // and centre (500, 1300), a touch at (560, 1370) gives 3600 + 4900 = 8500, below 10000, so
        // it hits.
        float diceX = 5 * cellWidth;
        float diceY = 13 * cellHeight;
        if (canRoll) {
            // A win resets the board on any touch event anywhere on the view, including
            // ACTION_DOWN, before the dice test below. currentPlayer is kept and rolls next.
            if (gameWon) {
                gameWon = false;
                currentPosition = 0;
                gameState = 0;
                canRoll = true;
                winner = 0;
                int ri = 0;
                while (ri < playerCount) {
                    pawnPositions[ri] = 0;
                    ri = ri + 1;
                }
            }

            // Touch within the drawn dice, of radius cellWidth
            if (((touchX - diceX) * (touchX - diceX)) +
                    ((touchY - diceY) * (touchY - diceY)) < cellWidth * cellWidth) {

                // Only a release inside the disc starts a turn; a press or move there does
                // nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:

                        synchronized (canRoll) {
                            canRoll = false;
                        }
                        // canRoll is cleared first so further touches are refused; advanceTurn
                        // then runs state 0 at once and schedules the rest.
                        advanceTurn();

                        break;
                    default:
                        break;
                }
            }
            handled = true;
        }

        return handled;
    }

    // Frame redraw handler
    class FrameHandler extends Handler {

        /**
         * Removing message 0 before sending keeps at most one pending frame, so a new request
         * replaces the old one instead of adding to it.
         */
        public void scheduleDelayed(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // Redraws, then queues the next frame, so the view repaints every pollDelay until it
            // is detached from its window.
            invalidate();
            scheduleFrame();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending frame message ends the redraw loop, because handleMessage is what
        // schedules the next frame.
        frameHandler.removeMessages(0);
    }

    // Turn advancement handler
    class TurnHandler extends Handler {

        /**
         * Same replace-then-send rule as FrameHandler, so a turn has only one pending step at a
         * time.
         */
        public void scheduleDelayed(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each delayed message runs one state of advanceTurn, and that state decides whether
            // to schedule another.
            advanceTurn();
        }
    }

}
