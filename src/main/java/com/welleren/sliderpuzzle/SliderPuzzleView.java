/*
 * Runs a sliding-tile color puzzle on a grid of columns and rows, where dragging a row or column
 * cycles its tiles with wraparound until each cell holds its target color. loadLevel or
 * randomLevel sizes the grids through initSliderPuzzle and fills them, then start runs a timed
 * intro that flashes the target before play counts. onTouchEvent turns drags into shiftTilesX and
 * shiftTilesY calls, each of which checks for a win. onDraw paints target-colored backgrounds,
 * then the tiles, offset by any drag in progress. All grids are indexed [x][y], and saveState and
 * restoreState flatten them row by row.
 */
package com.welleren.sliderpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class SliderPuzzleView extends View {

    /**
     * True once tile bitmaps exist at the current tile size; initSliderPuzzle clears it so the
     * next size pass rebuilds them.
     */
    protected boolean mInitialized = false;

    /**
     * Fraction of each cell's pitch left as gap; with the 0.9 tile ratio in onSizeChanged the two
     * add up to the full cell.
     */
    protected final float TILE_SPACING = 0.1f;

    // tile / color type numbering
    private static final int RED = 1;
    private static final int YELLOW = 2;
    private static final int BLUE = 3;
    private static final int BLACK = 4;
    private static final int ORANGE = 5;
    private static final int GREEN = 6;
    private static final int PURPLE = 7;

    /**
     * The intro flashes the target this many times before play counts as started.
     */
    private static int START_CYCLES = 3;
    private static int START_DELAY = 500;

    /**
     * Indexed by tile number 1 to 7; slot 0 stays 0, and onDraw ORs an alpha byte onto each RGB
     * value.
     */
    private static final int[] COLOR = new int[8];
    static {
        COLOR[RED] = 0xff0000;
        COLOR[YELLOW] = 0xffff00;
        COLOR[BLUE] = 0x0000ff;
        COLOR[BLACK] = 0x666666;
        COLOR[ORANGE] = 0xff8800;
        COLOR[GREEN] = 0x00ff00;
        COLOR[PURPLE] = 0xff00ff;
    }

    protected int mXTileCount = 4;
    protected int mYTileCount = 6;

    /**
     * When true, onDraw shows the target grid instead of the current one.
     */
    protected boolean mDrawTarget = false;
    /**
     * Win checks are ignored until this is set, so shifts made during setup never finish the game.
     */
    protected boolean mStarted = false;
    protected int mStartCycles;

    private Level mLevel = null;

    protected Timer mStartTimer;

    private final Paint mPaint = new Paint();
    private int[][] mTileGrid;
    /**
     * Layout that resetTilesToStart restores for random levels.
     */
    private int[][] mTileGridStart;
    private int[][] mTileGridTarget;

    /**
     * Scaled bitmap per tile number; slot 0 is never loaded.
     */
    private Bitmap[] mTileArray;

    protected float mTileW;
    protected float mTileH;
    protected float mTileXOffset;
    protected float mTileYOffset;
    protected float mTileYSpacing;
    protected float mTileXSpacing;
    protected float mViewW;
    protected float mViewH;

    protected boolean mDragging = false;
    protected boolean mDraggingX;
    protected boolean mDraggingY;
    protected float mDraggingStartX;
    protected float mDraggingStartY;
    protected int mDraggingRow;
    protected int mDraggingCol;
    /**
     * Pixels a finger must move before a touch becomes a row or column drag.
     */
    protected float mDragThreshold;
    /**
     * Signed pixel offset of the dragged row or column along its own axis.
     */
    protected float mDragAmmount;

    // locked tiles, columns, and rows
    private boolean[][] mTileLocked;
    /**
     * mXLocked marks columns and mYLocked marks rows that hold a locked cell; either flag blocks
     * shifting and dragging that whole line.
     */
    private boolean[] mXLocked;
    private boolean[] mYLocked;


    public SliderPuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        mInitialized = false;
    }

    /**
     * Copies each cell's tile into both the current and start grids and its target into the target
     * grid, marks locked cells, then replays the intro; mLevel.mTiles must be at least mXTileCount
     * by mYTileCount.
     */
    public void loadLevel(String in) {
        mLevel = Level.fromString(in);

        mXTileCount = mLevel.mXTileCount;
        mYTileCount = mLevel.mYTileCount;

        initSliderPuzzle();

        for(int y = 0; y < mYTileCount; y++) {
            for(int x = 0; x < mXTileCount; x++) {
                mTileGrid[x][y] = mLevel.mTiles[x][y].tile;
                mTileGridStart[x][y] = mLevel.mTiles[x][y].tile;
                mTileGridTarget[x][y] = mLevel.mTiles[x][y].target;
                if(mLevel.mTiles[x][y].locked) setLock(x, y);
            }
        }

        start();
    }

    public void randomLevel() {
        // create a random level

        // generate random grid size
        mXTileCount = (int) (Math.random() * 3) + 3;
        // Rows range 4 to 6, while the line above gives 3 to 5 columns, because Math.random()
        // stays below 1.
        mYTileCount = (int) (Math.random() * 3) + 4;
        // A random level has no level string, so resetTiles builds the solved layout.
        mLevel = null;

        initSliderPuzzle();

        // generate random puzzle by simulating solving it with shuffles
        resetTiles();

        // generate random locks
        int locks = (int) (Math.random() * (mXTileCount - 1));
        // The lock count ranges from 0 to mXTileCount minus 2; repeated picks can hit the same
        // cell, and locks go in before shuffling so locked lines keep their solved order.
        for(int i=0; i< locks; i++) {
            int x = (int) (Math.random() * mXTileCount);
            int y = (int) (Math.random() * mYTileCount);
            setLock(x, y);
        }

        // Shuffling runs while mStarted is false, as set by initSliderPuzzle, so shifts that
        // happen to land on the target report no win.
        shuffleTiles();

        start();
    }

    public void start() {
        // start sequence
        // An intro still running from an earlier level is stopped, so only one timer toggles.
        if(mStartTimer != null) mStartTimer.cancel();
        mStartTimer = new Timer();
        // The task first fires after two delays (1000 ms), then every 500 ms, toggling the target
        // view; each return to the grid counts a cycle, so with 3 cycles the target shows at 1000,
        // 2000 and 3000 ms and play starts at 3500 ms. It runs on the timer thread, hence
        // postInvalidate rather than invalidate.
        mStartTimer.schedule(new TimerTask() {
                                 public void run() {
                                     mDrawTarget = !mDrawTarget;
                                     if(!mDrawTarget) {
                                         mStartCycles++;
                                         if(mStartCycles >= START_CYCLES) {
                                             mStarted = true;
                                             mStartTimer.cancel();
                                         }
                                     }
                                     postInvalidate();
                                 }
                             },
                START_DELAY + START_DELAY, START_DELAY
        );
    }

    /**
     * Grids and locks are flattened row by row; the level reference itself is not stored.
     */
    public Bundle saveState() {
        // save state for app re-starts
        Bundle map = new Bundle();

        map.putInt("mXTileCount", mXTileCount);
        map.putInt("mYTileCount", mYTileCount);
        map.putIntArray("mTileGrid", multiArraytoArray(mTileGrid, mXTileCount, mYTileCount));
        map.putIntArray("mTileGridStart", multiArraytoArray(mTileGridStart, mXTileCount, mYTileCount));
        map.putIntArray("mTileGridTarget", multiArraytoArray(mTileGridTarget, mXTileCount, mYTileCount));
        map.putBooleanArray("mTileLocked", multiBooleantoArray(mTileLocked, mXTileCount, mYTileCount));
        map.putBooleanArray("mXLocked", mXLocked);
        map.putBooleanArray("mYLocked", mYLocked);

        return map;
    }

    /**
     * Widths come from mXTileCount and heights from each array's length; mStarted is set so the
     * intro is skipped and wins count at once.
     */
    public void restoreState(Bundle map) {
        // restore state from map
        mXTileCount = map.getInt("mXTileCount");
        mYTileCount = map.getInt("mYTileCount");
        mTileGrid = arrayToMultiArray(map.getIntArray("mTileGrid"), mXTileCount);
        mTileGridStart = arrayToMultiArray(map.getIntArray("mTileGridStart"), mXTileCount);
        mTileGridTarget = arrayToMultiArray(map.getIntArray("mTileGridTarget"), mXTileCount);
        mTileLocked = arrayToMultiBoolean(map.getBooleanArray("mTileLocked"), mXTileCount);
        mXLocked = map.getBooleanArray("mXLocked");
        mYLocked = map.getBooleanArray("mYLocked");

        mStarted = true;
    }

    /**
     * Row-major flatten: cell (x, y) goes to y*w + x, so with w = 4 cell (1, 2) lands at index 9.
     */
    private int[] multiArraytoArray(int[][] in, int w, int h) {
        int[] out = new int[w*h];
        for(int y=0; y<h; y++)
            for(int x=0; x<w; x++) {
                out[y*w + x] = in[x][y];
            }
        return out;
    }


    /**
     * Inverse of multiArraytoArray; the height is in.length / w, so a 12-element array with w = 4
     * gives 3 rows.
     */
    private int[][] arrayToMultiArray(int[] in, int w) {
        int h = in.length / w;
        int[][] out = new int[w][h];
        for(int y=0; y<h; y++)
            for(int x=0; x<w; x++) {
                out[x][y] = in[y * w + x];
            }
        return out;
    }

    /**
     * Same row-major layout as multiArraytoArray, for the lock flags.
     */
    private boolean[] multiBooleantoArray(boolean[][] in, int w, int h) {
        boolean[] out = new boolean[w*h];
        for(int y=0; y<h; y++)
            for(int x=0; x<w; x++) {
                out[y*w + x] = in[x][y];
            }
        return out;
    }


    /**
     * Inverse of multiBooleantoArray, deriving the height from the array length.
     */
    private boolean[][] arrayToMultiBoolean(boolean[] in, int w) {
        int h = in.length / w;
        boolean[][] out = new boolean[w][h];
        for(int y=0; y<h; y++)
            for(int x=0; x<w; x++) {
                out[x][y] = in[y * w + x];
            }
        return out;
    }



    /**
     * Allocates every grid for the current counts, so callers set mXTileCount and mYTileCount
     * first; the new arrays start at 0 and false.
     */
    public void initSliderPuzzle() {
        // create tile grids for game
        mTileGrid = new int[mXTileCount][mYTileCount];
        mTileGridTarget = new int[mXTileCount][mYTileCount];
        mTileGridStart = new int[mXTileCount][mYTileCount];

        // create grid locks
        mTileLocked = new boolean[mXTileCount][mYTileCount];
        mXLocked = new boolean[mXTileCount];
        mYLocked = new boolean[mYTileCount];
        clearLocks();

        // A new level plays its intro again, so its shuffle reports no win.
        mStarted = false;
        mStartCycles = 0;
        // Once the view has a size, the tiles are resized for the new counts.
        if(mInitialized) {
            // Clearing the flag first is what lets initTiles rebuild the bitmaps inside
            // onSizeChanged.
            mInitialized = false;
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    /**
     * Bitmaps are built at the tile size known on the first call, and again for each new level.
     * Other size changes keep that scale.
     */
    public void initTiles() {
        if(!mInitialized) {
            // Eight slots so tile numbers index directly.
            mTileArray = new Bitmap[8];

            loadTile(RED, R.drawable.red);
            loadTile(YELLOW, R.drawable.yellow);
            loadTile(BLUE, R.drawable.blue);
            loadTile(BLACK, R.drawable.black);
            loadTile(ORANGE, R.drawable.orange);
            loadTile(GREEN, R.drawable.green);
            loadTile(PURPLE, R.drawable.purple);

            mInitialized = true;
        }
    }

    /**
     * Scales the decoded resource separately on each axis to exactly mTileW by mTileH, which
     * onSizeChanged must have set; a 64-pixel image for a 90-pixel tile scales by about 1.41.
     */
    public void loadTile(int key, int tile) {
        Bitmap tilebitmap = BitmapFactory.decodeResource(getResources(), tile);

        int w = tilebitmap.getWidth();
        int h = tilebitmap.getHeight();

        float scaleW = mTileW / w;
        float scaleH = mTileH / h;

        // Create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // Resize the bit map
        matrix.postScale(scaleW, scaleH);

        // Recreate the new Bitmap
        mTileArray[key] = Bitmap.createBitmap(tilebitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Sets current and target cells to 0; the start grid and locks are untouched.
     */
    public void clearTiles() {
        // reset all tile positions in a level to blanks
        for (int x = 0; x < mXTileCount; x ++) {
            for (int y = 0; y < mYTileCount; y++) {
                mTileGrid[x][y] = 0;
                mTileGridTarget[x][y] = 0;
            }
        }
    }

    public void resetTiles() {
        // reset tiles to the solved layout, or to the level's start
        if(mLevel == null) {
            // make a simple level
            int tile = 0;
            int tile_max = 7;
            for (int y = 0; y < mYTileCount; y++) {
                // cycle through the colors row by row
                tile = (tile % tile_max) + 1;

                for (int x = 0; x < mXTileCount; x++) {
                    // make rows of one color
                    mTileGrid[x][y] = tile;
                    mTileGridTarget[x][y] = y + 1;
                }
            }
        } else {
            // copy in any levels
            for(int y=0; y<mYTileCount; y++)
                for(int x=0; x<mXTileCount; x++)
                    mTileGrid[x][y] = mLevel.mTiles[x][y].tile;

            // The target view is switched off so the reset grid is what shows.
            mDrawTarget = false;

            invalidate(); // refresh view
        }
    }

    /**
     * Random levels get their saved shuffle back; loaded levels get the level's own tiles.
     */
    public void resetTilesToStart() {
        // reset tiles back to the random start position
        if(mLevel == null) {
            for (int y = 0; y < mYTileCount; y++) {
                for (int x = 0; x < mXTileCount; x++) {
                    mTileGrid[x][y] = mTileGridStart[x][y];
                }
            }
        } else {
            // copy in any levels
            for(int y=0; y<mYTileCount; y++)
                for(int x=0; x<mXTileCount; x++)
                    mTileGrid[x][y] = mLevel.mTiles[x][y].tile;

            mDrawTarget = false;
        }

        invalidate(); // refresh view
    }

    /**
     * Rounds run from 2 to 3 times the tile count, so a 4 by 6 grid gets 48 to 72; each round
     * shifts one random row and one random column by 0 to count minus 1 cells, skipping locked
     * lines, and the result becomes the start grid.
     */
    public void shuffleTiles() {
        // shuffle all tiles and sets the resulting start position

        int tiles = mXTileCount * mYTileCount;
        int shifts = (int) Math.round(
                tiles * 2 +
                Math.random() * tiles);
        for(int i=0; i<shifts; i++) {
            int cr = (int) (Math.random() * mYTileCount);
            int n = (int) (Math.random() * mXTileCount);
            shiftTilesX(n, cr);

            cr = (int) (Math.random() * mXTileCount);
            n = (int) (Math.random() * mYTileCount);
            shiftTilesY(n, cr);
        }

        // copy shuffled tiles to the start grid
        for(int y=0; y<mYTileCount; y++)
            for(int x=0; x<mXTileCount; x++)
                mTileGridStart[x][y] = mTileGrid[x][y];
    }

    /**
     * Locked rows are left alone. Negative steps are normalized: with 4 columns, -1 % 4 is -1 in
     * Java, plus 4 gives 3, and moving each tile to (i + 3) % 4 shifts the row one cell left.
     */
    public void shiftTilesX(int steps, int y) {
        // shift a row of tiles left or right
        if(mYLocked[y]) return;

        // convert to steps within tile
        steps = steps % mXTileCount;
        while( steps < 0) steps += mXTileCount;

        // The row is copied first so writes don't overwrite tiles still waiting to move.
        int[] old = new int[mXTileCount];
        for(int i=0; i<mXTileCount; i++)
            old[i] = mTileGrid[i][y];

        for(int i=0; i<mXTileCount; i++)
            mTileGrid[(i + steps) % mXTileCount][y] = old[i];

        // check for solution
        checkGameFinished();
    }

    /**
     * Column counterpart of shiftTilesX, blocked by mXLocked and wrapping by mYTileCount.
     */
    public void shiftTilesY(int steps, int x) {
        // shift a column of tiles up or down
        if(mXLocked[x]) return;

        // convert to steps within tile
        steps = steps % mYTileCount;
        while( steps < 0) steps += mYTileCount;

        // Same copy-then-write as for rows.
        int[] old = new int[mYTileCount];
        for(int i=0; i<mYTileCount; i++)
            old[i] = mTileGrid[x][i];

        for(int i=0; i<mYTileCount; i++)
            mTileGrid[x][(i + steps) % mYTileCount] = old[i];

        // check for solution
        checkGameFinished();
    }

    /**
     * The view's context must be a SliderPuzzleGame, or the cast throws ClassCastException; it is
     * notified after every completed shift that leaves all tiles on target.
     */
    public void checkGameFinished() {
        // check if game is finished, if so callback in activity
        if(mStarted) {
            if(tilesOnTarget()) {
                ((SliderPuzzleGame) getContext()).onGameFinished();
            }
        }
    }

    /**
     * Returns false at the first cell that differs.
     */
    public boolean tilesOnTarget() {
        // check to see if tiles are on target tiles, if not return false
        for(int y=0; y<mYTileCount; y++)
            for(int x=0; x<mXTileCount; x++)
                if(mTileGrid[x][y] != mTileGridTarget[x][y]) return false;

        return true; // tiles on target
    }

    public void clearLocks() {
        // clear all column and row locks, locked tiles
        for (int x = 0; x < mXTileCount; x++) mXLocked[x] = false;

        for (int y = 0; y < mYTileCount; y++) {
            mYLocked[y] = false;
            for (int x = 0; x < mXTileCount; x++) mTileLocked[x][y] = false;
        }
    }

    /**
     * Locking one cell freezes its entire row and column.
     */
    public void setLock(int x, int y) {
        // set the lock for a cell
        mTileLocked[x][y] = true;
        mXLocked[x] = true;
        mYLocked[y] = true;
    }

    /**
     * Stops an intro still running and marks play started; the target stays shown until the next
     * touch clears it.
     */
    public void showTarget() {
        // show the target
        if(!mStarted) {
            mStartTimer.cancel();
            mStarted = true;
        }

        mDrawTarget = true;
        invalidate(); // redraw
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewW = w;
        mViewH = h;

        // With w = 400 and 4 columns, space is 100, spacing 10, offset 5 and tile width 90, so a
        // cell's pitch mTileW + mTileXSpacing equals space and the grid fills the view; rows work
        // the same way from h.
        float tileRatio = 0.9f;

        float space = (float) w / (float) mXTileCount;
        mTileXSpacing = TILE_SPACING * space;
        mTileXOffset = mTileXSpacing / 2;
        mTileW = space * tileRatio;

        space = (float) h / (float) mYTileCount;
        mTileYSpacing = TILE_SPACING * space;
        mTileYOffset = mTileYSpacing / 2;
        mTileH = space * tileRatio;

        // A quarter of the mean tile side: 90 by 90 tiles give 22.5 pixels.
        mDragThreshold = (mTileW + mTileH) / 8.0f;
        initTiles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // redraw the tile backgrounds and the tiles, showing either the target or the current grid

        super.onDraw(canvas);

        // do the tile background
        for(int y=0; y<mYTileCount; y++)
            for(int x=0; x<mXTileCount; x++) {
                int tile;
                if (mDrawTarget) {
                    tile = mTileGridTarget[x][y];
                } else {
                    tile = mTileGrid[x][y];
                }

                // Backgrounds span the full pitch so they meet with no gap, while the smaller
                // bitmaps sit centered by the half-spacing offset.
                float startx = (mTileW + mTileXSpacing) * x;
                float stopx = startx + (mTileW + mTileXSpacing);
                float starty = (mTileH + mTileYSpacing) * y;
                float stopy = starty + (mTileH + mTileYSpacing);

                Paint paint = new Paint();
                // The background always shows the target color, at alpha 0x44 when the cell is
                // wrong and 0xaa when it is right.
                paint.setColor(0x44000000 | COLOR[mTileGridTarget[x][y]]);
                if(tile == mTileGridTarget[x][y]) {
                    paint.setColor(0xaa000000 | COLOR[mTileGridTarget[x][y]]);
                    // correct tile, up the alpha of the color
                    if((mDragging && mDraggingX && mDraggingRow == y)
                            || (mDragging && mDraggingY && mDraggingCol == x)) {
                        // unless being dragged, then fade out the uncolored tiles
                        paint.setColor(0x44000000 | COLOR[mTileGridTarget[x][y]]);
                    }
                }

                canvas.drawRect(startx, starty, stopx, stopy, paint);
            }

        // do the tiles
        for(int y=0; y<mYTileCount; y++)
            for(int x=0; x<mXTileCount; x++) {
                // Only tiles in the dragged row or column take the drag offset.
                float offsetX = 0;
                if (mDraggingX && mDraggingRow == y) offsetX = mDragAmmount;
                float offsetY = 0;
                if (mDraggingY && mDraggingCol == x) offsetY = mDragAmmount;

                float left = (mTileW + mTileXSpacing) * x + mTileXOffset + offsetX;
                float top = (mTileH + mTileYSpacing) * y + mTileYOffset + offsetY;
                drawTile(canvas, x, y, left, top, mPaint);
            }
    }

    /**
     * A tile pushed past an edge is drawn twice, once shifted by the view size to the opposite
     * side, so a dragged row wraps visually: in a 400-pixel view, left 350 and right 450 also
     * draws at left -50.
     */
    private void drawTile(Canvas canvas, int x, int y, float left, float top, Paint paint) {
        float right = left + (mTileW + mTileXSpacing);
        float bottom = top + (mTileH + mTileYSpacing);

        // wrap around if needed, right
        while(left > mViewW) {
            left -= mViewW;
            right -= mViewW;
        }
        if(right > mViewW) drawTileDo(canvas, x, y, left - mViewW, top, paint);

        // wrap around left
        while(right < 0) {
            left += mViewW;
            right += mViewW;
        }
        if(left < 0) drawTileDo(canvas, x, y, left + mViewW, top, paint);


        // wrap down
        if(top > mViewH) {
            top -= mViewH;
            bottom -= mViewH;
        }
        if(bottom > mViewH) drawTileDo(canvas, x, y, left, top - mViewH, paint);

        // wrap up
        if(bottom < 0) {
            top += mViewH;
            bottom += mViewH;
        }
        if(top < 0) drawTileDo(canvas, x, y, left, top + mViewH, paint);

        drawTileDo(canvas, x, y, left, top, paint);
    }

    /**
     * Picks the target or current color for the cell and, for locked cells, adds a translucent
     * dark dot whose radius is a twelfth of mTileW + mTileH.
     */
    private void drawTileDo(Canvas canvas, int x, int y, float left, float top, Paint paint) {
        int tile;
        if (mDrawTarget) {
            tile = mTileGridTarget[x][y];
        } else {
            tile = mTileGrid[x][y];
        }

        canvas.drawBitmap(mTileArray[tile], left, top, paint);

        if (mTileLocked[x][y]) {
            Paint lockPaint = new Paint();
            lockPaint.setColor(0x88000000);
            canvas.drawCircle(
                    left + (mTileW/2), top + (mTileH/2),
                    (mTileW + mTileH)/2/6, lockPaint
                    );
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // respond to touch events on the game board grid, drag or tap

        if(!mStarted) {
            // Any touch ends the intro and hides the target.
            mStartTimer.cancel();
            mStarted = true;
        }

        if(mDrawTarget) {
            // end target show now user has touched
            mDrawTarget = false;
            invalidate();
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // down
                mDragging = true;
                mDraggingX = false;
                mDraggingY = false;
                mDraggingStartX = event.getX();
                mDraggingStartY = event.getY();
                // Row and column come from dividing by the cell pitch, so y = 250 with a 100-pixel
                // pitch gives row 2.
                mDraggingRow = (int) Math.floor(event.getY() / (mTileH + mTileYSpacing));
                mDraggingCol = (int) Math.floor(event.getX() / (mTileW + mTileXSpacing));
                mDragAmmount = 0.0f;
                break;
            // Horizontal movement is tested first; if it passes the threshold on a locked row, the
            // vertical test is skipped for that event, so no drag starts until the movement
            // changes.
            case MotionEvent.ACTION_MOVE:
                // move
                if(mDragging) {
                    // Once a direction is chosen, the offset follows the finger on that axis only,
                    // and each move pauses the touch-handling thread for 20 ms.
                    if(mDraggingX || mDraggingY) {
                        // dragging is now on
                        if(mDraggingX) {
                            mDragAmmount = event.getX() - mDraggingStartX;
                        }
                        if(mDraggingY) {
                            mDragAmmount = event.getY() - mDraggingStartY;
                        }
                        invalidate();
                        SystemClock.sleep(20);
                    } else {
                        // detect if drag motion or tap
                        // dragging needs to be started, detect direction
                        if (Math.abs(event.getX() - mDraggingStartX) > mDragThreshold) {
                            // possible x drag
                            if(!mYLocked[mDraggingRow]) {
                                // enter drag mode
                                mDraggingX = true;
                            }
                        } else if (Math.abs(event.getY() - mDraggingStartY) > mDragThreshold) {
                            // possible y drag
                            if(!mXLocked[mDraggingCol]) {
                                // enter drag mode
                                mDraggingY = true;
                            }
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // up
                if(mDragging) {
                    // do drag or tap
                    if(mDraggingX) {
                        // The offset rounds to whole cells: a 160-pixel drag with a 100-pixel
                        // pitch moves the row 2 cells right, and a short drag rounds to 0; a tap
                        // never sets a direction, so nothing shifts.
                        int steps = Math.round(mDragAmmount / (mTileW + mTileXSpacing));
                        shiftTilesX(steps, mDraggingRow);
                    }

                    if(mDraggingY) {
                        int steps = Math.round(mDragAmmount / (mTileH + mTileYSpacing));
                        shiftTilesY(steps, mDraggingCol);
                    }

                    mDragging = false;
                    mDraggingX = false;
                    mDraggingY = false;
                    invalidate();
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

}
