/*
 * A question made of several rating entries answered on one screen. The "entries" array is built
 * into RatingQuestion objects outside the field map and parcelled after it. A RatingListNavigator
 * reads "next_question", and scoring passes each rating to its entry, for the list's variable, the
 * entry's own, or both.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.answers.RatingListAnswer;
import com.braleren.surveymanager.data.navigation.AbstractNavigator;
import com.braleren.surveymanager.data.navigation.RatingListNavigator;
import com.braleren.surveymanager.data.score.SurveyFeedback;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen of rating entries ("entries": an array of likert_entry questions), answered together
 * as one RatingListAnswer and navigated by conditions on the entries' answers.
 */
public class RatingList extends AbstractQuestion
{
	protected final static String ENTRIES = "entries";

	/**
	 * Kept outside the fields map, so toJSON does not include these entries and the Parcel carries
	 * them separately after the fields.
	 */
	protected final ArrayList<RatingQuestion> questions = new ArrayList<RatingQuestion>();

	public RatingList(JSONObject questionBuilder) throws JSONException
	{
		this(TYPE_RATING_LIST, questionBuilder);
	}

	protected RatingList(String type, JSONObject questionBuilder) throws JSONException
	{
		super(type, questionBuilder);
		// getJSONArray throws if "entries" is missing, so this acts as a required field even
		// though it is not in getRequiredFields.
		JSONArray entries = questionBuilder.getJSONArray(ENTRIES);
		for (int i = 0; i < entries.length(); i++)
		{
			questions.add(new RatingQuestion(entries.getJSONObject(i)));
		}
	}

	public ArrayList<RatingQuestion> getQuestions()
	{
		return questions;
	}

	@Override
	protected AbstractNavigator buildNavigator(JSONObject questionBuilder) throws JSONException
	{
		return new RatingListNavigator(questionBuilder.getJSONObject(NEXT_QUESTION));
	}

	/**
	 * Each rating adds to the list's variable, and to its own entry's variable if it names one.
	 */
	@Override
	public void updateScores(SurveyFeedback feedback, AbstractAnswer answer, boolean couldBeIncomplete)
	{
		// One rating can count twice: once under the list's variable and once under its entry's
		// own variable. A rating whose id matches no entry is ignored.
		for (RatingAnswer rating : ((RatingListAnswer) answer).getRatings())
		{
			RatingQuestion entry = getEntry(rating.getId());
			if (entry != null)
			{
				if (includeInScoring())
				{
					entry.updateScores(feedback, getVariable(), rating);
				}
				if (entry.includeInScoring())
				{
					entry.updateScores(feedback, entry.getVariable(), rating);
				}
			}
		}
	}

	public RatingQuestion getEntry(String id)
	{
		// Linear search in entry order; if two entries share an id, the first one wins.
		for (RatingQuestion question : questions)
		{
			if (question.getId().equals(id))
			{
				return question;
			}
		}
		return null;
	}

	@Override
	protected HashSet<String> listMembers()
	{
		return new HashSet<String>();
	}

	public RatingList(Parcel in)
	{
		super(in);
		// Must come after super(in), because writeToParcel writes the fields before the entries.
		in.readTypedList(questions, RatingQuestion.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeTypedList(questions);
	}

	public static final Parcelable.Creator<RatingList> CREATOR = new Parcelable.Creator<RatingList>()
	{
		public RatingList createFromParcel(Parcel in)
		{
			return new RatingList(in);
		}

		public RatingList[] newArray(int size)
		{
			return new RatingList[size];
		}
	};
}
