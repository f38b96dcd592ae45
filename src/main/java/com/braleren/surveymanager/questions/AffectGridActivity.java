/*
 * The affect grid screen. It sets the labels around the grid from the question and builds the
 * answer from the surface's last touch and its size when the answer is submitted.
 */
package com.braleren.surveymanager.questions;

import android.os.Bundle;
import android.widget.TextView;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.AffectGridAnswer;
import com.braleren.surveymanager.data.questions.AffectGridQuestion;
import com.braleren.surveymanager.surfaces.AffectGridSurface;

import java.util.HashMap;

/**
 * The affect grid question: the grid with its labels around it. The answer is the touch, in pixels
 * of the grid, with the grid's width and height as its limits.
 */
public abstract class AffectGridActivity extends AbstractQuestionActivity
{
	protected AffectGridSurface surface;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		surface = getGridSurface();
		// The cast requires the intent's question to be an AffectGridQuestion.
		AffectGridQuestion question = (AffectGridQuestion) currentQuestion;
		HashMap<String, TextView> labels = getGridLabelTextViews();
		// Each key names a label of the question, and a null view for a key is skipped.
		for (String key : labels.keySet())
		{
			TextView label = labels.get(key);
			if (label != null)
			{
				label.setText(question.getLabel(key));
			}
		}
		personalise();
	}

	@Override
	protected AbstractAnswer getAnswer()
	{
		// The coordinates are in surface pixels, with the width and height as their limits. On a
		// 900 by 900 grid, a touch at the centre gives (450, 450, 900, 900).
		return new AffectGridAnswer(currentQuestion.getId(), surface.getTouchX(), surface.getTouchY(), surface.getWidth(),
				surface.getHeight());
	}

	@Override
	protected String activityTag()
	{
		return "affect_grid";
	}

	protected abstract AffectGridSurface getGridSurface();

	/**
	 * @return the label views around the grid, keyed by the question's label names.
	 */
	protected abstract HashMap<String, TextView> getGridLabelTextViews();
}
