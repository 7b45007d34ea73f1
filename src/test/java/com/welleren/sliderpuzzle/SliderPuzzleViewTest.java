/*
 * Drives SliderPuzzleView directly through its shift methods, Board's drags and saveState. play
 * opens a game on a level string, or on a random puzzle when the level is null, and tiles reads
 * the grid in row-major order. The tests check that shifts wrap and are blocked on locked lines,
 * and that the win needs a started game. They also check how drags round to whole cells, and the
 * range, shuffle and drawing of random puzzles.
 */
package com.welleren.sliderpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SliderPuzzleViewTest {

    /** 3x3, each column 1 2 3 from the left, target rows of one colour; (2,2) locks row 2 and column 2. */
    private static final String LOCKED = "33" + "110" + "210" + "310" + "120" + "220" + "320" + "130" + "230" + "331";

    /** Plays the given level, or a random puzzle where level is null. */
    private static SliderPuzzleView play(String level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SliderPuzzleGame.class).putExtra("level", level);
        return Robolectric.buildActivity(SliderPuzzleGame.class, intent).setup().get().mView;
    }

    private static int[] tiles(SliderPuzzleView view) {
        return view.saveState().getIntArray("mTileGrid");
    }

    @Test
    public void shiftsAreCyclicAndLockedRowsAndColumnsStay() {
        // Each row starts 1 2 3. Row 0 right one gives 3 1 2, and row 1 left one gives 2 3 1.
        // Column 0 up four, which on 3 rows is up one, turns 3 2 1 into 2 1 3. Row 2 and column 2
        // hold the locked tile and stay.
        SliderPuzzleView view = play(LOCKED);
        view.shiftTilesX(1, 0);
        view.shiftTilesX(-1, 1);
        view.shiftTilesY(-4, 0);
        view.shiftTilesX(1, 2);
        view.shiftTilesY(1, 2);
        assertArrayEquals(new int[] {2, 1, 2, 1, 3, 1, 3, 2, 3}, tiles(view));
    }

    @Test
    public void theWinIsReportedOnlyOnceStartedAndEveryCellMatches() {
        SliderPuzzleView view = play(Level.LEVELS[0]);
        view.shiftTilesY(-1, 1);
        // This shift solves the board, but no dialog shows because no touch has started the game
        // yet.
        assertTrue(view.tilesOnTarget());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        view.shiftTilesY(1, 1);
        // A touch without movement starts the game.
        Board.drag(view, 1, 1, 1, 1);
        // Column 0 down one gives rows 3 3, 1 1, 2 2, each row one tile yet off target, so no
        // dialog; shifting back up restores the start.
        view.shiftTilesY(1, 0);
        view.shiftTilesY(-1, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The same solving shift, now in a started game, brings up the win dialog.
        view.shiftTilesY(-1, 1);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aDragMovesByWholeCellsPastTheThresholdAndNotOnALockedLine() {
        SliderPuzzleView view = play(LOCKED);
        int[] start = tiles(view);
        // 0.1 cell is under the threshold, and row 2 and column 2 carry the locked tile, so
        // whole-cell drags along them move nothing.
        Board.dragCell(view, 3, 3, 0, 0, 0.1f, 0);
        Board.dragCell(view, 3, 3, 0, 2, 1, 0);
        Board.dragCell(view, 3, 3, 2, 0, 0, 1);
        assertArrayEquals(start, tiles(view));

        // 1.4 cells right and 0.6 cells up each move one cell: row 0 becomes 3 1 2, then column 1
        // turns 1 2 2 into 2 2 1.
        Board.dragCell(view, 3, 3, 0, 0, 1.4f, 0);
        Board.dragCell(view, 3, 3, 1, 1, 0, -0.6f);
        assertArrayEquals(new int[] {3, 2, 2, 1, 2, 3, 1, 1, 3}, tiles(view));
    }

    @Test
    public void randomPuzzlesAfterAPlayedLevelAreSizedInRangeShuffledFromTheirTargetAndFitTheView() {
        // Starts from a played level, so each randomLevel call replaces a level's board.
        SliderPuzzleView view = play(Level.LEVELS[17]);
        for (int i = 0; i < 20; i++) {
            view.showTarget();
            view.randomLevel();
            Bundle state = view.saveState();
            int columns = state.getInt("mXTileCount");
            int rows = state.getInt("mYTileCount");
            assertTrue(columns >= 3 && columns <= 5 && rows >= 4 && rows <= 6);
            int[] tiles = state.getIntArray("mTileGrid");
            int[] target = state.getIntArray("mTileGridTarget");
            // Each puzzle is saved as its start, and its tiles are a permutation of its target.
            assertArrayEquals(tiles, state.getIntArray("mTileGridStart"));
            Arrays.sort(tiles);
            Arrays.sort(target);
            assertArrayEquals(target, tiles);

            Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shown));
            // Near the bottom right corner of the last tile.
            int x = view.getWidth() - view.getWidth() / columns / 10;
            // One tenth of a cell in from the right and bottom edges, e.g. 480 wide with 4 columns
            // gives x = 480 - 12 = 468; alpha 255 there shows the last tile is drawn up to the
            // view's corner.
            int y = view.getHeight() - view.getHeight() / rows / 10;
            assertEquals(255, Color.alpha(shown.getPixel(x, y)));
        }
        // None of the 20 random puzzles brought up the win dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
