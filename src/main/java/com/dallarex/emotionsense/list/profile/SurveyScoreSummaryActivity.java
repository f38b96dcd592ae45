/*
 * Displays a survey's score feedback by supplying the base feedback screen with this app's layouts
 * and view lookups. Each override maps one role the base screen asks for to a view id: the screen
 * layout with its title and background, and, per feedback item, a freshly inflated row whose
 * title, text, description, progress bar and read-more button are looked up inside it.
 */
package com.dallarex.emotionsense.list.profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braleren.surveymanager.feedback.FeedbackActivity;
import com.dallarex.emotionsense.R;

public class SurveyScoreSummaryActivity extends FeedbackActivity
{
	@Override
	protected TextView getTitleTextView()
	{
		return (TextView) findViewById(R.id.questionText);
	}
	
	@Override
	protected LinearLayout getBackgroundLayout()
	{
		return (LinearLayout) findViewById(R.id.questionLayout);
	}
	
	@Override
	protected View inflateFeedbackItem()
	{
		return View.inflate(this, R.layout.feedback_item, null);
	}
	
	/**
	 * Row-level lookups search the given row, not the activity, so each item finds its own views.
	 */
	@Override
	protected TextView getEntryTitle(View parent)
	{
		return (TextView) parent.findViewById(R.id.variableText);
	}
	
	@Override
	protected TextView getEntryText(View parent)
	{
		return (TextView) parent.findViewById(R.id.feedbackText);
	}

	@Override
	protected TextView getEntryDescription(View parent)
	{
		return (TextView) parent.findViewById(R.id.feedbackDescription);
	}

	@Override
	protected int getLayout()
	{
		return R.layout.activity_feedback_survey_score;
	}
	
	@Override
	protected ProgressBar getEntryProgressBar(View parent)
	{
		return (ProgressBar) parent.findViewById(R.id.progressBar);
	}
	
	@Override
	protected Button getReadMoreButton(View parent)
	{
		return (Button) parent.findViewById(R.id.readMoreButton);
	}
}
