/*
 * A screen of rating sliders. After the base onCreate, a subclass's addRatings calls
 * addRatingQuestion for each rating, and each call inflates a row, creates a RatingAnswer at the
 * middle value and keeps it in answers. Each slider's listener then updates its own answer and
 * label. personalise runs last, after every row exists.
 */
package com.braleren.surveymanager.questions;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.questions.RatingQuestion;

import java.util.LinkedHashMap;

/**
 * A screen of sliders, one per rating question that {@link #addRatings()} adds. Each slider's answer
 * starts at the middle of its range, untouched, and follows the slider, with the label for its value.
 */
public abstract class AbstractRatingActivity extends AbstractQuestionActivity
{
	/**
	 * The answer of each rating, by its question id.
	 */
	protected final LinkedHashMap<String, RatingAnswer> answers = new LinkedHashMap<String, RatingAnswer>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addRatings();
		personalise();
	}

	/**
	 * Adds the screen's ratings through {@link #addRatingQuestion(LinearLayout, RatingQuestion)}.
	 */
	protected abstract void addRatings();

	protected void addRatingQuestion(LinearLayout questionLayout, final RatingQuestion question)
	{
		// Whether the question is stacked decides which row layout the subclass inflates.
		LinearLayout layout = getRatingQuestionLayout(question.isStacked());
		setText(getRatingTitle(layout), question.getText());
		setText(getMinLabelTextView(layout), question.getLabel(question.getMinValue()));
		setText(getMaxLabelTextView(layout), question.getLabel(question.getMaxValue()));

		final int min = question.getMinValue();
		// Integer division rounds the middle down. A range of 1 to 7 starts at 4, and a range of 0
		// to 5 starts at 2.
		final int start = min + (question.getMaxValue() - min) / 2;
		final RatingAnswer answer = new RatingAnswer(question.getId(), start, question.getLabel(start));
		// The map keeps insertion order, so answers come out in the order the ratings were added.
		// A repeated id replaces the earlier answer.
		answers.put(question.getId(), answer);

		final TextView valueLabel = getRatingLabelTextView(layout);
		setText(valueLabel, question.getLabel(start));
		SeekBar seekBar = getRatingSeekBar(layout);
		// SeekBar counts from 0, so progress is the offset from min. A range of 1 to 7 gives a
		// maximum of 6, and a start of 4 gives progress 3.
		seekBar.setMax(question.getMaxValue() - min);
		// The progress is set before the listener is attached, so placing the slider at the start
		// does not fire onProgressChanged.
		seekBar.setProgress(start - min);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Any progress change, from the user or from code, rewrites the answer and the
				// label shown.
				String label = question.getLabel(min + progress);
				answer.setAnswer(min + progress, label, true);
				setText(valueLabel, label);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		questionLayout.addView(layout);
	}

	/**
	 * Row layouts may leave out any label view, so a null view is skipped.
	 */
	private static void setText(TextView view, String text)
	{
		if (view != null)
		{
			view.setText(text);
		}
	}

	protected abstract LinearLayout getBackgroundLayout();

	protected abstract LinearLayout getRatingQuestionLayout(boolean stacked);

	protected abstract TextView getRatingTitle(View layout);

	protected abstract TextView getMinLabelTextView(View layout);

	protected abstract TextView getMaxLabelTextView(View layout);

	protected abstract SeekBar getRatingSeekBar(View layout);

	protected abstract TextView getRatingLabelTextView(View layout);
}
