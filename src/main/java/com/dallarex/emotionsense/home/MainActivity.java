/*
 * The launcher home screen. It sends users without consent or login to the join screen, and it
 * offers the tutorial once. On resume it starts the current experience-sampling survey if the app
 * is opened close to the stored sensing-cycle time.
 */
package com.dallarex.emotionsense.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.constants.Assets;
import com.dallarex.emotionsense.dialog.AlertDialogFactory;
import com.dallarex.emotionsense.list.journey.JourneyPreferences;
import com.dallarex.emotionsense.login.JoinActivity;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.talmetro.prefs.TalmeTroPreferences;

public class MainActivity extends AbstractHomeActivity
{
	private static final String TAG = "Home";
	/**
	 * 15 minutes in milliseconds: 15 × 60 × 1000 = 900,000.
	 */
	private static final long PRE_NOTIFICATION_SENSING = 15 * 60 * 1000;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (!UserPreferences.hasGivenConsent() || !TalmeTroPreferences.isLoggedIn(this))
		{
			startActivity(new Intent(this, JoinActivity.class));
			// Finishing prevents the home screen from staying behind the join screen; the tutorial
			// offer is skipped on this path.
			finish();
		}
		else
		{
			if (!UserPreferences.hasTutorialBeenOffered())
			{
				offerTutorial();
			}
		}
	}

	@Override
	protected String activityTag()
	{
		return TAG;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		if (surveyControl == null)
		{
			long sensingTime = JourneyPreferences.getSensingCycleTime();
			// The absolute difference accepts a cycle time up to 15 minutes either side of now.
			// For example, a cycle time 10 minutes ago gives 600,000 ≤ 900,000, so the survey
			// starts.
			if (Math.abs(System.currentTimeMillis() - sensingTime) <= PRE_NOTIFICATION_SENSING)
			{
				// A notification would have been presented.
				JourneyPreferences.setSensingCycleTime(0);
				// Because the cycle time was reset to 0 just before, the gap on later resumes is
				// far larger than 15 minutes and the survey is not restarted.
				startSurvey(UserPreferences.getCurrentESMSurvey());
			}
		}
	}
	
	private void offerTutorial()
	{
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					MainActivity.this.startSurvey(Assets.TUTORIAL_GRID_FILE);
				}
			}
		};
		Resources r = this.getResources();
		String title = r.getString(R.string.tutorialDialogTitle);
		String message = r.getString(R.string.tutorialDialogMessage);
		String positiveButton = "Yes";
		String negativeButton = "No";
		AlertDialogFactory.showDoubleButtonAlert(this, title, message, positiveButton, negativeButton, listener);
		// The flag is set as soon as the dialog is shown, whatever the answer, so the tutorial is
		// offered only once.
		UserPreferences.setTutorialOffered(true);
	}

}
