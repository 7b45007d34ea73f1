package com.welleren.sliderpuzzle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen, opened from the menu.
 */
public class Help 
extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
