/*
 * Plays the photo game on ShadowGallery's pictures and checks how the picture is fitted and cut
 * into tiles. play opens PhotoPuzzleGame on a URI and returns its view, and
 * assertTargetShowsThePictureFitted draws the target and samples its four corners. That check runs
 * on the first board, after loading grids of other sizes, and after shuffling a solved board; a
 * screen-sized screenshot is checked on its own.
 */
package com.welleren.sliderpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGallery.class)
public class PhotoPuzzleViewTest {

    private static PhotoPuzzleView play() {
        return play(ShadowGallery.PICTURE);
    }

    /**
     * Builds and sets up the activity, so the view has its laid-out size before the picture is
     * cut.
     */
    private static PhotoPuzzleView play(Uri picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPuzzleGame.class).setData(picture);
        return Robolectric.buildActivity(PhotoPuzzleGame.class, intent).setup().get().mView;
    }

    /**
     * The target, drawn, is the picture scaled to the view's height and cut to its width about the
     * middle: the black borders are cut off and the four quarters fill the view's corners.
     */
    private static void assertTargetShowsThePictureFitted(PhotoPuzzleView view) {
        view.showTarget();
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // PICTURE's quarters run red, yellow, blue, green from top left, inside 20-pixel black
        // side borders. A pixel three in from each corner shows its quarter's colour only if the
        // borders were cut away: a 480x800 view scales 200x100 by 8 to 1600x800 and keeps x 560 to
        // 1040, which is 70 to 130 in the picture.
        assertEquals(Color.RED, shown.getPixel(2, 2));
        assertEquals(Color.YELLOW, shown.getPixel(w - 3, 2));
        assertEquals(Color.BLUE, shown.getPixel(2, h - 3));
        assertEquals(Color.GREEN, shown.getPixel(w - 3, h - 3));
    }

    @Test
    public void thePictureIsFittedToTheViewAndCutIntoTheGridsTiles() {
        assertTargetShowsThePictureFitted(play());
    }

    @Test
    public void aScreenshotAlreadyAsWideAsTheViewIsCutUnscaled() {
        PhotoPuzzleView view = play(ShadowGallery.SCREENSHOT);
        view.showTarget();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The blue screenshot, returned immutable like a decoded file, must reach the middle of
        // the view.
        assertEquals(Color.BLUE, shown.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void aLoadedLevelIsCutForItsOwnGrid() {
        PhotoPuzzleView view = play();
        // Every triple has tile equal to target, so the board sits on its target while the picture
        // is cut into 2 columns by 3 rows, then 3 by 3.
        view.loadLevel("23" + "000110220330440550");
        assertTargetShowsThePictureFitted(view);
        view.loadLevel("33" + "000110220330440550660770880");
        assertTargetShowsThePictureFitted(view);
    }

    @Test
    public void shuffleCutsTheSamePictureIntoANewGrid() {
        PhotoPuzzleView view = play();
        Bundle state = view.saveState();
        // Sets the board one column shift from solved, solves it by a drag, then presses Shuffle.
        view.restoreState(Board.oneShiftFromSolved(state));
        Board.solveOneShift(view, state);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The shuffled board is not started yet, and its grid is saved as the new start.
        assertFalse(view.mStarted);
        state = view.saveState();
        int[] tiles = state.getIntArray("mTileGrid");
        assertArrayEquals(tiles, state.getIntArray("mTileGridStart"));
        // Sorted, the tiles equal the stored target, so the target lists its tiles in ascending
        // order and the shuffle is a permutation of it.
        Arrays.sort(tiles);
        assertArrayEquals(state.getIntArray("mTileGridTarget"), tiles);
        assertTargetShowsThePictureFitted(view);
    }
}
