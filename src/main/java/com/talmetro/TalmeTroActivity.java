package com.talmetro;

import android.app.Activity;
import android.os.Bundle;

import com.talmetro.prefs.TalmeTroPreferences;

/**
 * An example Activity that resumes sensing when it is created. 
 */
public class TalmeTroActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Resume sensing if logged in
		if (TalmeTroPreferences.isLoggedIn(this))
		{
			Sensing sensing = Sensing.getInstance(this);
			sensing.resume();
		}
	}
	
}
