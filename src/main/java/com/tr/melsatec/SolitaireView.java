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

/**
 * Draws a 10x10 board with snakes and ladders, a dice button below it, and one token. It runs a
 * turn as a chain of Handler callbacks: dice frames, then single steps, then following a path.
 * canInput is false while that chain runs.
 */
public class SolitaireView extends View {


	private Context _context;

	public SolitaireView(Context context) {
		super(context);
		_context = context;
		initBoard();
	}

	public SolitaireView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		initBoard();
	}

	public SolitaireView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		initBoard();
	}

	// ---------------------------------------------------------------------------------------------
	// --------------- fields
	// ---------------------------------------------------------------------------------------------

	// the game board--an arrangement of cells
	public ArrayList<BoardCell> tiles;

	// stuff to draw on the playing field
		//
		// PAINTS:
		Paint lightTilePaint;
		Paint darkTilePaint;
		Paint tileBorderPaint;
		Paint labelPaint;
		Paint nextTileHighlightPaint;
		Paint highlightPaint;
		Paint pathOutlinePaint;
		Paint activePathPaint;
		Paint alternatePathPaint;
		Paint shadowLinePaint;
		Paint highlightLinePaint;
		Paint trailPaint;
		Paint arrowPaint;
		Paint winFillPaint;
		Paint winBorderPaint;
		Paint activeTokenPaint;
		Paint bottomBarPaint;
		
		// paths for drawing the snakes
		Path snakePath;
		Path shadowPath;
		
		// toggles on every frame so the dice button and snake paths flash
		int blinkPhase = 0;
		
		// position before the current move, and the current position
		Integer previousPosition = 0;
		Integer currentPosition = 0;
		
		// TIMERS and SCREEN objects
			// invalidate the entire view for re-painting
			class RedrawHandler extends Handler {
				/**
				 * Removing the pending message first keeps at most one redraw queued, so repeated
				 * calls cannot speed up the frame rate.
				 */
				public void schedule(long delay) {
					this.removeMessages(0);
					sendMessageDelayed(obtainMessage(0), delay);
				}

				@Override
				public void handleMessage(Message msg) {
					// Redraws and then re-arms itself, so the view repaints about every _tickDelay
					// (100 ms) until the view is detached from its window. The flashing of the
					// button and snakes depends on this.
					invalidate();
					scheduleRedraw();
				}
			}
			@Override
			protected void onDetachedFromWindow() {
				super.onDetachedFromWindow();
				_redrawHandler.removeMessages(0);
			}
			private void scheduleRedraw() {
				_redrawHandler.schedule(_tickDelay);
			}
			// Pause between periodic redraws
			long _tickDelay = 100;
			// redraw timer
			private RedrawHandler _redrawHandler = new RedrawHandler();
			// move the piece one cell forward
			public void stepForward() {
				// While GameActivity.gameRunning is false, nothing moves and no further step is
				// scheduled, so the turn chain stops here.
				if(GameActivity.gameRunning){
					// The last cell is index 99, so a roll that would pass it is forfeited. The
					// piece stays and input is re-enabled. Example: at index 96 a roll of 4 gives
					// 100 > 99.
					if(previousPosition+diceValue>99){
						synchronized(canInput) {
							canInput = true;
						}
						return;
					}
					// One cell per call. stepsTaken starts at 0, so a roll of 4 schedules three
					// more steps (0→1, 1→2, 2→3). The fourth call moves the last cell and then
					// checks for a path.
					currentPosition++;
					if (stepsTaken < diceValue-1) {
						stepsTaken++;
						SoundManager.soundPlayer.play(3, 1);
						_stepHandler.schedule(_stepDelay);
					} else {
						SoundManager.soundPlayer.play(3, 1);
						beginPathMove();
					}
					// The cell at index 99 is labelled 100, so beginPathMove does nothing
					// there. This branch is what re-enables input after the winning move.
					if(currentPosition>=99) {
						gameWon = true;
						canInput = true;
					}
				}
			}
			// Pause between single steps of a move
			long _stepDelay = 400; 
			// timer for single steps
			private StepHandler _stepHandler = new StepHandler();
		// after the last step, follow a snake or ladder that starts on the landing cell
		private void beginPathMove() {
			if(GameActivity.gameRunning){
				// currentPosition is a tiles index (0..99). getNumber() is the label drawn in the
				// cell, its index + 1.
				BoardCell cell = tiles.get(currentPosition);
				pathIndices = null;
				if (cell.getNumber() != 100) {
					if (cell.hasSnake()) {
						pathIndices = cell.getSnakePath();
					} else if (cell.hasLadder()) {
						pathIndices = cell.getLadderPath();
					}
					// When the landing cell has no path, the turn ends here.
					if (pathIndices != null) {
						pathIndex = 0;
						advanceAlongPath();
					} else {
						synchronized(canInput) {
							canInput = true;
						}
					}
				}
			}
		}
		// continue moving a piece along a path
		public void advanceAlongPath() {
			if(GameActivity.gameRunning){
				// Path entries are tiles indices. The first call puts the piece on the first
				// entry.
				currentPosition = pathIndices.get(pathIndex);
				if (pathIndex < pathIndices.size() - 1) {
					// Intermediate entries are skipped: after one _stepDelay the piece jumps
					// straight to the last entry of the path.
					pathIndex = pathIndices.size() - 1;
					_moveHandler.schedule(_stepDelay);
				} else {
					SoundManager.soundPlayer.play(4, 1);
					synchronized(canInput) {
						canInput = true;
					}
				}
			}
		}
		//	
		private MoveHandler _moveHandler = new MoveHandler();
		// show one frame of the rolling dice; after the last frame, start moving
		public void rollDice() {
			if(GameActivity.gameRunning){
				Random random = new Random();
				// Rerolls until the value differs from the face shown before. This makes every
				// dice frame visibly change, and the settled roll never equals the previous turn's
				// roll.
				Integer roll = random.nextInt(6)+1;
				while(roll==diceValue) {
					roll = random.nextInt(6)+1;
				} 
				diceValue = roll;
				// The piece does not move during dice frames, so this is the position the move
				// starts from. onDraw uses it to mark the landing cell.
				previousPosition = currentPosition;
				// startRoll calls this once, and it then re-schedules itself rollLimit times.
				// Example: rollLimit 7 shows 8 faces 300 ms apart, then waits _turnDelay (1200 ms)
				// before the first step.
				if (extraRolls < rollLimit) {
					extraRolls++;
					SoundManager.soundPlayer.play(1, 1);
					_diceRollHandler.schedule(_diceRollDelay);
				} else {
					SoundManager.soundPlayer.play(2, 1);
					// Must be reset before the first step, or stepForward's count would carry over
					// from the last move.
					stepsTaken = 0;
					_turnHandler.schedule(_turnDelay);
				}
			} 
		}
		// pause between individual dice roll frames	
		long _diceRollDelay =300;
		//	
		private DiceRollHandler _diceRollHandler = new DiceRollHandler();
		//
		
		// image for each of the die rolls
		HashMap<Integer,Drawable> diceDrawables = new HashMap<Integer,Drawable>();
		
		// the current value of the dice
		Integer diceValue = 1;
		
		// Allow input from the user?
		Boolean canInput = true;
		
		// did the player win?
		Boolean gameWon = false;
		
		// heights and widths of cells--calculate when view is created
		float cellHeight = 0.0f;
		float cellWidth = 0.0f;
		
		// STUFF TO PERFORM THE ANIMATION OF DICE-ROLLING AND PIECE-MOVING
			// how many individual steps have we taken with this move
			Integer stepsTaken = 0;
			// position within the path being followed
			Integer pathIndex = 0;
			// cells of the snake or ladder path being followed
			ArrayList<Integer> pathIndices;
			// -- how many dice frames have been shown for this roll
			Integer extraRolls = 0; 
			// -- how many dice frames to show before the roll settles
			Integer rollLimit = 0;
		// LENGTH OF PAUSES between turns, moves etc...
			//
			long _turnDelay = 1200;
				// start rolling the dice
				private void startRoll() {
					extraRolls = 0;
					Random random = new Random();
					// nextInt(5)+5 gives 5..9 extra dice frames.
					rollLimit = random.nextInt(5)+5;
					rollDice();
				}
				// pause after the dice settle, before the piece moves
				private TurnHandler _turnHandler = new TurnHandler();
				class TurnHandler extends Handler {
					public void schedule(long delay) {
						this.removeMessages(0);
						sendMessageDelayed(obtainMessage(0), delay);
					}
					@Override
					public void handleMessage(Message msg) {
						stepForward();
					}
				}
		// HANDLERS of the various TIMERTASKS	
			class StepHandler extends Handler {
				public void schedule(long delay) {
					this.removeMessages(0);
					sendMessageDelayed(obtainMessage(0), delay);
				}
				@Override
				public void handleMessage(Message msg) {
					stepForward();
				}
			}
			class MoveHandler extends Handler {
				public void schedule(long delay) {
					this.removeMessages(0);
					sendMessageDelayed(obtainMessage(0), delay);
				}
				@Override
				public void handleMessage(Message msg) {
					advanceAlongPath();
				}
			}
			class DiceRollHandler extends Handler {
				public void schedule(long delay) {
					this.removeMessages(0);
					sendMessageDelayed(obtainMessage(0), delay);
				}
				@Override
				public void handleMessage(Message msg) {
					rollDice();
				}
			}
		//
		
		// INITIALIZE THE BOARD, LAYOUTS, PAINTS, DRAWABLES AND OTHER COMPONENTS 
			public void initBoard() {
				// ---------- board stuff ------------//
					// DIMENSIONS of the display
					DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
					float screenWidth = metrics.widthPixels;
					float screenHeight = metrics.heightPixels;
					// ---------- cell stuff ---------- //
					float ratio = 18.0f; // set to 1/18th of screen height
					// The board uses 10 columns and rows 2..11 of an 18-row grid. Example: a 1800
					// px tall screen gives cellHeight 100.
					cellHeight = screenHeight/ratio;
					// Dividing by 11 leaves a spare column to the right of the 10 board columns.
					// Example: 1100 px wide gives cellWidth 100.
					cellWidth = screenWidth/11.0f; 
					
					// Pixel widths + sizes for displaying labels
						// outlines and lettering
						float strokeSize = getResources().getDimension(R.dimen.snk_lad_stroke_width); 
						int numberSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);
					// Snake + shadow paths
						snakePath = new Path();
						shadowPath = new Path();
					// Define the board
					// The cells are numbered row by row from the lowest row upwards,
					// alternating between left-to-right and right-to-left
						tiles = new ArrayList<BoardCell>();
						// At creation, tiles index = pos - 1. Row 11 is the lowest board row, with
						// index 0 at its left end. Rows then alternate direction going up to row
						// 2.
						Integer pos = 1;
						
						// First row
						for (int col = 0; col< 10; col++) {
								tiles.add(new BoardCell(col,ratio - 7.0f,pos));	
							pos++;
						}
						// Second row
						for (int col = 9; col>= 0; col--) {
								tiles.add(new BoardCell(col,ratio - 8.0f,pos));
							pos++;
						}
						
						// Third row
						for (int col = 0; col< 10; col++) {
								tiles.add(new BoardCell(col,ratio - 9.0f,pos));
							
							pos++;
						}
						// Fourth row
						for (int col = 9; col>=0; col--) {
							tiles.add(new BoardCell(col,ratio - 10.0f,pos));
							pos++;
						}
						// Fifth row
						for (int col = 0; col< 10; col++) {
							tiles.add(new BoardCell(col,ratio - 11.0f,pos));
							pos++;
						}
						// Sixth row
						for (int col = 9; col>= 0; col--) {
							tiles.add(new BoardCell(col,ratio - 12.0f,pos));
							pos++;
						}
						// seventh row
						for (int col = 0; col< 10; col++) {
							tiles.add(new BoardCell(col,ratio - 13.0f,pos));
							pos++;
						}
						// eighth row
						for (int col = 9; col>= 0; col--) {
							tiles.add(new BoardCell(col,ratio - 14.0f,pos));
							pos++;
						}
						// ninth row
						for (int col = 0; col< 10; col++) {
							tiles.add(new BoardCell(col,ratio - 15.0f,pos));
							pos++;
						}
						for (int col = 9; col>= 0; col--) {
							tiles.add(new BoardCell(col,ratio - 16.0f,pos));
							pos++;
						}
				
					// Define the snakes and ladders 
					
						BoardCell cell = tiles.get(98);
						cell.setSnake(true);
						cell.setDestination(11);
						cell.setSnakePath(SnakePath.PATH_99);
					
						cell = tiles.get(41);
						cell.setSnake(true);
						cell.setDestination(20);
						cell.setSnakePath(SnakePath.PATH_42);
					
					
						cell = tiles.get(91);
						cell.setSnake(true);
						cell.setDestination(52);						
						cell.setSnakePath(SnakePath.PATH_92);
					
						cell = tiles.get(23);
						cell.setSnake(true);
						cell.setDestination(1);
						cell.setSnakePath(SnakePath.PATH_24);
						
						
						cell = tiles.get(70);
						cell.setSnake(true);
						cell.setDestination(48);
						cell.setSnakePath(SnakePath.PATH_71);
						
						cell = tiles.get(79);
						cell.setSnake(true);
						cell.setDestination(44);
						cell.setSnakePath(SnakePath.PATH_80);
						
						cell = tiles.get(36);
						cell.setSnake(true);
						cell.setDestination(14);
						cell.setSnakePath(SnakePath.PATH_37);
						
						cell = tiles.get(22);
						cell.setLadder(true);
						cell.setDestination(76);						
						cell.setLadderPath(LadderPath.PATH_23);
					
						cell = tiles.get(66);
						cell.setLadder(true);
						cell.setDestination(94);
						cell.setLadderPath(LadderPath.PATH_67);
					
					
						cell = tiles.get(32);
						cell.setLadder(true);
						cell.setDestination(53);						
						cell.setLadderPath(LadderPath.PATH_33);
					
						cell = tiles.get(6);
						cell.setLadder(true);
						cell.setDestination(27);
						cell.setLadderPath(LadderPath.PATH_7);
						
						
						cell = tiles.get(51);
						cell.setLadder(true);
						cell.setDestination(87);
						cell.setLadderPath(LadderPath.PATH_52);
					// ------------- paint stuff ------------- //
							// Paint for drawing board borders 
							tileBorderPaint = new Paint();
							tileBorderPaint.setStrokeWidth(2.0f);
							tileBorderPaint.setStyle(Paint.Style.STROKE);
							tileBorderPaint.setColor(Color.BLACK);
							tileBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Next tile highlight
							nextTileHighlightPaint = new Paint();
							nextTileHighlightPaint.setStrokeWidth(6.0f);
							nextTileHighlightPaint.setStyle(Paint.Style.STROKE);
							nextTileHighlightPaint.setColor(Color.YELLOW);
							nextTileHighlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// 
							lightTilePaint = new Paint();	
							lightTilePaint.setStyle(Paint.Style.FILL);
							lightTilePaint.setColor(Color.parseColor("#FCE4EC"));
							lightTilePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							//
							darkTilePaint = new Paint();	
							darkTilePaint.setStyle(Paint.Style.FILL);
							darkTilePaint.setColor(Color.parseColor("#E91E63"));
							darkTilePaint.setFlags(Paint.ANTI_ALIAS_FLAG);							
							// Paint for the current position and the flashing dice button
							highlightPaint = new Paint();
							highlightPaint.setStrokeWidth(4.0f);
							highlightPaint.setColor(Color.YELLOW);
							highlightPaint.setStyle(Style.FILL_AND_STROKE);
							highlightPaint.setTextSize(24.0f);
							highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Paint for cell numbers and messages
							labelPaint = new Paint();
							labelPaint.setStrokeWidth(strokeSize);
							labelPaint.setColor(Color.parseColor("#424242"));
							labelPaint.setStyle(Style.STROKE);
							labelPaint.setTextSize(numberSize);
							labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Paint for the body of a snake path
							trailPaint = new Paint();
							trailPaint.setStrokeWidth(12.0f);
							trailPaint.setColor(Color.parseColor("#8BC34A"));
							trailPaint.setStyle(Style.STROKE);							
							trailPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Paint for showing the arrow on the trail
							arrowPaint = new Paint();
							arrowPaint.setStrokeWidth(6.0f);
							arrowPaint.setColor(Color.RED);
							arrowPaint.setStyle(Style.STROKE);							
							arrowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Paint for drawing path outlines
							pathOutlinePaint = new Paint();
							pathOutlinePaint.setStrokeWidth(2.0f);
							pathOutlinePaint.setColor(Color.BLACK);
							pathOutlinePaint.setStyle(Paint.Style.STROKE);
							pathOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Paint for one phase of the flashing snake path
							activePathPaint = new Paint();
							activePathPaint.setStrokeWidth(8.0f);
							activePathPaint.setColor(Color.parseColor("#feca00"));
							activePathPaint.setStyle(Paint.Style.STROKE);
							activePathPaint.setTextSize(24.0f);
							activePathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Paint for the other phase of the flashing snake path
							alternatePathPaint = new Paint();
							alternatePathPaint.setStrokeWidth(8.0f);
							alternatePathPaint.setColor(Color.parseColor("#ff582d"));
							alternatePathPaint.setStyle(Paint.Style.STROKE);
							alternatePathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Paint for drawing lines to represent ladders between squares
							highlightLinePaint =new Paint();
							highlightLinePaint.setStrokeWidth(6.0f);
							highlightLinePaint.setColor(Color.parseColor("#feca00"));
							highlightLinePaint.setStyle(Style.FILL);
							highlightLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							//
							shadowLinePaint = new Paint();
							shadowLinePaint.setStrokeWidth(8.0f);
							shadowLinePaint.setColor(Color.BLACK);
							shadowLinePaint.setStyle(Style.FILL);
							shadowLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Paint for the box around the win message
							winFillPaint = new Paint();
							winFillPaint.setStrokeWidth(6.0f);
							winFillPaint.setColor(Color.YELLOW);
							winFillPaint.setStyle(Style.FILL);
							winFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							//
							winBorderPaint = new Paint();
							winBorderPaint.setStrokeWidth(6.0f);
							winBorderPaint.setColor(Color.BLACK);
							winBorderPaint.setStyle(Style.STROKE);
							winBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							// Paint for the dice button
							activeTokenPaint = new Paint();
							activeTokenPaint.setStrokeWidth(4.0f);
							activeTokenPaint.setColor(Color.parseColor("#feca00"));
							activeTokenPaint.setStyle(Style.FILL_AND_STROKE);
							activeTokenPaint.setTextSize(24.0f);
							activeTokenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
							//
							// bottom bar
							bottomBarPaint = new Paint();
							bottomBarPaint.setStrokeWidth(4.0f);
							bottomBarPaint.setColor(Color.parseColor("#b6fcd5"));
							bottomBarPaint.setStyle(Style.FILL_AND_STROKE);
							bottomBarPaint.setTextSize(24.0f);
							bottomBarPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
					//---------- FIGURE out SIZES + LAYOUT for the dice display -----//
							// The dice reaches 7/10 of a cell from the centre of the
							// dice button in each direction
							int diceLeft = (int) ((cellWidth*5.0f) - (cellWidth * 7.0f / 10.0f));
							int diceTop = (int) ((cellHeight*13.0f) - (cellHeight * 7.0f / 10.0f));
							int diceRight = (int) ((cellWidth*5.0f) + (cellWidth * 7.0f / 10.0f));
							int diceBottom = (int) ((cellHeight*13.0f) + (cellHeight * 7.0f / 10.0f));
								Drawable die1 = _context.getResources().getDrawable(R.drawable.dice1);
								Drawable die2 = _context.getResources().getDrawable(R.drawable.dice2);
								Drawable die3 = _context.getResources().getDrawable(R.drawable.dice3);
								Drawable die4 = _context.getResources().getDrawable(R.drawable.dice4);
								Drawable die5 = _context.getResources().getDrawable(R.drawable.dice5);
								Drawable die6 = _context.getResources().getDrawable(R.drawable.dice6);
							// DETERMINE the BOUNDARIES for the display of the dice
								die1.setBounds(diceLeft,diceTop,diceRight,diceBottom);
								die2.setBounds(diceLeft,diceTop,diceRight,diceBottom);
								die3.setBounds(diceLeft,diceTop,diceRight,diceBottom);
								die4.setBounds(diceLeft,diceTop,diceRight,diceBottom);
								die5.setBounds(diceLeft,diceTop,diceRight,diceBottom);
								die6.setBounds(diceLeft,diceTop,diceRight,diceBottom);
						diceDrawables.put(1,die1);
						diceDrawables.put(2,die2);
						diceDrawables.put(3,die3);
						diceDrawables.put(4,die4);
						diceDrawables.put(5,die5);
						diceDrawables.put(6,die6);	
			// Starts the periodic redraw from every constructor.
			scheduleRedraw();		
			}
		// END INITIALIZE
		
		// DRAW THE BOARD, THE DICE BUTTON AND THE PLAYER TOKEN
		@Override
			protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			//----------------------- DRAW THE BOTTOM SECTION -----------------//
			//
					// background
					canvas.drawRect(0, cellHeight*12, cellWidth*10, cellHeight*14, bottomBarPaint);
					canvas.drawRect(0, cellHeight*12, cellWidth*10, cellHeight*14, tileBorderPaint);
			// ----------------- DRAW THE BOARD ---------------- //
			//
				// DRAW texts and BORDERS for each cell 
				for (Integer t = 0; t < tiles.size(); t++) {
					// the tile to paint
					BoardCell tile = tiles.get(t);
					// the color to use
					Paint tilePaint = (t%2 == 0) ? lightTilePaint: darkTilePaint;
				 	canvas.drawRect(tile.getColumn()*cellWidth, tile.getRow()*cellHeight, 
							tile.getColumn()*cellWidth + cellWidth, tile.getRow()*cellHeight + cellHeight, 
							tilePaint);
				    canvas.drawRect(tile.getColumn()*cellWidth, tile.getRow()*cellHeight, 
							tile.getColumn()*cellWidth + cellWidth, tile.getRow()*cellHeight + cellHeight, 
							tileBorderPaint);
				    canvas.drawText(tile.getNumber().toString(),
				    			tile.getColumn()*cellWidth + (cellWidth/4), tile.getRow()*cellHeight + (cellHeight/2), labelPaint);	
				}
				// DRAW PATHS for snakes
				// For each tile that has a snake path, draw a curve through the
				// cells of the path, in groups of three, with a dot and an arrow at its start
				for (BoardCell tile : tiles) {
					ArrayList<Integer> path = tile.getSnakePath(); 
					if (path != null) {
					 	snakePath.reset();
					 	shadowPath.reset();
					 	// Entries are read in groups of three (start, control, end). Any one or
					 	// two leftover entries are ignored.
					 	for (int point = 0; point < path.size() -2 ; point += 3) {
					 		BoardCell source = tiles.get(path.get(point));
					 		BoardCell control = tiles.get(path.get(point+1));
					 		BoardCell end = tiles.get(path.get(point+2));
							float sourceX = (source.getColumn()*cellWidth) + ((cellWidth* 3.0f/4.0f));
							float sourceY = (source.getRow()*cellHeight) + ((cellHeight*3.0f/4.0f));
							float controlX =(control.getColumn()*cellWidth) + ((cellWidth* 3.0f/4.0f));
							float controlY =(control.getRow()*cellHeight) + ((cellHeight*3.0f/4.0f));
							float endX = (end.getColumn()*cellWidth) + ((cellWidth* 3.0f/4.0f));
							float endY = (end.getRow()*cellHeight) + ((cellHeight*3.0f/4.0f));
							// Only the first group opens the path with moveTo. Later groups
							// continue from the previous end point.
							if (point == 0) {
								// dot at the beginning of the path
								snakePath.moveTo(sourceX,sourceY);							
								shadowPath.moveTo(sourceX, sourceY);
								snakePath.addCircle(sourceX, sourceY, 8.0f, Direction.CW);
								// arrow at the beginning of the path 
								canvas.drawLine((sourceX - (cellWidth*1.0f/4.0f)), (sourceY - (cellHeight*1.0f/4.0f)), 
												sourceX, sourceY, arrowPaint);
							
							}
							// curves
							snakePath.cubicTo(sourceX, sourceY, controlX, controlY, endX, endY);
							shadowPath.cubicTo(sourceX, sourceY, controlX, controlY, endX, endY);
							// dot at the end of the path
							if (point == path.size()- 3) {
								snakePath.addCircle(endX, endY, 1.0f, Direction.CW);						
							}
					 	}
					 	// The same path is stroked three times, each narrower (15, 12, 8), so the
					 	// black outline and the green trail show as edges around the flashing
					 	// core.
					 	pathOutlinePaint.setStrokeWidth(15.0f);
					 	canvas.drawPath(snakePath, pathOutlinePaint);
					 	canvas.drawPath(snakePath, trailPaint);
					 	// ALTERNATE between two different highlights to show a flashing light
					 	if (blinkPhase == 0) {
							canvas.drawPath(snakePath, activePathPaint);}
					 	else {
					 		canvas.drawPath(snakePath, alternatePathPaint);
					 		}
					 	// pathOutlinePaint is shared. Its width must go back to 2 before the thin
					 	// shadow stroke and the next tile's pass.
					 	pathOutlinePaint.setStrokeWidth(2.0f);
					 	canvas.drawPath(shadowPath, pathOutlinePaint);
					}					
				}
				// Draw paths for ladders
				for (BoardCell tile : tiles) {
					ArrayList<Integer> path = tile.getLadderPath(); 
					if (path != null) {
						// The first pass draws wider black lines, and the second draws narrower
						// yellow ones over them to give a dark edge.
						for (int i = 0; i < 2; i++) {
							
							Paint activePaint=null;
							if (i==0) activePaint = shadowLinePaint;
							else if (i==1) activePaint = highlightLinePaint; 
						BoardCell source = tiles.get(path.get(0));
						BoardCell end = tiles.get(path.get(path.size()-1));
								// rails at a quarter and three quarters across the cells,
								// at the vertical middle of the source and destination cells
						canvas.drawLine(source.getColumn()*cellWidth + ((cellWidth* 3.0f/4.0f)), source.getRow()*cellHeight + ( cellHeight/2.0f), 
										end.getColumn()*cellWidth + ((cellWidth* 3.0f/4.0f)), end.getRow()*cellHeight + ( cellHeight/2.0f), activePaint);
						canvas.drawLine(source.getColumn()*cellWidth + ((cellWidth/4.0f)), source.getRow()*cellHeight + ( cellHeight/2.0f), 
								end.getColumn()*cellWidth + ((cellWidth/4.0f)), end.getRow()*cellHeight + ( cellHeight/2.0f), activePaint);
				// dash marks
						float deltaY = (end.getRow()*cellHeight + ( cellHeight/2.0f)) - (source.getRow()*cellHeight + ( cellHeight/2.0f));
						float deltaX =
						(end.getColumn()*cellWidth + ((cellWidth* 3.0f/4.0f))) - (source.getColumn()*cellWidth + ((cellWidth* 3.0f/4.0f)));
		
								// rungs between the rails, spaced by the number of cells on the path
								Integer dashes = path.size();
								float dashY = deltaY/dashes;
								float dashX = deltaX/dashes;
							for (int cnt = 1; cnt < dashes; cnt++) {
								canvas.drawLine((source.getColumn()*cellWidth + ((cellWidth/4.0f)))+ (dashX* cnt), 
									(source.getRow()*cellHeight + ( cellHeight/2.0f)) + (dashY * cnt), 
										(source.getColumn()*cellWidth + ((cellWidth* 3.0f/4.0f)))+ (dashX* cnt), 
										(source.getRow()*cellHeight + ( cellHeight/2.0f))+ (dashY * cnt), activePaint);
								}			
						}
					}
				}
			// HIGHLIGHT the active (current position)
				// get SQUARE for NEW POSITION
				BoardCell position = tiles.get(currentPosition); 
				canvas.drawCircle((position.getColumn()*cellWidth) + (cellWidth/2), 
						(position.getRow()*cellHeight) + (cellHeight/2), cellWidth/4, highlightPaint);
					canvas.drawCircle((position.getColumn()*cellWidth) + (cellWidth/2), 
							(position.getRow()*cellHeight) + (cellHeight/2), cellWidth/4, tileBorderPaint);
			//------	
			// DRAW BOTTOM CONTROLS + BUTTONS
					//
					float playerX = cellWidth*5.0f;
					float playerY = cellHeight*13.0f;
					// if input is NOT allowed
							//	-- draw the dice button and the die
							//	-- highlight the cell the move will end on
						if (!canInput) {
							drawDiceButton(canvas,playerX, playerY);
							// The bound keeps tiles.get inside the board. The highlight marks the
							// landing cell before any path is followed.
							if(previousPosition+diceValue<=99){
								BoardCell moveTile = tiles.get(previousPosition+diceValue);
								canvas.drawRect(moveTile.getColumn()*cellWidth, moveTile.getRow()*cellHeight, 
										moveTile.getColumn()*cellWidth + cellWidth, moveTile.getRow()*cellHeight + cellHeight, 
										nextTileHighlightPaint);
							}
						}
					// if input is allowed	
								// let the dice button flash
							if (canInput) {
						        // Flips once per repaint, so at the 100 ms redraw rate the button
						        // alternates colours roughly every 100 ms.
						        if (blinkPhase == 0) {
						        	blinkPhase = 1;
									canvas.drawCircle(playerX, playerY,  cellWidth, activeTokenPaint);
							   		}
							   	else {
							   		blinkPhase = 0;
									canvas.drawCircle(playerX, playerY,  cellWidth, highlightPaint);
									}
						        // Paint the border of the button
								canvas.drawCircle(playerX, playerY,  cellWidth, tileBorderPaint);
								// draw the die
								Drawable currentDie = diceDrawables.get(diceValue);
								currentDie.draw(canvas);
								
							}
							// Drawn last so the message sits over the board and the token.
							if (gameWon) {
								// RECTANGLE
								canvas.drawRect(cellWidth*3.0f,cellHeight*4.0f, cellWidth*7.0f, cellHeight*6.0f, winFillPaint);
								canvas.drawRect(cellWidth*3.0f, cellHeight*4.0f, cellWidth*7.0f, cellHeight*6.0f, winBorderPaint);
								canvas.drawText("You Win!!", 4*cellWidth + (cellWidth/4), cellHeight*5.0f, labelPaint);
								canvas.drawText("Click to restart.", 4*cellWidth, cellHeight*5.0f + (cellHeight/2), labelPaint);
							}
						//-------------------------------------------------------------------
						}
		// touching the dice button starts a roll; after a win it also resets the board
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(); 
			float y = event.getY();
			boolean success = false;
			float playerX = cellWidth*5.0f;
			float playerY = cellHeight*13.0f;
			// input is only taken while no move is running
			if (canInput) {
					// After a win, any touch resets the board, before the button hit test. A tap
					// on the button therefore both restarts the game and starts the first roll.
					if (gameWon) {
						gameWon = false;
						currentPosition=0;
						previousPosition =0;
						canInput = true ;
					}
					float dx = x - playerX;
					float dy = y- playerY;
					// Hit radius is the drawn button radius, cellWidth.
					if (dx*dx + dy*dy < cellWidth*cellWidth) { 
					 	switch (event.getAction()) {
				        case MotionEvent.ACTION_UP:
				            // UP to trigger the dice roll
				        	synchronized(canInput) {
				        		canInput = false;
				        	}
				        	startRoll();
				        	break;
				        }
					}
					// Returning true on ACTION_DOWN is what makes Android deliver the later
					// ACTION_UP that starts the roll.
					success = true;
			}
			return success;
		}
		// draw the dice button and the current die
		private void drawDiceButton(Canvas canvas, float x, float y) {
			canvas.drawCircle(x,y,cellWidth, activeTokenPaint);
			canvas.drawCircle(x,y, cellWidth,tileBorderPaint ); 
			Drawable currentDie = diceDrawables.get(diceValue);
			currentDie.draw(canvas);
		}
}
