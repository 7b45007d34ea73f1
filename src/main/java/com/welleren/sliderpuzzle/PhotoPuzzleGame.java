/*
 * Runs a sliding puzzle built from a picture whose URI arrives as the launching intent's data,
 * with a PhotoPuzzleView doing the play. If the picture cannot be loaded, the activity finishes
 * with RESULT_CANCELED. Otherwise it starts a random layout, or after recreation restores the
 * view's bundle saved under ICICLE_KEY. onGameFinished offers a new shuffle or a return to the
 * caller, and the options menu calls the view's showTarget or resets the tiles to their starting
 * layout.
 */
package com.welleren.sliderpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class PhotoPuzzleGame extends Activity {

    private static String ICICLE_KEY = "photopuzzle-view";

    protected PhotoPuzzleView mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photogame);

        mView = (PhotoPuzzleView)findViewById(R.id.photopuzzle);

        Intent i = getIntent();
        if (!mView.loadBitmap(i.getData())) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // A null bundle means a fresh launch; on recreation the layout comes from
            // onSaveInstanceState instead of a new random one.
            if (savedInstanceState == null) {
                mView.randomLevel();
            } else {
                Bundle map = savedInstanceState.getBundle(ICICLE_KEY);
                // If the key is absent, nothing is restored and randomLevel is not called either.
                if (map != null) {
                    mView.restoreState(map);
                }
            }

            setResult(RESULT_OK);
        }
    }


    public void onGameFinished() {
        //
        // Good game!
        //

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.winner);
        // The dialog cannot be cancelled, so the player must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.shuffle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // These view fields are cleared before randomLevel builds the next layout.
                mView.mStarted = false;
                mView.mStartCycles = 0;

                mView.randomLevel();
                mView.invalidate();

            }
        });

        builder.setNegativeButton(R.string.returntomenu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is saved under the same key that onCreate reads back.
        outState.putBundle(ICICLE_KEY, mView.saveState());
    }

    //
    // Options menu
    //

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.target:
                mView.showTarget();
                break;
            case R.id.reset:
                mView.resetTilesToStart();
                // Redraws the view after its tiles change; showTarget is called without a
                // following invalidate.
                mView.invalidate();
                break;
		}
		// Returns true for every item, including ones not matched above.
		return true;
	}

}
