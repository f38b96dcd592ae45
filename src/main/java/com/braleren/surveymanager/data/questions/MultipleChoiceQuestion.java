/*
 * Multiple-choice version of SingleChoiceQuestion: only the type and the best reachable score
 * differ, the latter because several choices can be picked at once.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of choices of which any number are picked; its best score is the sum of the positive
 * choice scores.
 */
public class MultipleChoiceQuestion extends SingleChoiceQuestion
{
	public MultipleChoiceQuestion(JSONObject questionBuilder) throws JSONException
	{
		super(TYPE_CATEGORICAL_MULTIPLE_CHOICE, questionBuilder);
	}

	@Override
	protected double getMaxScore(ArrayList<String> scores)
	{
		// Negative scores are skipped because an answer can leave those choices unpicked. For
		// scores "2", "-1" and "3" the maximum is 2 + 0 + 3 = 5.
		double max = 0;
		for (String score : scores)
		{
			max += Math.max(0, Double.parseDouble(score));
		}
		return max;
	}

	public MultipleChoiceQuestion(Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<MultipleChoiceQuestion> CREATOR = new Parcelable.Creator<MultipleChoiceQuestion>()
	{
		public MultipleChoiceQuestion createFromParcel(Parcel in)
		{
			return new MultipleChoiceQuestion(in);
		}

		public MultipleChoiceQuestion[] newArray(int size)
		{
			return new MultipleChoiceQuestion[size];
		}
	};
}
