/*
 * Draws and runs a 100-square snakes and ladders game between the user and an automatic "com"
 * player on a custom View. init lays the cells out in a serpentine order so that list index equals
 * square number minus one. It also marks the snake and ladder heads and builds the paints and dice
 * images. A touch on the dice or the user's disc starts advanceTurn, a state machine that reposts
 * itself through TurnHandler: roll, step, follow a snake or ladder, then the same for com.
 * RedrawHandler repaints on a fixed timer, and onDraw reads the shared position, dice and state
 * fields to show the board, tokens, dice and end-of-game box.
 */
package com.tr.melsatec;

import android.content.Context;
import android.content.res.Resources;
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

public class VsCompView extends View {

	/**
	 * Holds all 100 cells, where index i is square number i + 1. Token positions, path entries and
	 * the target highlight all index into this list.
	 */
	public ArrayList<BoardCell> squares;
	Paint gridPaint;
	Paint comHighlightPaint;
	Paint boardBackgroundPaint;
	Paint playerTokenPaint;
	Paint yellowStrokePaint;
	Paint redStrokePaint;
	Paint evenSquarePaint;
	Paint oddSquarePaint;
	Paint comTokenPaint;
	Paint labelTextPaint;
	Paint numberTextPaint;
	Paint snakeGreenPaint;
	Paint snakeRedPaint;
	Paint snakeEdgePaint;
	Paint snakeYellowPaint;
	Paint snakeOrangePaint;
	Paint ladderEdgePaint;
	Paint ladderGoldPaint;
	Paint overlayFillPaint;
	Paint overlayStrokePaint;
	Path snakePath;
	Path snakeOutlinePath;
	/**
	 * Indices of the snake or ladder path found by the last jump step; only its last entry moves a
	 * token.
	 */
	ArrayList<Integer> pathIndices;
	/**
	 * Flipped by each onDraw while input is enabled, so the dice highlight alternates between two
	 * colours on successive frames.
	 */
	int animFrame = 0;
	/**
	 * List index a token stood on when its roll began. turnStart + diceValue is the square the
	 * roll aims at, used by the overflow check and the target outline.
	 */
	Integer turnStart = 0;
	/**
	 * Token positions are list indices 0 to 99, so 99 is square 100.
	 */
	Integer comPosition = 0;
	Integer youPosition = 0;
	private TurnHandler turnHandler = new TurnHandler();
	/**
	 * Keyed by face value 1 to 6. diceValue must stay in that range because onDraw draws the
	 * drawable stored under it.
	 */
	HashMap<Integer, Drawable> diceDrawables = new HashMap<Integer, Drawable>();
	Integer diceValue = 1;
	Boolean gameOver = false;
	/**
	 * Period of the repaint loop, and so of the dice highlight blink.
	 */
	long frameDelay = 100; // 0.1 seconds
	private RedrawHandler redrawHandler = new RedrawHandler();
	/**
	 * Step for advanceTurn. States 0 to 3 are the user's roll setup, face counting, stepping and
	 * jump, and 4 to 7 are the same for com. onDraw treats 5 and above as com's roll.
	 */
	public Integer gameState = 0;
	/**
	 * Cell size in pixels, set once in init from the screen size. Every drawing coordinate and
	 * both touch zones are multiples of these.
	 */
	float cellHeight = 0;
	float cellWidth = 0;
	/**
	 * Chooses which side's disc gets the black ring in onDraw.
	 */
	boolean isComTurn = false;
	/**
	 * True while waiting for a touch: onTouchEvent acts only when it is set, and onDraw blinks the
	 * dice instead of outlining a target. Cleared when a turn starts and set again when com's turn
	 * finishes or the game ends.
	 */
	Boolean inputEnabled = true;
	/**
	 * Counts steps taken this roll, from 0 up to diceValue - 1.
	 */
	Integer stepsMoved = 0;
	Integer pathIndex = 0;
	private Context context;
	/**
	 * All three constructors keep the context and call init, so the board and the repaint loop
	 * exist as soon as the view is built.
	 */
	public VsCompView(Context context)
	{
		super(context);
		this.context = context;
		this.init();	
	}
	/**
	 * Counts face changes in the current roll, up to rollTotal.
	 */
	Integer rollCount = 0;
	long shortDelay = 300; // 0.3 seconds
	long mediumDelay = 200;
	long longDelay = 400;
	Integer rollTotal = 0;
	/**
	 * Wait after the user's turn before com's dice start changing.
	 */
	long comDelay = 1200;
	Boolean playerWon = false;
	public VsCompView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.init();	
	}
	
	public VsCompView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		this.init();	
	}
	
	/**
	 * Queues the next repaint; RedrawHandler calls this again after every frame, so one call keeps
	 * frames coming.
	 */
	private void scheduleRedraw()
	{
		redrawHandler.scheduleFrame(frameDelay);
	}
	
	/**
	 * Runs one step of a turn and schedules the next through turnHandler. Each step does a little
	 * work, moves gameState on when its phase ends and posts itself again, so a whole turn is a
	 * chain of delayed calls. A branch that schedules nothing ends the chain until the next touch.
	 */
	private void advanceTurn(){
		
		// When the activity is not active nothing is scheduled, so the chain stops here and this
		// method does not restart it.
		if (!VsCompGameActivity.active)
		{
			return;
		}
		
		Integer tempDice = 0;
		Random rand = new Random();
		
		switch (gameState){
		case 0:
			// you dice roll begin - start turn timer
			rollTotal = rand.nextInt(5) + 5;
			turnStart = youPosition;
			gameState = 1;
			rollCount = 0;
			isComTurn = false;
			turnHandler.scheduleTurn(shortDelay);
			break;
		case 1: // you dice roll counting
			if (rollCount < rollTotal)
			{
			  rollCount++;
			  tempDice = rand.nextInt(6) + 1;
			  // Drawn again until the face differs from the last one, so each tick visibly changes
			  // the dice; from 3 it can become 1, 2, 4, 5 or 6.
			  while (tempDice == diceValue)
			  {
				  tempDice = rand.nextInt(6) + 1;
			  }
			  diceValue = tempDice;
			  SoundManager.soundPlayer.play(1,1);
			  turnHandler.scheduleTurn(mediumDelay);
			}
			else
			{
			  SoundManager.soundPlayer.play(2,1);
			  stepsMoved = 0;
			  gameState = 2;
			  turnHandler.scheduleTurn(shortDelay);
			}
			break;
		case 2: // you step forward
			// A move must land on index 99 or below. From index 95 a 5 aims at 100 and the turn
			// passes to com, while a 4 reaches 99 and wins.
			if (turnStart + diceValue > 99)
			{
				// can't move, end go
				gameState = 4;
				turnHandler.scheduleTurn(longDelay);
			}
			else
			{
			  youPosition++;
			  // One position step per tick. With diceValue 3, ticks run with stepsMoved at 0, then
			  // 1, then 2, giving three increments before state 3.
			  if (stepsMoved < diceValue - 1)
			  {
				 stepsMoved++;
				 SoundManager.soundPlayer.play(3,1);
				 turnHandler.scheduleTurn(longDelay);
			  } 
			  else
			  {
			  	SoundManager.soundPlayer.play(3,1);
			    gameState = 3;
			    turnHandler.scheduleTurn(longDelay);
			  }
			  // Index 99 is square 100. The win flags are set while state 3 is still scheduled;
			  // state 3 does nothing on square 100, so the chain stops with input enabled for the
			  // restart touch.
			  if (youPosition >= 99)
			  {
				  gameOver = true;
				  playerWon = true;
				  inputEnabled = true;
			  }
			}
			break;
		case 3: // you nav piece
			BoardCell youCell = squares.get(youPosition);
			pathIndices = null;
			// Square 100 skips this whole block, which leaves nothing scheduled.
			if (youCell.getNumber() != 100)
			{ 
			  if (youCell.hasSnake()) {
				  pathIndices = youCell.getSnakePath();
			  } 
			  else if (youCell.hasLadder()) { 
				  pathIndices = youCell.getLadderPath();
			  }
			  if (pathIndices != null) {
		  		// The token jumps straight to the path's last index; the earlier entries only
		  		// shape the drawing.
		  		pathIndex = pathIndices.size() - 1;
		  		youPosition = pathIndices.get(pathIndex);
		  		// pathIndex equals size - 1 here, so this branch runs. The shortDelay call below
		  		// then removes that pending message and replaces it, leaving one step 300 ms
		  		// later.
		  		if (pathIndex <= pathIndices.size() - 1) {
		  			pathIndex++;
		  			turnHandler.scheduleTurn(longDelay);
		  		}
		  		SoundManager.soundPlayer.play(4,1);
		  		// The user's turn ends after a single jump, and state 4 hands over to com.
		  		gameState = 4;
				turnHandler.scheduleTurn(shortDelay);
			  }
			 else
			 {
				 gameState = 4;
				 turnHandler.scheduleTurn(shortDelay);
			 }
			} 
			break;
		case 4: // com dice begin
			// Same 5 to 9 face changes as the user's roll, measured from com's position.
			rollTotal = rand.nextInt(5) + 5;
			turnStart = comPosition;
			gameState = 5;
			rollCount = 0;
			isComTurn = true;
			turnHandler.scheduleTurn(comDelay);
			break;
		case 5: // com dice counting
			if (rollCount < rollTotal)
			{
			  rollCount++;
			  tempDice = rand.nextInt(6) + 1;
			  while (tempDice == diceValue)
			  {
				  tempDice = rand.nextInt(6) + 1;
			  }
			  diceValue = tempDice;
			  SoundManager.soundPlayer.play(1,1);
			  turnHandler.scheduleTurn(mediumDelay);
			}
			else
			{
			  SoundManager.soundPlayer.play(2,1);
			  stepsMoved = 0;
			  gameState = 6;
			  turnHandler.scheduleTurn(shortDelay);
			}
			break;
		case 6: // com steps forward
			// On overflow com's turn ends here: input comes back on, nothing is scheduled, and
			// gameState stays 6 until a touch resets it to 0.
			if (turnStart + diceValue > 99)
			{
				synchronized (inputEnabled)
				{
					// can't move, end turn
					inputEnabled = true;
				}
				isComTurn = false;
			}
			else
			{
			  comPosition++;
			  if (stepsMoved < diceValue - 1)
			  {
				 stepsMoved++;
				 SoundManager.soundPlayer.play(3,1);
				 turnHandler.scheduleTurn(longDelay);
			  } 
			  else
			  {
			  	SoundManager.soundPlayer.play(3,1);
			    gameState = 7;
			    turnHandler.scheduleTurn(longDelay);
			  }
			  // A com win sets gameOver and enables input. State 7 then finds square 100 and
			  // schedules nothing.
			  if (comPosition >= 99)
			  {
				  gameOver = true;
				  playerWon = false;
				  inputEnabled = true;
			  }
			} 
			break;
		case 7: // com nav piece
			BoardCell comCell = squares.get(comPosition);
			pathIndices = null;
			// On square 100 this block is skipped, so isComTurn stays true.
			if (comCell.getNumber() != 100)
			{
			  if (comCell.hasSnake()) {
				  pathIndices = comCell.getSnakePath();
			  } 
			  else if (comCell.hasLadder()) { 
				  pathIndices = comCell.getLadderPath();
			  }
			  if (pathIndices != null) {
		  		pathIndex = pathIndices.size() - 1;
		  		comPosition = pathIndices.get(pathIndex);
		  		// pathIndex equals size - 1, so this branch runs and gameState stays 7. 400 ms
		  		// later the landing cell is checked again, and input comes back only through the
		  		// no-path branch below, unless that cell starts another path.
		  		if (pathIndex <= pathIndices.size() - 1) {
		  			pathIndex++;
		  			turnHandler.scheduleTurn(longDelay);
		  		}
		  		else
		  		{
		  			synchronized (inputEnabled)
		  			{
		  			  inputEnabled = true;
		  			}
					invalidate();
		  		}
		  	    SoundManager.soundPlayer.play(4,1);
			  }
			 else
			 {
				 synchronized (inputEnabled)
				 {
				   inputEnabled = true;
				 }
			 }
			 // Runs on both branches, so the ring moves to the user's disc even while a recheck is
			 // pending.
			 isComTurn = false;
			 invalidate();
			}
			break;
		}

	}
	
	/**
	 * Builds the cells, the snake and ladder marks, the paints and the dice images, then starts
	 * the repaint loop. Cell size comes from the display metrics, not from the view's measured
	 * size.
	 */
	public void init()
	{
		
		Resources resources=context.getResources();
		DisplayMetrics metrics=resources.getDisplayMetrics();
		float screenWidth=metrics.widthPixels;
		float screenHeight=metrics.heightPixels;
		// Height is split into 18 rows: board rows 2 to 11 and dice panel rows 12 to 14. Width is
		// split into 11 though only 10 columns are drawn.
		cellHeight = screenHeight/18;
		cellWidth = screenWidth/11;
		float snk_lad_strkw = getResources().getDimension(R.dimen.snk_lad_stroke_width);
		int snk_lad_no_size = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);
		snakePath = new Path();
		snakeOutlinePath = new Path();
		squares = new ArrayList<BoardCell>();
		// Rows fill from the bottom up in alternating direction. Square 1 is at column 0 of row
		// 11, square 11 at column 9 of row 10, and square 100 at column 0 of row 2.
		Integer thisNumber = 1;
		for (int i = 0; i < 10; i++)
		{
			squares.add(new BoardCell(i, 11, thisNumber));
			thisNumber++;
		}
		for (int i = 9; i >= 0; i--)
		{
			squares.add(new BoardCell(i, 10, thisNumber));
			thisNumber++;
		}
		for (int i = 0; i < 10; i++)
		{
			squares.add(new BoardCell(i, 9, thisNumber));
			thisNumber++;
		}
		for (int i = 9; i >= 0; i--)
		{
			squares.add(new BoardCell(i, 8, thisNumber));
			thisNumber++;
		}
		for (int i = 0; i < 10; i++)
		{
			squares.add(new BoardCell(i, 7, thisNumber));
			thisNumber++;
		}
		for (int i = 9; i >= 0; i--)
		{
			squares.add(new BoardCell(i, 6, thisNumber));
			thisNumber++;
		}
		for (int i = 0; i < 10; i++)
		{
			squares.add(new BoardCell(i, 5, thisNumber));
			thisNumber++;
		}
		for (int i = 9; i >= 0; i--)
		{
			squares.add(new BoardCell(i, 4, thisNumber));
			thisNumber++;
		}
		for (int i = 0; i < 10; i++)
		{
			squares.add(new BoardCell(i, 3, thisNumber));
			thisNumber++;
		}
		for (int i = 9; i >= 0; i--)
		{
			squares.add(new BoardCell(i, 2, thisNumber));
			thisNumber++;
		}
		// Ladder and snake cells are chosen by list index. setDestination records the number each
		// of them leads to.
		BoardCell snakeCell = squares.get(98);
		snakeCell.setSnake(true);
		snakeCell.setDestination(11);
		snakeCell.setSnakePath(SnakePath.PATH_99);
		snakeCell = squares.get(41);
		snakeCell.setSnake(true);
		snakeCell.setDestination(20);
		snakeCell.setSnakePath(SnakePath.PATH_42);
		snakeCell = squares.get(91);
		snakeCell.setSnake(true);
		snakeCell.setDestination(52);
		snakeCell.setSnakePath(SnakePath.PATH_92);
		snakeCell = squares.get(23);
		snakeCell.setSnake(true);
		snakeCell.setDestination(1);
		snakeCell.setSnakePath(SnakePath.PATH_24);
		snakeCell = squares.get(70);
		snakeCell.setSnake(true);
		snakeCell.setDestination(48);
		snakeCell.setSnakePath(SnakePath.PATH_71);
		snakeCell = squares.get(79);
		snakeCell.setSnake(true);
		snakeCell.setDestination(44);
		snakeCell.setSnakePath(SnakePath.PATH_80);	
		snakeCell = squares.get(36);
		snakeCell.setSnake(true);
		snakeCell.setDestination(14);
		snakeCell.setSnakePath(SnakePath.PATH_37);	
		// The ladder at list index 22 is square 23. advanceTurn moves tokens to the last index of
		// the path, not to the destination set here.
		BoardCell ladderCell = squares.get(22);
		ladderCell.setLadder(true);
		ladderCell.setDestination(76);
		ladderCell.setLadderPath(LadderPath.PATH_23);
		ladderCell = squares.get(66);
		ladderCell.setLadder(true);
		ladderCell.setDestination(94);
		ladderCell.setLadderPath(LadderPath.PATH_67);
		ladderCell = squares.get(32);
		ladderCell.setLadder(true);
		ladderCell.setDestination(53);
		ladderCell.setLadderPath(LadderPath.PATH_33);
		ladderCell = squares.get(6);
		ladderCell.setLadder(true);
		ladderCell.setDestination(27);
		ladderCell.setLadderPath(LadderPath.PATH_7);
		ladderCell = squares.get(51);
		ladderCell.setLadder(true);
		ladderCell.setDestination(87);
		ladderCell.setLadderPath(LadderPath.PATH_52);
		// Paints are made once here and reused by every onDraw call.
		gridPaint = new Paint();
		gridPaint.setStrokeWidth(1);
		gridPaint.setStyle(Style.STROKE);
		gridPaint.setColor(Color.BLACK);
		gridPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		yellowStrokePaint = new Paint();
		yellowStrokePaint.setStrokeWidth(6);
		yellowStrokePaint.setStyle(Style.STROKE);
		yellowStrokePaint.setColor(Color.YELLOW);
		yellowStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		redStrokePaint = new Paint();
		redStrokePaint.setStrokeWidth(6);
		redStrokePaint.setStyle(Style.STROKE);
		redStrokePaint.setColor(Color.RED);
		redStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		evenSquarePaint = new Paint();
		evenSquarePaint.setStyle(Style.FILL);
		evenSquarePaint.setColor(Color.parseColor("#FCE4EC")); 
		evenSquarePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		oddSquarePaint = new Paint();
		oddSquarePaint.setStyle(Style.FILL);
		oddSquarePaint.setColor(Color.parseColor("#E91E63")); 
		oddSquarePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		playerTokenPaint = new Paint();
		playerTokenPaint.setStrokeWidth(4);
		playerTokenPaint.setColor(Color.YELLOW);
		playerTokenPaint.setStyle(Style.FILL_AND_STROKE);
		playerTokenPaint.setTextSize(24);
		playerTokenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		comTokenPaint = new Paint();
		comTokenPaint.setStrokeWidth(4);
		comTokenPaint.setColor(Color.RED);
		comTokenPaint.setStyle(Style.FILL_AND_STROKE);
		comTokenPaint.setTextSize(24);
		comTokenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// Stroke width and text size come from dimension resources. This paint also draws the
		// game-over text.
		numberTextPaint = new Paint();
		numberTextPaint.setStrokeWidth(snk_lad_strkw);
		numberTextPaint.setColor(Color.parseColor("#424242"));
		numberTextPaint.setStyle(Style.STROKE);
		numberTextPaint.setTextSize(snk_lad_no_size); 
		numberTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		labelTextPaint = new Paint();
		labelTextPaint.setStrokeWidth(3);
		labelTextPaint.setColor(Color.BLACK);
		labelTextPaint.setStyle(Style.STROKE);
		labelTextPaint.setTextSize(20);
		labelTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		snakeGreenPaint = new Paint();
		snakeGreenPaint.setStrokeWidth(12);
		snakeGreenPaint.setColor(Color.parseColor("#8BC34A")); 
		snakeGreenPaint.setStyle(Style.STROKE);
		snakeGreenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		snakeRedPaint = new Paint();
		snakeRedPaint.setStrokeWidth(6);
		snakeRedPaint.setColor(Color.RED);
		snakeRedPaint.setStyle(Style.STROKE);
		snakeRedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		snakeEdgePaint = new Paint();
		snakeEdgePaint.setStrokeWidth(2);
		snakeEdgePaint.setColor(Color.BLACK);
		snakeEdgePaint.setStyle(Style.STROKE);
		snakeEdgePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		snakeYellowPaint = new Paint();
		snakeYellowPaint.setStrokeWidth(2);
		snakeYellowPaint.setColor(Color.parseColor("#fec611")); 
		snakeYellowPaint.setStyle(Style.STROKE);
		snakeYellowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		snakeOrangePaint = new Paint();
		snakeOrangePaint.setStrokeWidth(8);
		snakeOrangePaint.setColor(Color.parseColor("#ff582d")); 
		snakeOrangePaint.setStyle(Style.STROKE);
		snakeOrangePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		ladderGoldPaint = new Paint();
		ladderGoldPaint.setStrokeWidth(6);
		ladderGoldPaint.setColor(Color.parseColor("#feca00")); 
		ladderGoldPaint.setStyle(Style.FILL);
		ladderGoldPaint.setFlags(Paint.ANTI_ALIAS_FLAG);		
		ladderEdgePaint = new Paint();
		ladderEdgePaint.setStrokeWidth(8);
		ladderEdgePaint.setColor(Color.BLACK);
		ladderEdgePaint.setStyle(Style.FILL);
		ladderEdgePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		overlayFillPaint = new Paint();
		overlayFillPaint.setStrokeWidth(6);
		overlayFillPaint.setColor(Color.YELLOW);
		overlayFillPaint.setStyle(Style.FILL);
		overlayFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);		
		overlayStrokePaint = new Paint();
		overlayStrokePaint.setStrokeWidth(6);
		overlayStrokePaint.setColor(Color.BLACK);
		overlayStrokePaint.setStyle(Style.STROKE);
		overlayStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		comHighlightPaint = new Paint();
		comHighlightPaint.setStrokeWidth(4);
		comHighlightPaint.setColor(Color.parseColor("#feca00"));
		comHighlightPaint.setStyle(Style.FILL_AND_STROKE);
		comHighlightPaint.setTextSize(24);
		comHighlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		boardBackgroundPaint = new Paint();
		boardBackgroundPaint.setStrokeWidth(4);
		boardBackgroundPaint.setColor(Color.parseColor("#b6fcd5"));
		boardBackgroundPaint.setStyle(Style.FILL_AND_STROKE);
		boardBackgroundPaint.setTextSize(24);
		boardBackgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// The dice image sits in a box 1.4 cells wide and 1.4 cells tall around the point (5, 13)
		// in cells. That is the same centre the dice circle and touch zone use; with cellWidth 100
		// it spans x 430 to 570.
		int diceLeft = (int)(5 * cellWidth - (7 * cellWidth)/10);
		int diceTop = (int)(13 * cellHeight - (7 * cellHeight)/10);
		int diceRight = (int)(5 * cellWidth + (7 * cellWidth)/10);
		int diceBottom = (int)(13 * cellHeight + (7 * cellHeight)/10);
		
		Drawable dice1 = this.context.getResources().getDrawable(R.drawable.dice1);
		Drawable dice2 = this.context.getResources().getDrawable(R.drawable.dice2);
		Drawable dice3 = this.context.getResources().getDrawable(R.drawable.dice3);
		Drawable dice4 = this.context.getResources().getDrawable(R.drawable.dice4);
		Drawable dice5 = this.context.getResources().getDrawable(R.drawable.dice5);
		Drawable dice6 = this.context.getResources().getDrawable(R.drawable.dice6);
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
		// Starts the repaint loop at construction, before the view is attached.
		scheduleRedraw();
	}
	
	/**
	 * Paints in layers, each on top of the last: panel, cells, snakes, ladders, tokens, dice, then
	 * the game-over box.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
       //draw the canvas background
		
		canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, boardBackgroundPaint);
		canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, gridPaint);
		canvas.drawCircle(2 * cellWidth, 13 * cellHeight, cellWidth / 2, playerTokenPaint);
		canvas.drawCircle(8 * cellWidth, 13 * cellHeight, cellWidth / 2, comTokenPaint);
		// The black ring marks whose turn it is.
		if (isComTurn)
		{
			canvas.drawCircle(8 * cellWidth, 13 * cellHeight, cellWidth / 2, overlayStrokePaint);
		}
		else
		{
			canvas.drawCircle(2 * cellWidth, 13 * cellHeight, cellWidth / 2, overlayStrokePaint);
		}
		canvas.drawText("you",3*cellWidth, 13 * cellHeight, labelTextPaint);
		canvas.drawText("com",6*cellWidth + cellWidth*1/4, 13 * cellHeight, labelTextPaint);
		
		//draw the game board
		for (Integer i = 0; i < squares.size(); i++)
		{
	  		BoardCell cell = squares.get(i);
    		// Shading follows list index. Rows hold 10 cells and reverse direction, so cells
    		// stacked in a column alternate too: column 0 holds index 0 on row 11 and index 19 on
    		// row 10.
    		Paint shadePaint = i % 2 == 0 ? evenSquarePaint : oddSquarePaint;
    		canvas.drawRect(cell.getColumn() * cellWidth, cell.getRow() * cellHeight, cell.getColumn()* cellWidth+cellWidth, cell.getRow()*cellHeight+cellHeight, shadePaint);
    		canvas.drawRect(cell.getColumn() * cellWidth, cell.getRow() * cellHeight, cell.getColumn()* cellWidth+cellWidth, cell.getRow()*cellHeight+cellHeight, gridPaint);
    		// Number text starts a quarter cell in and sits on the cell's mid line.
    		canvas.drawText(cell.getNumber().toString(), cell.getColumn()*cellWidth+cellWidth/4.0f, cell.getRow()*cellHeight+cellHeight/2.0f, numberTextPaint);
		}
	
		//draw the snakes
		 for (BoardCell scell : squares) {
			 
			 ArrayList<Integer> points = scell.getSnakePath();
			 if (points != null)
			 {				 
				 snakePath.reset();
				 snakeOutlinePath.reset();
				 // Snake points are used in threes, each triple one cubic segment starting at its
				 // first point. The bound i < size - 2 keeps i + 2 in range, so points after the
				 // last full triple are not drawn.
				 for (int i = 0; i < points.size() - 2; i += 3) {
					 
					 BoardCell fromBlock = squares.get(points.get(i));
					 BoardCell ctl1Block = squares.get(points.get(i + 1));
					 BoardCell ctl2Block = squares.get(points.get(i + 2));
	  
					 // Snake points sit 3/4 of the way into their cell on both axes.
					 float fromX = fromBlock.getColumn() * cellWidth + 3 * cellWidth / 4;
					 float fromY = fromBlock.getRow() * cellHeight + 3 * cellHeight / 4;
					 float ctl1X = ctl1Block.getColumn() * cellWidth + 3 * cellWidth / 4;
					 float ctl1Y = ctl1Block.getRow() * cellHeight + 3 * cellHeight / 4;
					 float ctl2X = ctl2Block.getColumn() * cellWidth + 3 * cellWidth / 4;
					 float ctl2Y = ctl2Block.getRow() * cellHeight + 3 * cellHeight / 4;
					 
					 // On the first triple both paths start here, and the head gets a small circle
					 // and a short red line from the upper left.
					 if (i == 0 ) {
						 snakePath.moveTo(fromX, fromY);
						 snakeOutlinePath.moveTo(fromX, fromY);
						 snakePath.addCircle(fromX, fromY, 8, Direction.CW);
		 		 		 canvas.drawLine(fromX - 1*cellWidth/4, fromY-1*cellHeight/4, fromX, fromY, snakeRedPaint);
					 }
					 // cubicTo gets the triple's first point as its first control point and ends
					 // at the third point. The curve starts at the current point: the head on the
					 // first triple, and the previous triple's third point after that.
					 snakePath.cubicTo(fromX, fromY, ctl1X, ctl1Y, ctl2X, ctl2Y);
					 snakeOutlinePath.cubicTo(fromX, fromY, ctl1X, ctl1Y, ctl2X, ctl2Y);
					 // This holds only when the size is a multiple of 3. With 9 points i reaches 6
					 // and a small tail circle is added; with 10 points i stops at 6 and never
					 // equals 7.
					 if (i == points.size() - 3) {
						snakePath.addCircle(ctl2X, ctl2Y, 1, Direction.CW);
					 }
				 }
				 // Strokes go from widest to narrowest, black 15, green 12, orange 8, so each
				 // shows as a rim around the next. The thin yellow line then follows the outline
				 // path, which has no circles.
				 snakeEdgePaint.setStrokeWidth(15);
  				 canvas.drawPath(snakePath, snakeEdgePaint);
  				 canvas.drawPath(snakePath, snakeGreenPaint);
  				 canvas.drawPath(snakePath, snakeOrangePaint);
				 canvas.drawPath(snakeOutlinePath, snakeYellowPaint);
				 }
	         }
		 
		 //draw the ladders
		 for (BoardCell lcell : squares) {
			 ArrayList<Integer> points = lcell.getLadderPath();
			 
			 if (points != null)
			 {				 				 
				 // Two passes, black at width 8 then gold at width 6. drawLine always strokes and
				 // ignores the FILL style, so the gold sits on the black with a thin edge showing.
				 for (int i = 0; i < 2; i++) {
					 Paint myPaint = null;
					 if (i == 0) {
						 myPaint = ladderEdgePaint;
					 } else if (i == 1) {
						 myPaint = ladderGoldPaint;
					 }
					 // Only the first and last path entries place the ladder; the entry count sets
					 // the number of rungs.
					 BoardCell foot = squares.get(points.get(0));
					 BoardCell top = squares.get(points.get(points.size() - 1));
	  					// Two rails run from foot to top at 1/4 and 3/4 of the cell width, both
	  					// at mid-height.
	  					canvas.drawLine(foot.getColumn() * cellWidth + 3*cellWidth/4, foot.getRow()*cellHeight + cellHeight/2, top.getColumn() * cellWidth + 3*cellWidth/4, top.getRow()*cellHeight + cellHeight/2, myPaint);
						canvas.drawLine(foot.getColumn() * cellWidth + cellWidth/4, foot.getRow()*cellHeight + cellHeight/2, top.getColumn() * cellWidth + cellWidth/4, top.getRow()*cellHeight + cellHeight/2, myPaint);
						float totalDiffY = top.getRow() * cellHeight + cellHeight/2 - (foot.getRow()* cellHeight + cellHeight/2);
						// The x span is taken on the 3/4 rail, which equals the 1/4 rail span
						// because both rails share the same offset.
						float totalDiffX = top.getColumn() * cellWidth + 3*cellWidth/4 - (foot.getColumn()* cellWidth + 3*cellWidth/4);
						Integer pointCount = points.size();
						// Rungs split the foot-to-top span into pointCount parts and draw
						// pointCount - 1 of them. Four points give rungs at 1/4, 1/2 and 3/4 of
						// the way.
						float eachY = totalDiffY/pointCount;
						float eachX = totalDiffX/pointCount;
						for (int j = 1; j < pointCount; j++) {
							canvas.drawLine(foot.getColumn() * cellWidth + cellWidth/4 + j*eachX, foot.getRow()*cellHeight + cellHeight/2 +  j*eachY, 
									        foot.getColumn() * cellWidth + 3*cellWidth/4 + j*eachX, foot.getRow()*cellHeight + cellHeight/2+ j*eachY, myPaint);	
						}
				}
			 }
		 }
		
		 //draw the player counters
		 
		 BoardCell square = squares.get(youPosition);
		 // Both tokens may share a cell, so the user's is shifted 5 px right and com's 5 px left.
		 canvas.drawCircle(square.getColumn()*cellWidth+cellWidth/2 + 5, square.getRow()*cellHeight + cellHeight/2, cellWidth/4, playerTokenPaint);		 
		 canvas.drawCircle(square.getColumn()*cellWidth+cellWidth/2 + 5, square.getRow()*cellHeight + cellHeight/2, cellWidth/4, gridPaint);
		 square = squares.get(comPosition);
		 canvas.drawCircle(square.getColumn()*cellWidth+cellWidth/2 - 5, square.getRow()*cellHeight + cellHeight/2, cellWidth/4, comTokenPaint);
		 canvas.drawCircle(square.getColumn()*cellWidth+cellWidth/2 - 5, square.getRow()*cellHeight + cellHeight/2, cellWidth/4, gridPaint);
		 
		 //draw the dice
		 float diceX = 5*cellWidth;
		 float diceY = 13*cellHeight;
		
		 if (inputEnabled)
		 {
			 // Flips each frame; with repaints every 100 ms the highlight blinks while a touch is
			 // awaited.
			 if (animFrame == 0)
			 {
				 animFrame = 1;
				 canvas.drawCircle(diceX, diceY, cellWidth, comHighlightPaint);
			 }
			 else
			 {
				 animFrame = 0;
				 canvas.drawCircle(diceX, diceY, cellWidth, playerTokenPaint);
			 }
			 canvas.drawCircle(diceX, diceY, cellWidth, gridPaint);
			 diceDrawables.get(diceValue).draw(canvas);
	
		 }
		 else
		 {
			 canvas.drawCircle(diceX, diceY, cellWidth, comHighlightPaint);
			 canvas.drawCircle(diceX, diceY, cellWidth, gridPaint);
			 diceDrawables.get(diceValue).draw(canvas);
			 
			 Paint thisPaint = yellowStrokePaint;
			 // No target outline when the roll would pass square 100.
			 if (turnStart + diceValue > 99)
			 {
				 // can't move
			 }
			 else
			 { 
				 // The outline is red during com's roll and yellow during the user's.
				 if (gameState >= 5)
				 {
					 thisPaint = redStrokePaint;
				 }
				 // The check above keeps this index at 99 or less.
				 BoardCell drawCell = squares.get(turnStart + diceValue);
				 canvas.drawRect(drawCell.getColumn() * cellWidth, drawCell.getRow() * cellHeight, drawCell.getColumn()* cellWidth+cellWidth, drawCell.getRow()*cellHeight+cellHeight, thisPaint);	
			 }
		 }
		
		 // Drawn last so the result box covers the board.
		 if (gameOver)
		 {
			 canvas.drawRect(3*cellWidth, 4*cellHeight, 7*cellWidth, 6*cellHeight, overlayFillPaint);
			 canvas.drawRect(3*cellWidth, 4*cellHeight, 7*cellWidth, 6*cellHeight, overlayStrokePaint);
			 
			 if (playerWon)
			 {
				 canvas.drawText("You Win!!", 4*cellWidth + cellWidth/4, 5*cellHeight, numberTextPaint);
			 }
			 else
			 {
				 canvas.drawText("You Lose!!", 4*cellWidth + cellWidth/4, 5*cellHeight, numberTextPaint);
			 }
			 canvas.drawText("Click to restart.", 4*cellWidth, 5*cellHeight + cellHeight/2 , numberTextPaint);
		 }
		
	}
	
	/**
	 * Consumes every event while input is enabled, which keeps the gesture coming so that
	 * ACTION_UP arrives. Returns false otherwise.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		float diceX = 5 * cellWidth;
		float diceY = 13 * cellHeight;
		float youX = 2 * cellWidth;
		float youY = 13 * cellHeight;
		boolean handled = false;
 
		if (inputEnabled)
		{
			// Any touch after a finished game puts both tokens back on square 1, even outside the
			// hit zones. gameState is reset below only on a release inside one.
			if (gameOver)
			{
				gameOver = false;
				youPosition = 0;
				comPosition = 0;
				turnStart = 0;
				inputEnabled = true;
				playerWon = false;
				
			}
			handled = true;
			// Hit zones are the drawn dice, of radius cellWidth, or the half-cell circle labelled
			// "you" at 2 * cellWidth.
			if ((x - diceX) * (x - diceX) + (y - diceY) * (y - diceY) < cellWidth * cellWidth 
					|| (x - youX) * (x - youX) + (y - youY) * (y - youY) < cellWidth/2 * cellWidth/2 )
			{
				switch (event.getAction()) {
				// Only a release starts a turn: input goes off, and state 0 runs at once rather
				// than after a delay.
				case MotionEvent.ACTION_UP:
					
					synchronized (inputEnabled)
					{
					    inputEnabled = false;
					}
					gameState = 0;
					advanceTurn();
					break;
				}
			}
		}
		 
		return (handled);
	}

	/**
	 * Drives the repaint loop: each message invalidates the view and posts the next one.
	 */
	class RedrawHandler extends Handler {
	    /**
	     * One pending frame at a time. handleMessage schedules the next one, so repainting
	     * continues every frameDelay ms until the view is detached from its window.
	     */
	    public void scheduleFrame(long delayMillis) {
	        // Dropping any queued frame first keeps at most one pending.
	        this.removeMessages(0);
	        sendMessageDelayed(obtainMessage(0), delayMillis);
	    }
	    @Override
	    public void handleMessage(Message msg) {
	        invalidate();
	        scheduleRedraw();
	    }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the queued frame ends the loop, because handleMessage is the only place that
		// reposts.
		redrawHandler.removeMessages(0);
	}
	
	/**
	 * Carries the turn chain; each message is one advanceTurn step.
	 */
	class TurnHandler extends Handler {
	    public void scheduleTurn(long delayMillis) {
	        // A new schedule removes the pending step, so a second call replaces the earlier one
	        // instead of adding a step.
	        this.removeMessages(0);
	        sendMessageDelayed(obtainMessage(0), delayMillis);
	    }
	    @Override
	    public void handleMessage(Message msg) {
	        advanceTurn();
	    }
	} 
}
