/*
 * Main menu screen that starts each kind of puzzle and chains the results. Each button opens a
 * screen with startActivityForResult under its own request code. onActivityResult then acts on
 * what comes back: a chosen level starts that level, a won game that asks for more starts the next
 * level or another random puzzle, and a picked image starts the photo puzzle. The only state kept
 * is the current level index, which is saved in a nested bundle when the activity is recreated.
 */
package com.welleren.sliderpuzzle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class SliderPuzzle 
extends Activity
implements View.OnClickListener
{
	private static String ICICLE_KEY = "sliderpuzzle";
	/**
	 * Index into Level.LEVELS, starting at 0; it is read back in onCreate from the bundle written
	 * by onSaveInstanceState.
	 */
	private int level = 0;
	
	/**
	 * Request codes that onActivityResult uses to tell which screen is answering.
	 */
	private static final int PLAY_GAME = 0;
	private static final int PLAY_GAME_RANDOM = 1;
	private static final int PLAY_GAME_PICTURE = 2;
	private static final int SELECT_IMAGE = 14;
	private static final int SELECT_LEVEL = 15;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		if(savedInstanceState != null)
		{
			// Assumes the nested bundle under ICICLE_KEY was written by onSaveInstanceState.
			level = savedInstanceState.getBundle(ICICLE_KEY).getInt("level");
		}
		Button startButton = (Button) findViewById(R.id.start);
		startButton.setOnClickListener(this);
		
		Button selectLevel = (Button) findViewById(R.id.selectlevel);
		selectLevel.setOnClickListener(this);
		
		Button randomButton = (Button) findViewById(R.id.randomlevel);
		randomButton.setOnClickListener(this);
		
		Button pictureButton = (Button) findViewById(R.id.picturelevel);
		pictureButton.setOnClickListener(this);
		
		Button helpButton = (Button) findViewById(R.id.help);
		helpButton.setOnClickListener(this);
		
		Button quitButton = (Button) findViewById(R.id.quit);
		quitButton.setOnClickListener(this);
		
		TextView credits = (TextView) findViewById(R.id.app_credits);
		credits.setOnClickListener(this);
	}
	
	protected void startGame(int level)
	{
		Intent i = new Intent(this, SliderPuzzleGame.class);
		// The game screen reads this extra as a string, and the index must be within the bounds of
		// Level.LEVELS.
		i.putExtra("level", Level.LEVELS[level]);
		startActivityForResult(i, PLAY_GAME);
	}
	
	protected void startGameRandom()
	{
		// No level extra is passed, so the game screen builds a random level.
		Intent i = new Intent(this, SliderPuzzleGame.class);
		startActivityForResult(i, PLAY_GAME_RANDOM);
	}
	
	protected void startGamePicture()
	{
		// Opens the image picker on external media; the chosen image comes back under
		// SELECT_IMAGE.
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, SELECT_IMAGE);
	}

	protected void showLevelSelect()
	{
		Intent i = new Intent(this, LevelSelect.class);
		startActivityForResult(i, SELECT_LEVEL);
	}
	
	protected void showHelp()
	{
		Intent i = new Intent(this, Help.class);
		// Plain startActivity, because no result from help is handled.
		startActivity(i);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		Bundle bundle = new Bundle();
		bundle.putInt("level", level);
		outState.putBundle(ICICLE_KEY, bundle);
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.start:
			startGame(level);
			break;
		case R.id.selectlevel:
			showLevelSelect();
			break;
		case R.id.randomlevel:
			startGameRandom();
			break;
		case R.id.picturelevel:
			startGamePicture();
			break;
		case R.id.help:
			showHelp();
			break;
		case R.id.quit:
			finish();
			break;
		case R.id.app_credits:
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://puzzlemaker.example/"));
			startActivity(i);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch(requestCode)
		{
		case SELECT_LEVEL:
			switch(resultCode)
			{
			// RESULT_OK means no level was chosen here, so nothing starts.
			case RESULT_OK:
				break;
			default:
				// the chosen level index is returned as the result code
				level = resultCode;
				startGame(level);
				break;
			}
			break;
		case PLAY_GAME:
			switch(resultCode)
			{
			// The game sets RESULT_FIRST_USER when the player asks for the next level. For
			// example, with 5 levels and level 3, 5 > 4 holds, so level 4 starts; at level 4, 5 >
			// 5 fails and the menu stays.
			case RESULT_FIRST_USER:
				if((Level.LEVELS.length) > (level+1))
				{
					level++;
					startGame(level);
				}
				break;
			case RESULT_OK:
			default:
				break;
			}
			break;
		case PLAY_GAME_RANDOM:
			switch(resultCode)
			{
			case RESULT_FIRST_USER:
				// Asking for the next level after a random game starts another random one.
				startGameRandom();
				break;
			default:
				break;
			}
			break;
		case PLAY_GAME_PICTURE:
			switch(resultCode)
			{
			// The photo puzzle reports RESULT_CANCELED when it could not use the picture.
			case RESULT_CANCELED:
				Toast.makeText(SliderPuzzle.this, R.string.pictureinvalid, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			break;
		case SELECT_IMAGE:
			switch(resultCode)
			{
			case RESULT_OK:
				Intent i = new Intent(this, PhotoPuzzleGame.class);
				// Passes the picked image's content URI on as the photo game's data.
				i.setData(data.getData());
				startActivityForResult(i, PLAY_GAME_PICTURE);
				break;
			}
			break;
		}
	}
	
}
