/*
 * A summary screen that reads a SurveyFeedback from its intent and adds one inflated item per
 * scored variable to the background layout. Subclasses supply the layout and find each view, and
 * this class fills in the text, the bar and the read-more behaviour.
 */
package com.braleren.surveymanager.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braleren.surveymanager.data.score.SurveyFeedback;

/**
 * Shows a survey's scores, passed in the {@link #FEEDBACK_RESULT} extra: one item per variable with
 * its title, its text, its share of the maximum score as a bar, and its description behind the
 * item's read-more button.
 */
public abstract class FeedbackActivity extends Activity
{
	public static final String FEEDBACK_RESULT = "feedback_result";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		// The launching intent must carry a SurveyFeedback under FEEDBACK_RESULT.
		SurveyFeedback feedback = getIntent().getParcelableExtra(FEEDBACK_RESULT);

		getTitleTextView().setText(feedback.getTitle());
		LinearLayout background = getBackgroundLayout();
		for (String variable : feedback.getVariables())
		{
			View item = inflateFeedbackItem();
			getEntryTitle(item).setText(feedback.getVariableTitle(variable));
			getEntryText(item).setText(feedback.getText(variable));
			final TextView description = getEntryDescription(item);
			description.setText(feedback.getDescription(variable));
			// The description starts hidden, and only the read-more click below shows it.
			description.setVisibility(View.GONE);
			ProgressBar bar = getEntryProgressBar(item);
			// The bar is in percent. A share of 0.375 gives 37.5, which rounds to 38.
			bar.setMax(100);
			bar.setProgress((int) Math.round(100 * feedback.getShareOfMaximum(variable)));
			final Button readMore = getReadMoreButton(item);
			// The click only reveals: it shows the description and removes the button, and nothing
			// hides the description again.
			readMore.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					description.setVisibility(View.VISIBLE);
					readMore.setVisibility(View.GONE);
				}
			});
			background.addView(item);
		}
	}

	protected abstract int getLayout();

	protected abstract TextView getTitleTextView();

	protected abstract LinearLayout getBackgroundLayout();

	protected abstract View inflateFeedbackItem();

	protected abstract TextView getEntryTitle(View parent);

	protected abstract TextView getEntryText(View parent);

	protected abstract TextView getEntryDescription(View parent);

	protected abstract ProgressBar getEntryProgressBar(View parent);

	protected abstract Button getReadMoreButton(View parent);
}
