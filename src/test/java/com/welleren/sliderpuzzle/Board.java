package com.welleren.sliderpuzzle;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

/**
 * A player's hand on a game view: drags from cell to cell, and a board one column shift away
 * from solved.
 */
final class Board {

    private Board() {
    }

    /** Drags with one finger from (x0, y0) to (x1, y1), in the view's pixels. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long time = SystemClock.uptimeMillis();
        touch(view, time, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, time, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, time, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, time, MotionEvent.ACTION_UP, x1, y1);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the given cell by whole cells of a board of columns x rows. */
    static void dragCell(View view, int columns, int rows, int col, int row, float dx, float dy) {
        float w = (float) view.getWidth() / columns;
        float h = (float) view.getHeight() / rows;
        float x = (col + 0.5f) * w;
        float y = (row + 0.5f) * h;
        drag(view, x, y, x + dx * w, y + dy * h);
    }

    /**
     * The saved state with no locks and the target for its tiles, but for column 0 moved down one
     * cell: dragging that column up one cell solves it.
     */
    static Bundle oneShiftFromSolved(Bundle state) {
        int w = state.getInt("mXTileCount");
        int h = state.getInt("mYTileCount");
        int[] target = state.getIntArray("mTileGridTarget");
        int[] tiles = target.clone();
        for (int y = 0; y < h; y++) {
            tiles[((y + 1) % h) * w] = target[y * w];
        }
        state.putIntArray("mTileGrid", tiles);
        state.putBooleanArray("mTileLocked", new boolean[w * h]);
        state.putBooleanArray("mXLocked", new boolean[w]);
        state.putBooleanArray("mYLocked", new boolean[h]);
        return state;
    }

    /** Drags column 0 up one cell, which solves the board that oneShiftFromSolved made of state. */
    static void solveOneShift(View view, Bundle state) {
        dragCell(view, state.getInt("mXTileCount"), state.getInt("mYTileCount"), 0, 1, 0, -1);
    }
}
