/*
 * Runs a single puzzle in the view. A fresh start loads the level string from the extras, or a
 * random level when there is none. Recreation restores the view from the bundle saved in
 * onSaveInstanceState. The result defaults to RESULT_OK, and the win dialog can switch it to
 * RESULT_FIRST_USER, which the menu takes as a request for the next level.
 */
package com.welleren.sliderpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class SliderPuzzleGame 
extends Activity
{
	protected SliderPuzzleView mView;
	private static String ICICLE_KEY = "sliderpuzzle-view";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		mView = (SliderPuzzleView) findViewById(R.id.sliderpuzzle);
		Bundle extras = getIntent().getExtras();
		if(savedInstanceState == null)
		{
			// The random-game path passes no level extra, so it lands in the else branch.
			if(extras != null && extras.getString("level")!=null)
			{
				mView.loadLevel(getIntent().getExtras().getString("level"));
			}
			else
			{
				mView.randomLevel();
			}
		}
		else
		{
			Bundle map = savedInstanceState.getBundle(ICICLE_KEY);
			// If no view bundle was saved, restoring is skipped.
			if(map!=null)
			{
				mView.restoreState(map);
			}
		}
		// Leaving without using the win dialog therefore reports RESULT_OK, so the menu does not
		// move on.
		setResult(RESULT_OK);
	}
	
	public void onGameFinished() 
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(R.string.winner);
    	// Not cancelable, so the player must press one of the two buttons, and each sets a result
    	// before finishing.
    	builder.setCancelable(false);
    	builder.setPositiveButton(R.string.nextlevel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				setResult(RESULT_FIRST_USER);
				finish();
			}
    	});
    	builder.setNegativeButton(R.string.returntomenu, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				setResult(RESULT_OK);
				finish();
			}
		});
    	AlertDialog alert = builder.create();
    	alert.show();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putBundle(ICICLE_KEY, mView.saveState());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
		case R.id.target:
			mView.showTarget();
			break;
		case R.id.reset:
			mView.resetTilesToStart();
			break;
		}
		// Returns true even for item ids it does not handle.
		return true;
	}

}
