/*
 * Shows a photo cut into a grid of tiles and lets the user slide whole rows or columns, with
 * wrap-around, until each cell holds its target tile. loadLevel or randomLevel sizes the grids,
 * places tiles and locks, then calls start to run a preview that alternates between the current
 * and target layouts. onSizeChanged derives tile sizes from the view, and initTiles then scales
 * and crops mBitmap into one bitmap per tile index. onDraw paints the tile indices held in the
 * grids, and touch drags shift a row or column and then test for a finish. fitBitmap reads
 * mBitmap, so loadBitmap has to have supplied it before the first size change.
 */
package com.welleren.sliderpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoPuzzleView extends View 
{
	private static int START_CYCLES = 3;
	private static int START_DELAY = 500;
	
	/**
	 * Runs the preview toggles on its own thread, separate from the UI thread; mStartCycles counts
	 * completed on/off pairs.
	 */
	protected Timer mStartTimer;
	protected int mStartCycles;
	
	// Bitmap as main image.
	private Bitmap mBitmap;
	/**
	 * Indexed by tile number: tile i was cut from column i % mXTileCount, row i / mXTileCount, so
	 * with 4 columns tile 6 is column 2, row 1.
	 */
	private Bitmap[] mTileArray;
	/**
	 * Indexed [column][row], each holding the tile number now shown in that cell; mTileGridStart
	 * keeps the layout right after shuffling and mTileGridTarget the layout that wins.
	 */
	private int[][] mTileGrid;
	private int[][] mTileGridStart;
	private int[][] mTileGridTarget;
	/**
	 * mXLocked[x] stops column x from moving vertically and mYLocked[y] stops row y from moving
	 * horizontally; setLock sets all three together.
	 */
	private boolean[][] mTileLocked;
	private boolean[] mXLocked;
	private boolean[] mYLocked;
	
	/**
	 * fitBitmap replaces mBitmap with a view-sized copy only once; later recuts reuse it.
	 * mInitialized is cleared to force initTiles to cut again.
	 */
	protected boolean mFitted = false;
	protected boolean mInitialized = false;
	
	protected int mXTileCount = 4;
	protected int mYTileCount = 6;
		
	protected float mViewW;
	protected float mViewH;
	protected float mTileW;
	protected float mTileH;
	
	protected float mTileXOffset;
	protected float mTileYOffset;
	/**
	 * A drag must move farther than this before it commits to an axis; 120x100 tiles give
	 * (120+100)/8 = 27.5 px.
	 */
	protected float mDragThreshold;
		
	protected boolean mDrawTarget = false;
	protected boolean mStarted = false;
	
	private Level mLevel = null;
	private final Paint mPaint = new Paint();
	
	protected boolean mDragging = false;
	/**
	 * mDraggingX means a row is moving and mDraggingY a column; mDragAmmount is the pixel offset
	 * along that axis.
	 */
	protected boolean mDraggingX;
	protected boolean mDraggingY;
	protected float mDraggingStartX;
	protected float mDraggingStartY;
	protected int mDraggingRow;
	protected int mDraggingCol;
	protected float mDragAmmount;
	
	public PhotoPuzzleView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		mInitialized = false;
				
		setFocusable(true);
	}

	public void loadLevel( String levelstring )
	{
		mLevel = Level.fromString(levelstring);
		mXTileCount = mLevel.mXTileCount;
		mYTileCount = mLevel.mYTileCount;
		// Once the view has a size, the tiles are recut for the new counts.
		if (mInitialized)
		{
			mInitialized = false;
			onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		}
		// Reallocates every grid for the new counts and clears locks, so level locks must be
		// applied after this, as the loop below does.
		initSliderPuzzle();
		for (int y = 0; y < mYTileCount; y++)
		{
			for (int x = 0; x < mXTileCount; x++)
			{
				mTileGrid[x][y] = mLevel.mTiles[x][y].tile;
				mTileGridTarget[x][y] = mLevel.mTiles[x][y].target;
				if (mLevel.mTiles[x][y].locked)
				{
					setLock(x,y);
				}
			}
		}
		start();
	}
	
	public void randomLevel()
	{
		// Math.random is below 1, so this gives 2 to 5 columns and 3 to 6 rows.
		mXTileCount = (int)(Math.random() * 4) + 2;
		mYTileCount = (int)(Math.random() * 4) + 3;
		// Mirrors onSizeChanged so tiles are recut at the new counts with the known view size.
		if (mInitialized)
		{
			mTileW = mViewW / mXTileCount;
			mTileH = mViewH / mYTileCount;
			
			mDragThreshold = (mTileW + mTileH) / 8;
			
			mInitialized = false;
			initTiles();
		}
		initSliderPuzzle();
		// Starts from the solved identity layout, so current and target match before shuffling.
		resetTiles();
		// Between 0 and mXTileCount-2 locks; random positions may repeat, giving fewer distinct
		// locked cells.
		int locks = (int)( Math.random()  * (mXTileCount - 1) );
		for (int i = 0; i < locks; i ++)
		{
			int x = (int)(Math.random() * mXTileCount);
			int y = (int)(Math.random() * mYTileCount);
			setLock(x, y);
		}
		// Shuffling after locking means locked rows and columns are skipped, so every locked cell
		// keeps its solved tile.
		shuffleTiles();
		start();
	}
	
	public void start()
	{
		// The first toggle comes after 1000 ms, then one every 500 ms. Each target-on/off pair
		// counts as one cycle, and after 3 cycles play starts. A preview still running from an
		// earlier level is stopped first, so only one timer toggles.
		if (mStartTimer != null)
		{
			mStartTimer.cancel();
		}
		mStartTimer = new Timer();
		
		mStartTimer.schedule(
			new TimerTask()
			{
				public void run()
				{
					// Runs on the timer thread, which is why postInvalidate is used instead of
					// invalidate.
					mDrawTarget = !mDrawTarget;
					if (!mDrawTarget)
					{
						mStartCycles++;
						if (mStartCycles >= START_CYCLES)
						{
							mStarted = true;
							mStartTimer.cancel();
						}
					}
					postInvalidate();
				}
			}, 
			START_DELAY + START_DELAY,
			START_DELAY);
	}
		
	// Stores the current configuration in a Bundle.
	public Bundle saveState()
	{
		// Grids are flattened row by row; tile bitmaps and mBitmap are not put in the bundle.
		Bundle map = new Bundle();
		map.putInt("mXTileCount",mXTileCount);
		map.putInt("mYTileCount",mYTileCount);
		map.putIntArray("mTileGrid",multiArraytoArray(mTileGrid,mXTileCount,mYTileCount));
		map.putIntArray("mTileGridStart",multiArraytoArray(mTileGridStart,mXTileCount,mYTileCount));
		map.putIntArray("mTileGridTarget",	multiArraytoArray(mTileGridTarget,mXTileCount,mYTileCount));
		map.putBooleanArray("mTileLocked",multiBooleantoArray(mTileLocked,mXTileCount,mYTileCount));
		map.putBooleanArray("mXLocked",mXLocked);
		map.putBooleanArray("mYLocked",mYLocked);
		return map;
	}
	
	public void restoreState( Bundle map )
	{
		mXTileCount = map.getInt("mXTileCount");
		mYTileCount = map.getInt("mYTileCount");
		mTileGrid = arrayToMultiArray(map.getIntArray("mTileGrid"),mXTileCount);
		mTileGridStart = arrayToMultiArray(map.getIntArray("mTileGridStart"),mXTileCount);
		mTileGridTarget = arrayToMultiArray(map.getIntArray("mTileGridTarget"),mXTileCount);
		mTileLocked = arrayToMultiBoolean(map.getBooleanArray("mTileLocked"),mXTileCount);
		mXLocked = map.getBooleanArray("mXLocked");
		mYLocked = map.getBooleanArray("mYLocked");
		// Skips the preview, so play resumes at once.
		mStarted = true;
	}
	
	private int[] multiArraytoArray(int[][] source, int w, int h)
	{
		int[] result = new int[w*h];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				// Cell (x,y) goes to y*w+x; with w=4, cell (1,2) lands at 9.
				result[y*w+x] = source[x][y];
			}
		}
		return result;
	}
	
	private int[][] arrayToMultiArray(int[] source, int w)
	{
		// Height is recovered from the length, so 24 values with w=4 give 6 rows.
		int h = source.length/w;
		int[][] result = new int[w][h];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				result[x][y] = source[y*w+x];
			}
		}
		return result;
	}
	
	private boolean[] multiBooleantoArray(boolean[][] source, int w, int h)
	{
		boolean[] result = new boolean[w*h];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				result[y*w+x] = source[x][y];
			}
		}
		return result;
	}
	
	private boolean[][] arrayToMultiBoolean(boolean[] source, int w)
	{
		int h = source.length/w;
		boolean[][] result = new boolean[w][h];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				result[x][y] = source[y*w+x];
			}
		}
		return result;
	}
	
	public void initSliderPuzzle()
	{
		mTileGrid = new int[mXTileCount][mYTileCount];
		mTileGridTarget = new int[mXTileCount][mYTileCount];
		mTileGridStart =  new int[mXTileCount][mYTileCount];
		mTileLocked = new boolean[mXTileCount][mYTileCount];
		mXLocked = new boolean[mXTileCount];
		mYLocked = new boolean[mYTileCount];
		clearLocks();
	}
	
	public boolean loadBitmap(Uri uri)
	{
		try
		{
			mBitmap = MediaStore.Images.Media.getBitmap(
				getContext().getContentResolver(),
				uri
			);
		} 
		catch (IOException e)
		{
			return false;
		}
		
		// False on an IOException or a null result.
		return mBitmap != null;
	}
	
	public void initTiles()
	{
		if (!mInitialized)
		{
			
			if (!mFitted)
			{
				fitBitmap();
				mFitted = true;
			}
			
			// Tiles are numbered row by row, matching the numbering in resetTiles, so the identity
			// layout shows the photo whole.
			mTileArray = new Bitmap[mXTileCount*mYTileCount];
		
			int i = 0;
			for (int y = 0; y < mYTileCount; y++)
			{
				float yoffset = mTileH * y;
				for (int x = 0; x < mXTileCount; x++)
				{
					float xoffset = mTileW * x;
					
					cropTile(i,xoffset,yoffset,mTileW,mTileH);
					i++;
				}
			}
			
			mInitialized = true;
		}
	}
	
	/*
	 * If bitmaps aspect ratio is different from views, a normal resized would result in a distorted image.
	 * fitBitmap scales that bitmap to cover the view and crops the excessive parts.
	 */
	public void fitBitmap()
	{
		Bitmap orig = mBitmap;
		
		int o_w = orig.getWidth();
		int o_h = orig.getHeight();
		
		int w = getWidth();
		int h = getHeight();
		
		float o_ratio = (float)o_h/(float)o_w;
		float ratio = (float)h/(float)w;
		float scale;
		// Comparing height/width ratios picks the axis that fills the view. Example: an 800x600
		// photo (0.75) in a 480x800 view (1.67) is scaled by 800/600 to about 1067x800, then
		// cropped at offset (1067-480)/2 = 293.
		if (o_ratio < ratio)
		{
			scale = (float)h/(float)o_h;
		}
		else
		{
			scale = (float)w/(float)o_w;
		}
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resized = Bitmap.createBitmap(orig, 0, 0, o_w, o_h, matrix,true);
		// The source is released only after the scaled copy exists; mBitmap is reassigned below. A
		// picture already at the view's width or height is not scaled and comes back as itself.
		if (resized != orig)
		{
			orig.recycle();
		}
		
		if (o_ratio < ratio)
		{
			// image is wider, crop width
			int offset = (resized.getWidth()-w)/2;
			mBitmap = Bitmap.createBitmap(resized,offset,0,w,h);
			resized.recycle();
		}
		
		if (o_ratio > ratio)
		{
			// image is higher, crop height
			int offset = (resized.getHeight()-h)/2;
			mBitmap = Bitmap.createBitmap(resized,0,offset,w,h);
			resized.recycle();
		}
		if (o_ratio == ratio)
		{
			mBitmap = resized;
		}
	}
	
	public void cropTile(int idx, float x, float y, float w, float h)
	{		
		Log.i("PhotoSliderPuzzle",
				"Bitmap: "+mBitmap.getWidth()+"x"+mBitmap.getHeight()+"; "+
				"crop: "+x+"x"+y+"; "+
				w+"x"+h+"; "+
				"to: "+(x+w)+"x"+(y+h)
		);
		// Origin is floored and size ceiled so fractional tile sizes leave no gaps; with 480/7 =
		// 68.57, column 3 starts at 205 and is 69 wide.
		mTileArray[idx] = Bitmap.createBitmap(mBitmap,(int)Math.floor(x),(int)Math.floor(y),(int)Math.ceil(w),(int)Math.ceil(h));
	}
	
	public void loadTile(int key, int tile)
	{
		// load tile
		Bitmap tilebitmap = BitmapFactory.decodeResource(getResources(), tile);
		// Stretches each axis separately to the tile size and stores the result in slot key.
		int w = tilebitmap.getWidth();
		int h = tilebitmap.getHeight();
		// scale tile
		float scaleW = mTileW / w;
		float scaleH = mTileH / h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		// Create new bitmap
		Bitmap bitmap = Bitmap.createBitmap(tilebitmap, 0, 0, w, h, matrix, true);
		tilebitmap.recycle();
		mTileArray[key] = bitmap;
	}
	
	public void clearTiles()
	{
		for (int x = 0; x < mXTileCount; x++)
		{
			for (int y = 0; y < mYTileCount; y++)
			{
				// Clears both current and target, so every cell then shows tile 0.
				mTileGrid[x][y] = 0;
				mTileGridTarget[x][y] = 0;
			}
		}
	}
	
	public void resetTiles()
	{
		for (int y = 0; y < mYTileCount; y++)
		{
			for (int x = 0; x < mXTileCount; x++)
			{
				// Cell (x,y) gets the tile cut from that same position.
				mTileGrid[x][y] = mXTileCount*y+x;
				mTileGridTarget[x][y] = mXTileCount*y+x;
			}
		}
	}
	
	public void resetTilesToStart()
	{
		for (int y = 0; y < mYTileCount; y++)
		{
			for (int x = 0; x < mXTileCount; x++)
			{
				// Only the current layout is restored; the target and locks are unchanged.
				mTileGrid[x][y] = mTileGridStart[x][y];
			}
		}
	}
	
	public void shuffleTiles()
	{
		int tiles = mXTileCount*mYTileCount;
		// Between 2 and 3 times the tile count; a 4x6 grid gets 48 to 72 rounds, each one row
		// shift and one column shift.
		int shifts = (int)Math.round((tiles*2) + Math.random() * tiles);
		for (int i=0; i<shifts; i++)
		{
			// A shift of 0 leaves the row unchanged, and shifts on locked rows or columns are
			// ignored by the shift methods.
			int cr = (int)(Math.random() * mYTileCount);
			int n = (int)(Math.random() * mXTileCount);
			shiftTilesX(n,cr);
			cr = (int)(Math.random() * mXTileCount);
			n = (int)(Math.random() * mYTileCount);
			shiftTilesY(n,cr);
		}
		for (int y = 0; y < mYTileCount; y++)
		{
			for (int x = 0; x < mXTileCount; x++)
			{
				mTileGridStart[x][y] = mTileGrid[x][y];
			}
		}
	}
	
	/*
	 * Shift tiles in row <i>r</i> by <i>n</i> steps to the right (wrapping around).
	 */
	public void shiftTilesX(int n, int r)
	{
		if (!mYLocked[r])
		{
			// Java's % keeps the sign, so -5 with 4 columns gives -1 and the loop turns it into 3.
			n = n % mXTileCount;
			while (n < 0) n += mXTileCount;
			
			// A copy is needed because writing in place would overwrite tiles not yet moved. With
			// n=1, row [a,b,c,d] becomes [d,a,b,c].
			int[] old = new int[mXTileCount];
			for (int i = 0; i < mXTileCount; i++)
			{
				old[i] = mTileGrid[i][r];
			}
			for (int i = 0; i < mXTileCount; i++)
			{
				mTileGrid[(i+n)%mXTileCount][r] = old[i];
			}
			checkGameFinished();
		}
	}
	
	/*
	 * Shift tiles in column <i>c</i> by <i>n</i> steps down (wrapping around).
	 */
	public void shiftTilesY(int n, int c)
	{
		if (!mXLocked[c])
		{
			// Same normalisation and copying as shiftTilesX, applied to one column.
			n = n % mYTileCount;
			while (n < 0) n += mYTileCount;
			
			int[] old = new int[mYTileCount];
			for (int i = 0; i < mYTileCount; i++)
			{
				old[i] = mTileGrid[c][i];
			}
			for (int i = 0; i < mYTileCount; i++)
			{
				mTileGrid[c][(i+n)%mYTileCount] = old[i];
			}
			checkGameFinished();
		}
	}
	
	public void checkGameFinished()
	{
		// Only counts once play has started; the host context must be a PhotoPuzzleGame or the
		// cast throws.
		if (mStarted)
		{
			if (tilesOnTarget())
			{
				((PhotoPuzzleGame)getContext()).onGameFinished();
			}
		}
	}
	
	/*
	 * Check if all tiles are at the correct position.
	 */
	public boolean tilesOnTarget()
	{
		for (int y = 0; y < mYTileCount; y++)
		{
			for (int x = 0; x < mXTileCount; x++)
			{
				// Returns at the first mismatching cell.
				if (mTileGrid[x][y] != mTileGridTarget[x][y])
				{
					return false;
				}
			}
		}
		return true;
	}
	
	public void clearLocks()
	{
		for (int x = 0; x < mXTileCount; x++)
		{
			mXLocked[x] = false;
		}
		for (int y = 0; y < mYTileCount; y++)
		{
			mYLocked[y] = false;
			for (int x = 0; x < mXTileCount; x++)
			{
				mTileLocked[x][y] = false;
			}
		}
	}
	
	/*
	 * x := col
	 * y := row
	 */
	public void setLock(int x, int y)
	{
		// Locking one cell freezes its whole row and column, though the dot is drawn on that cell
		// only.
		mTileLocked[x][y] = true;
		mXLocked[x] = true;
		mYLocked[y] = true;
	}
		
	public void showTarget()
	{
		// Ends the preview; the target then stays on screen until the next touch clears it.
		if (!mStarted)
		{
			mStartTimer.cancel();
			mStarted = true;
		}
		mDrawTarget = true;
		invalidate();
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		mViewW = w;
		mViewH = h;
		// Float division keeps fractional tile sizes, which cropTile rounds.
		mTileW = (float)w / (float)mXTileCount;
		mTileH = (float)h / (float)mYTileCount;
		
		mDragThreshold = (mTileW + mTileH) / 8;
		initTiles();
	}
	
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Account for dragging
		
		float offsetX;
		float offsetY;
		
		for (int y = 0; y < mYTileCount; y++)
		{
			for (int x = 0; x < mXTileCount; x++)
			{
				
				// Only cells in the dragged row or column get the offset; all others draw at their
				// grid positions.
				offsetX = (mDraggingX  &&  mDraggingRow == y )? mDragAmmount:0;
				offsetY = (mDraggingY  &&  mDraggingCol == x )? mDragAmmount:0;

				float l = (mTileXOffset + offsetX) + (x * mTileW);
				float t = (mTileYOffset + offsetY) + (y * mTileH);
				
				drawTile(canvas,x,y,l,t,mPaint);
			}
		}
	}
	
	
	
	// Handle warping
	private void drawTile(Canvas canvas, int x,int y,float l,float t,Paint paint)
	{
		// Where a tile crosses an edge, an extra copy is drawn one view width or height away so a
		// dragged row appears to wrap. With a 480 view and 120 tile at l=420, r=540 exceeds 480,
		// so a copy also draws at -60.
		float r = l + mTileW;
		float b = t + mTileH;
		
		while (l > mViewW)
		{
			l -= mViewW;
			r -= mViewW;
		}
		if (r > mViewW)
		{
			drawTileDo(canvas,x,y,l-mViewW,t,paint);
		}
		
		while (r < 0)
		{
			l += mViewW;
			r += mViewW;
		}
		if (l < 0)
		{
			drawTileDo(canvas,x,y,l+mViewW,t,paint);
		}
		
		if (t > mViewH)
		{
			t -= mViewH;
			b -= mViewH;
		}
		if (b > mViewH)
		{
			drawTileDo(canvas,x,y,l,t-mViewH,paint);
		}
		
		if (b < 0)
		{
			t += mViewH;
			b += mViewH;
		}
		if (t < 0)
		{
			drawTileDo(canvas,x,y,l,t+mViewH,paint);
		}
		drawTileDo(canvas,x,y,l,t,paint);
	}
	
	private void drawTileDo(Canvas canvas, int x, int y, float l, float t,Paint paint)
	{
		int tile;
		
		if (mDrawTarget)
		{
			// During the preview the target layout is drawn in place of the current one.
			tile = mTileGridTarget[x][y];
		}
		else
		{
			tile = mTileGrid[x][y];
		}
		canvas.drawBitmap(mTileArray[tile],l,t,paint);
		
		if (mTileLocked[x][y])
		{
			Paint p = new Paint();
			// Half-transparent black dot with radius (w+h)/12, about 18.3 px for 120x100 tiles.
			p.setColor(0x88000000);
			canvas.drawCircle(
				l + (mTileW / 2),
				t + (mTileH / 2),
				((mTileW+mTileH)/2) / 6,
				p
			);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch ends the preview and hides the target.
		if (!mStarted)
		{
			mStartTimer.cancel();
			mStarted = true;
		}
		if (mDrawTarget)
		{
			mDrawTarget = false;
			invalidate();
		}
		
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mDragging = true;
			mDraggingX = false;
			mDraggingY = false;
			mDraggingStartX = event.getX();
			mDraggingStartY = event.getY();
			// The touched cell is taken from the touch-down position and the tile size.
			mDraggingRow = (int) Math.floor(event.getY()/mTileH);
			mDraggingCol = (int) Math.floor(event.getX()/mTileW);
			mDragAmmount = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging)
			{
				if ((!mDraggingX) && (!mDraggingY))
				{
					// Horizontal movement is tested first; once it passes the threshold the
					// vertical test is never reached, so a sideways drag on a locked row moves
					// nothing.
					if (Math.abs(event.getX()-mDraggingStartX) > mDragThreshold)
					{
						if (!mYLocked[mDraggingRow])
							mDraggingX = true;
					}
					else if (Math.abs(event.getY()-mDraggingStartY) > mDragThreshold)
					{
						if (!mXLocked[mDraggingCol])
							mDraggingY = true;
					}
				}
				else
				{
					if (mDraggingX)
					{
						// Measured from touch-down, so the offset already includes the threshold
						// distance.
						mDragAmmount = event.getX() - mDraggingStartX;
					}
					if (mDraggingY)
					{
						mDragAmmount = event.getY() - mDraggingStartY;
					}
					
					invalidate();
					SystemClock.sleep(20);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging)
			{
				if (mDraggingX)
				{
					// Rounded to whole tiles: 170 px over 120-px tiles is one step, and -190 px is
					// -1.58, which rounds to -2, later normalised in shiftTilesX.
					int steps = Math.round(mDragAmmount/mTileW);
					shiftTilesX(steps,mDraggingRow);
				}
				if (mDraggingY)
				{
					int steps = Math.round(mDragAmmount/mTileH);
					shiftTilesY(steps,mDraggingCol);
				}
				mDragging = false;
				mDraggingX = false;
				mDraggingY = false;
				invalidate();
			}
			break;
		}
		
		// Returning true keeps move and up events coming to this view.
		return true;
	}

}
