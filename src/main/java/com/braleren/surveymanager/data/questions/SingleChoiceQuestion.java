/*
 * Scores a single-choice answer by looking up each chosen value in the question's choices and
 * adding the score at the same position in the feedback scores list to the question's feedback
 * variable. The variable's maximum for this question is the highest score in that list.
 * Construction from JSON and from a parcel both pass through to the categorical base class, which
 * holds the choices, the scores array and the variable.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.score.SurveyFeedback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of choices of which one is picked. With a feedback variable, "feedback_scores" gives
 * each choice's score, in the order of "choices".
 */
public class SingleChoiceQuestion extends AbstractCategoricalQuestion
{
	/**
	 * Builds the question from the survey file's JSON under the single-choice type.
	 */
	public SingleChoiceQuestion(JSONObject questionBuilder) throws JSONException
	{
		super(TYPE_CATEGORICAL_SINGLE_CHOICE, questionBuilder);
	}

	/**
	 * Lets a subclass reuse this scoring under its own type string.
	 */
	protected SingleChoiceQuestion(String type, JSONObject questionBuilder) throws JSONException
	{
		super(type, questionBuilder);
	}

	/**
	 * Adds the scores of the chosen choices, out of the best score the question allows. Without
	 * feedback_scores the variable only names the answer (see QATranslator) and adds no score.
	 */
	@Override
	public void updateScores(SurveyFeedback feedback, AbstractAnswer answer, boolean couldBeIncomplete)
	{
		ArrayList<String> choices = getChoices();
		// The scores are kept as strings, so each one is parsed when it is used.
		ArrayList<String> scores = getArray(FEEDBACK_SCORES);
		if (scores == null)
		{
			return;
		}
		double score = 0;
		for (String chosen : answer.getAnswerList())
		{
			// A chosen value that is not among the choices is skipped and adds nothing. For
			// example, with choices [a, b, c], scores ["1", "3", "2"] and answer [b], the index is
			// 1, so the score is 3.
			int index = choices.indexOf(chosen);
			if (index >= 0)
			{
				score += Double.parseDouble(scores.get(index));
			}
		}
		// With the example scores, this adds 3 out of a maximum of 3 to the variable.
		feedback.addScore(getVariable(), score, getMaxScore(scores));
	}

	/**
	 * Starts at 0, so a list of only negative scores yields a maximum of 0, and getShareOfMaximum
	 * then reports 0.
	 */
	protected double getMaxScore(ArrayList<String> scores)
	{
		double max = 0;
		for (String score : scores)
		{
			max = Math.max(max, Double.parseDouble(score));
		}
		return max;
	}

	public SingleChoiceQuestion(Parcel in)
	{
		super(in);
	}

	/**
	 * Lets Android rebuild the question from a parcel when it travels between activities in an
	 * intent.
	 */
	public static final Parcelable.Creator<SingleChoiceQuestion> CREATOR = new Parcelable.Creator<SingleChoiceQuestion>()
	{
		public SingleChoiceQuestion createFromParcel(Parcel in)
		{
			return new SingleChoiceQuestion(in);
		}

		public SingleChoiceQuestion[] newArray(int size)
		{
			return new SingleChoiceQuestion[size];
		}
	};
}
