/*
 * Plays each of the menu's jobs from start to finish in Robolectric, with ShadowGallery serving
 * the pictures. Each test gets a fresh menu from openMenu and clicks a menu view with click. It
 * opens the started activity with open, plays it through Board's drags or the view's saveState and
 * restoreState, and hands the result back with finish to see what the menu starts next.
 * shadowOf(menu).getNextStartedActivity() removes one intent per call, so each started intent must
 * be taken before a later one can be read. The last tests cover the select screen's result codes,
 * recreation, the last level and a picture that can't be loaded.
 */
package com.welleren.sliderpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of ../shared/JOBS.md, one test each, played through the menu; then the menu's handling
 * of the results that the other screens hand back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGallery.class)
public class JobsTest {

    /**
     * Rebuilt by openMenu before every test, so no picked level or queued intent carries over from
     * one test to the next; recreationKeepsTheLevelTheBoardsAndReset replaces menu with the
     * recreated activity.
     */
    private ActivityController<SliderPuzzle> menuController;
    private SliderPuzzle menu;

    @Before
    public void openMenu() {
        menuController = Robolectric.buildActivity(SliderPuzzle.class).setup();
        menu = menuController.get();
    }

    /**
     * Returns the intent the click started, or null if it started none.
     */
    private Intent click(int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views are laid out with a size before Board drags across them.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands a finished activity's result back to the menu; returns what the menu starts next. */
    private Intent finish(Intent started, Activity activity) {
        // The result passed on is only final once the activity is finishing; this catches a button
        // or back press that left it open.
        assertTrue(activity.isFinishing());
        // Robolectric does not deliver results by itself: this hands the result code and data to
        // the menu for the request that the started intent belongs to.
        shadowOf(menu).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return shadowOf(menu).getNextStartedActivity();
    }

    private static void press(AlertDialog dialog, int button) {
        // The dialog's button handling is posted to the main looper, so idling it runs the
        // listener, such as finishing the game, before the caller checks anything.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Level 1 is solved by dragging its right column up one cell. */
    private static AlertDialog solveFirstLevel(SliderPuzzleGame game) {
        // Level 1 is 2 columns by 3 rows with rows (1,3), (2,1), (3,2); dragging the right column
        // from its bottom cell up one cell turns it from 3,1,2 into 1,2,3, giving rows (1,1),
        // (2,2), (3,3), the target.
        Board.dragCell(game.mView, 2, 3, 1, 2, 0, -1);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent pickPicture(Uri picture) {
        // The picker is answered by hand with RESULT_OK and the chosen URI in the data; the menu
        // reacts by starting the photo game, whose intent is returned.
        Intent pick = click(R.id.picturelevel);
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void menuShowsItsButtonsAndTheCredits() {
        // Each view is paired by index with the string it must show, the last pair being the
        // credits line.
        int[] views = {R.id.start, R.id.selectlevel, R.id.randomlevel, R.id.picturelevel, R.id.help, R.id.quit,
                R.id.app_credits};
        int[] texts = {R.string.start, R.string.selectlevel, R.string.randomlevel, R.string.picturelevel,
                R.string.help, R.string.quit, R.string.credits};
        for (int i = 0; i < views.length; i++) {
            TextView view = menu.findViewById(views[i]);
            assertTrue(view.isShown());
            assertEquals(menu.getString(texts[i]), view.getText().toString());
        }
    }

    @Test
    public void startPlaysTheFirstLevelOnAFreshStart() {
        Intent started = click(R.id.start);
        // A fresh menu's current level is the first, passed as its level string in the "level"
        // extra.
        assertEquals(Level.LEVELS[0], started.getStringExtra("level"));
        Bundle board = open(SliderPuzzleGame.class, started).get().mView.saveState();
        assertEquals(2, board.getInt("mXTileCount"));
        assertEquals(3, board.getInt("mYTileCount"));
        // Row-major, index = y * 2 + x: rows (1,3), (2,1), (3,2), the board that solveFirstLevel's
        // drag takes to the target.
        assertArrayEquals(new int[] {1, 3, 2, 1, 3, 2}, board.getIntArray("mTileGrid"));
    }

    @Test
    public void playingToTheTargetOffersNextLevelOrTheMenu() {
        SliderPuzzleGame game = open(SliderPuzzleGame.class, click(R.id.start)).get();
        AlertDialog dialog = solveFirstLevel(game);
        // The board is on target and the touch started the game, so the win dialog is showing.
        assertTrue(game.mView.tilesOnTarget());
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.nextlevel), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(menu.getString(R.string.returntomenu), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void nextLevelStartsTheFollowingLevelAndReturnStaysAtTheMenu() {
        Intent started = click(R.id.start);
        SliderPuzzleGame game = open(SliderPuzzleGame.class, started).get();
        press(solveFirstLevel(game), DialogInterface.BUTTON_NEGATIVE);
        // Return to menu finishes the game; the menu starts nothing and stays open.
        assertNull(finish(started, game));
        assertFalse(menu.isFinishing());

        // A second round on the first level takes the positive button instead, and the menu
        // answers by starting LEVELS[1].
        started = click(R.id.start);
        game = open(SliderPuzzleGame.class, started).get();
        press(solveFirstLevel(game), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Level.LEVELS[1], finish(started, game).getStringExtra("level"));
    }

    @Test
    public void selectLevelStartsThePickedLevelAndMakesItCurrent() {
        Intent started = click(R.id.selectlevel);
        LevelSelect select = open(LevelSelect.class, started).get();
        GridView grid = select.findViewById(R.id.levelgrid);
        // The grid holds 20 entries labelled from 1, so child 2 reads "3" and picks LEVELS[2].
        assertEquals(20, grid.getCount());
        TextView three = (TextView) grid.getChildAt(2);
        assertEquals("3", three.getText().toString());
        three.performClick();
        assertEquals(Level.LEVELS[2], finish(started, select).getStringExtra("level"));
        // The pick also becomes the current level: start now plays LEVELS[2] instead of the first
        // level.
        assertEquals(Level.LEVELS[2], click(R.id.start).getStringExtra("level"));
    }

    @Test
    public void randomLevelPlaysARandomPuzzleAndNextStartsAnother() {
        Intent started = click(R.id.randomlevel);
        // A random puzzle is started with no level extra.
        assertNull(started.getStringExtra("level"));
        SliderPuzzleGame game = open(SliderPuzzleGame.class, started).get();
        Bundle state = game.mView.saveState();
        // Random sizes fall within 3 to 5 columns and 4 to 6 rows.
        assertTrue(state.getInt("mXTileCount") >= 3 && state.getInt("mXTileCount") <= 5);
        assertTrue(state.getInt("mYTileCount") >= 4 && state.getInt("mYTileCount") <= 6);

        // A random board has no known solving drag, so its saved state is rewritten to sit one
        // column shift from its own target; oneShiftFromSolved edits and returns the same Bundle,
        // so state still holds the counts solveOneShift reads.
        game.mView.restoreState(Board.oneShiftFromSolved(state));
        Board.solveOneShift(game.mView, state);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent next = finish(started, game);
        // Next after a random puzzle starts another random game, again with no level extra.
        assertEquals(SliderPuzzleGame.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("level"));
    }

    @Test
    public void pictureLevelPlaysThePickedPictureAndReturnsToTheMenu() {
        Intent pick = click(R.id.picturelevel);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick asks for an image from the external media store.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ShadowGallery.PICTURE));
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShadowGallery.PICTURE, started.getData());

        PhotoPuzzleGame game = open(PhotoPuzzleGame.class, started).get();
        Bundle state = game.mView.saveState();
        game.mView.restoreState(Board.oneShiftFromSolved(state));
        Board.solveOneShift(game.mView, state);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The photo game's win dialog offers Shuffle as its positive button.
        assertEquals(menu.getString(R.string.shuffle), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // The negative button ends the game, the menu starts nothing, and no picture-invalid toast
        // appears.
        assertNull(finish(started, game));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void showTargetLastsUntilATouchAndResetRestoresTheStartInBothGames() {
        SliderPuzzleGame game = open(SliderPuzzleGame.class, click(R.id.start)).get();
        // Show target sets mDrawTarget; the first touch clears it and still moves tiles: dragging
        // column 0 down one cell turns rows (1,3), (2,1), (3,2) into (3,3), (1,1), (2,2).
        shadowOf(game).clickMenuItem(R.id.target);
        assertTrue(game.mView.mDrawTarget);
        Board.dragCell(game.mView, 2, 3, 0, 0, 0, 1);
        assertFalse(game.mView.mDrawTarget);
        assertArrayEquals(new int[] {3, 3, 1, 1, 2, 2}, game.mView.saveState().getIntArray("mTileGrid"));
        shadowOf(game).clickMenuItem(R.id.reset);
        // Reset goes back to the level's start, not to the board before the drag.
        assertArrayEquals(new int[] {1, 3, 2, 1, 3, 2}, game.mView.saveState().getIntArray("mTileGrid"));

        PhotoPuzzleGame photo = open(PhotoPuzzleGame.class, pickPicture(ShadowGallery.PICTURE)).get();
        shadowOf(photo).clickMenuItem(R.id.target);
        assertTrue(photo.mView.mDrawTarget);
        Bundle state = photo.mView.saveState();
        // oneShiftFromSolved leaves mTileGridStart as it was, so reset must bring back this saved
        // start even after restoreState replaced the tiles.
        int[] start = state.getIntArray("mTileGridStart");
        photo.mView.restoreState(Board.oneShiftFromSolved(state));
        // A touch that doesn't move is enough to hide the target.
        Board.drag(photo.mView, 1, 1, 1, 1);
        assertFalse(photo.mView.mDrawTarget);
        shadowOf(photo).clickMenuItem(R.id.reset);
        assertArrayEquals(start, photo.mView.saveState().getIntArray("mTileGrid"));
    }

    @Test
    public void helpShowsTheHelpScreen() {
        Intent started = click(R.id.help);
        Help help = open(Help.class, started).get();
        TextView first = help.findViewById(R.id.help1);
        assertTrue(first.isShown());
        assertEquals(help.getString(R.string.help1), first.getText().toString());
    }

    @Test
    public void quitClosesTheMenu() {
        click(R.id.quit);
        // Quit finishes the menu itself.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void creditsOpenTheMakersPage() {
        Intent started = click(R.id.app_credits);
        // Credits start an ACTION_VIEW intent on the credits page instead of an activity of the
        // app.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://puzzlemaker.example/"), started.getData());
    }

    @Test
    public void recreationKeepsTheLevelTheBoardsAndReset() {
        Intent started = click(R.id.selectlevel);
        // A result code of 2 from the select screen picks LEVELS[2]; the game that answer starts
        // is taken off the queue so the next click's intent is the one read.
        shadowOf(menu).receiveResult(started, 2, null);
        shadowOf(menu).getNextStartedActivity();
        // recreate destroys and rebuilds the menu through its saved state, and the picked level
        // must survive that.
        menu = menuController.recreate().get();
        assertEquals(Level.LEVELS[2], click(R.id.start).getStringExtra("level"));

        // The game is opened straight from an intent, since only its own state across recreation
        // is under test.
        ActivityController<SliderPuzzleGame> level = open(SliderPuzzleGame.class, new Intent(menu, SliderPuzzleGame.class)
                .putExtra("level", Level.LEVELS[0]));
        // Dragging column 0 down one cell moves the board off its start, so the reset after
        // recreation has something to undo.
        Board.dragCell(level.get().mView, 2, 3, 0, 0, 0, 1);
        assertRecreatedWithReset(level, game -> game.mView.saveState(), new int[] {1, 3, 2, 1, 3, 2});

        ActivityController<PhotoPuzzleGame> photo = open(PhotoPuzzleGame.class, pickPicture(ShadowGallery.PICTURE));
        Bundle state = photo.get().mView.saveState();
        int[] start = state.getIntArray("mTileGridStart");
        // The photo board is set one shift from solved without a touch, so it also differs from
        // its start before recreation.
        photo.get().mView.restoreState(Board.oneShiftFromSolved(state));
        assertRecreatedWithReset(photo, game -> game.mView.saveState(), start);
    }

    @Test
    public void nextLevelAfterTheLastLevelStaysAtTheMenu() {
        Intent started = click(R.id.selectlevel);
        // Result code LEVELS.length - 1 picks the last level, which the menu starts at once.
        shadowOf(menu).receiveResult(started, Level.LEVELS.length - 1, null);
        Intent last = shadowOf(menu).getNextStartedActivity();
        assertEquals(Level.LEVELS[Level.LEVELS.length - 1], last.getStringExtra("level"));
        // A RESULT_FIRST_USER answer from the last level's game starts nothing, as no level
        // follows it.
        shadowOf(menu).receiveResult(last, Activity.RESULT_FIRST_USER, null);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void leavingSelectLevelWithoutAPickStartsNothing() {
        Intent started = click(R.id.selectlevel);
        LevelSelect select = open(LevelSelect.class, started).get();
        // Back without a pick finishes the select screen, and the menu starts no game.
        select.onBackPressed();
        assertNull(finish(started, select));
    }

    @Test
    public void aPictureThatCannotBeLoadedReturnsWithPictureInvalid() {
        // This URI is neither of ShadowGallery's pictures, so its getBitmap throws
        // FileNotFoundException.
        Intent started = pickPicture(Uri.parse("content://media/external/images/media/404"));
        // The game finishes in onCreate, and Android takes it no further.
        PhotoPuzzleGame game = Robolectric.buildActivity(PhotoPuzzleGame.class, started).create().get();
        assertNull(finish(started, game));
        // The menu reports the failed picture with the pictureinvalid toast.
        assertEquals(menu.getString(R.string.pictureinvalid), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Recreates the activity and checks that the grid, the target and all three lock arrays come
     * back unchanged, then that reset still returns to start; board reads the saved view state
     * from either game class.
     */
    private static <T extends Activity> void assertRecreatedWithReset(ActivityController<T> controller,
            Function<T, Bundle> board, int[] start) {
        Bundle before = board.apply(controller.get());
        T recreated = controller.recreate().get();
        Bundle after = board.apply(recreated);
        // mTileGridStart is not compared here; reset checks it below.
        for (String key : new String[] {"mTileGrid", "mTileGridTarget"}) {
            assertArrayEquals(before.getIntArray(key), after.getIntArray(key));
        }
        for (String key : new String[] {"mTileLocked", "mXLocked", "mYLocked"}) {
            assertArrayEquals(before.getBooleanArray(key), after.getBooleanArray(key));
        }
        // Reset on the recreated activity proves the start survived recreation too.
        shadowOf(recreated).clickMenuItem(R.id.reset);
        assertArrayEquals(start, board.apply(recreated).getIntArray("mTileGrid"));
    }
}
