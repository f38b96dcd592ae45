/*
 * Opened in response to a notification. Whenever the user is consented, logged in and
 * surveyControl is null, it starts the current experience-sampling survey. It finishes when the
 * survey ends or is cancelled, and falls back to MainActivity if the question list fails to load.
 */
package com.dallarex.emotionsense.home;

import android.content.Intent;

import com.dallarex.emotionsense.list.journey.JourneyPreferences;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.talmetro.prefs.TalmeTroPreferences;

public class NotificationResponseActivity extends AbstractHomeActivity
{
	private static final String TAG = "NotificationResponse";

	@Override
	public void onResume()
	{
		super.onResume();

		if (UserPreferences.hasGivenConsent() && TalmeTroPreferences.isLoggedIn(this) && surveyControl == null)
		{
			// Clearing the cycle time stops MainActivity.onResume from starting the same survey
			// again.
			JourneyPreferences.setSensingCycleTime(0);
			startSurvey(UserPreferences.getCurrentESMSurvey());
		}
	}

	@Override
	protected void surveyFinished()
	{
		super.surveyFinished();
		finish();
	}

	@Override
	protected void surveyCancelled()
	{
		super.surveyCancelled();
		finish();
	}

	@Override
	public void onQuestionListErrorReceived(String errorString)
	{
		super.onQuestionListErrorReceived(errorString);
		// MainActivity is opened before this activity finishes, so the user lands on the normal
		// home screen instead of leaving the app.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected String activityTag()
	{
		return TAG;
	}
}
