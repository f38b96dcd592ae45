/*
 * A single slider entry of a rating list, with a required integer range and label list and an
 * optional stacked flag. It has no navigator of its own. Its score is the answer's distance above
 * the minimum, out of the range's width, which RatingList may also add under the list's variable.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.navigation.AbstractNavigator;
import com.braleren.surveymanager.data.score.SurveyFeedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One slider entry of a rating list: a value from min_value to max_value, with labels spread
 * evenly over that range (the first names the minimum, the last the maximum). An entry has no
 * navigator; its list navigates.
 */
public class RatingQuestion extends AbstractQuestion
{
	protected final static String MIN_VALUE = "min_value";
	protected final static String MAX_VALUE = "max_value";
	protected final static String LABELS = "labels";
	protected final static String STACKED = "stacked";

	public RatingQuestion(JSONObject questionBuilder) throws JSONException
	{
		super(TYPE_RATING_ENTRY, questionBuilder);
	}

	@Override
	protected AbstractNavigator buildNavigator(JSONObject questionBuilder)
	{
		// Returning null means an entry needs no "next_question"; the enclosing RatingList
		// navigates.
		return null;
	}

	public int getMinValue()
	{
		// Read as a Number, because a JSON value and a parcelled Integer both arrive here. The
		// same holds for getMaxValue.
		return ((Number) fields.get(MIN_VALUE)).intValue();
	}

	public int getMaxValue()
	{
		return ((Number) fields.get(MAX_VALUE)).intValue();
	}

	public ArrayList<String> getLabels()
	{
		return getArray(LABELS);
	}

	/**
	 * @return the label nearest to value on the range
	 */
	public String getLabel(int value)
	{
		ArrayList<String> labels = getLabels();
		// At least 1, so that min_value equal to max_value does not divide by zero; every value
		// then maps to the first label.
		int range = Math.max(1, getMaxValue() - getMinValue());
		// With range 1 to 7 and three labels, value 4 gives 3 * 2 / 6 = 1.0, the middle label;
		// value 6 gives 5 * 2 / 6 ≈ 1.67, which rounds to 2, the last label.
		int index = Math.round((float) (value - getMinValue()) * (labels.size() - 1) / range);
		// Clamped so that values outside the range map to the first or last label.
		return labels.get(Math.max(0, Math.min(labels.size() - 1, index)));
	}

	/**
	 * @return whether the labels are drawn above the slider rather than beside it
	 */
	public boolean isStacked()
	{
		// An absent or non-Boolean "stacked" counts as false.
		return Boolean.TRUE.equals(fields.get(STACKED));
	}

	/**
	 * Adds the rating's distance from the minimum, out of the whole range.
	 */
	@Override
	public void updateScores(SurveyFeedback feedback, AbstractAnswer answer, boolean couldBeIncomplete)
	{
		updateScores(feedback, getVariable(), (RatingAnswer) answer);
	}

	void updateScores(SurveyFeedback feedback, String variable, RatingAnswer answer)
	{
		// With range 1 to 5, an answer of 4 adds 3 out of 4. The package-private overload lets
		// RatingList give the list's variable in place of the entry's own.
		feedback.addScore(variable, answer.getAnswerValue() - getMinValue(), getMaxValue() - getMinValue());
	}

	@Override
	public ArrayList<String> getRequiredFields()
	{
		ArrayList<String> fields = super.getRequiredFields();
		fields.add(MIN_VALUE);
		fields.add(MAX_VALUE);
		fields.add(LABELS);
		return fields;
	}

	@Override
	public ArrayList<String> getOptionalFields()
	{
		ArrayList<String> fields = super.getOptionalFields();
		fields.add(STACKED);
		return fields;
	}

	@Override
	protected HashSet<String> listMembers()
	{
		HashSet<String> keys = new HashSet<String>();
		// Only the labels are a list; the other keys are single values whose loaders are given
		// below.
		keys.add(LABELS);
		return keys;
	}

	@Override
	protected HashMap<String, ClassLoader> getLoaders()
	{
		HashMap<String, ClassLoader> loaders = super.getLoaders();
		loaders.put(MIN_VALUE, Integer.class.getClassLoader());
		loaders.put(MAX_VALUE, Integer.class.getClassLoader());
		loaders.put(STACKED, Boolean.class.getClassLoader());
		return loaders;
	}

	public RatingQuestion(Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<RatingQuestion> CREATOR = new Parcelable.Creator<RatingQuestion>()
	{
		public RatingQuestion createFromParcel(Parcel in)
		{
			return new RatingQuestion(in);
		}

		public RatingQuestion[] newArray(int size)
		{
			return new RatingQuestion[size];
		}
	};
}
