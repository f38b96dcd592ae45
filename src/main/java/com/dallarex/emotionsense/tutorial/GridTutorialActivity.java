/*
 * Runs the grid tutorial as a survey loaded from the tutorial grid asset as soon as the activity
 * is created, and closes the activity once the survey either finishes or is cancelled.
 */
package com.dallarex.emotionsense.tutorial;

import android.os.Bundle;

import com.dallarex.emotionsense.EmotionSenseSurveyActivity;
import com.dallarex.emotionsense.constants.Assets;

public class GridTutorialActivity extends EmotionSenseSurveyActivity
{
	private static final String TAG = "GridTutorial";

	@Override
	protected void surveyFinished()
	{
		finish();
	}

	@Override
	protected void surveyCancelled()
	{
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startSurvey(Assets.TUTORIAL_GRID_FILE);
	}

	@Override
	protected String activityTag()
	{
		return TAG;
	}

	@Override
	protected int getLayout()
	{
		return 0;
	}
}
