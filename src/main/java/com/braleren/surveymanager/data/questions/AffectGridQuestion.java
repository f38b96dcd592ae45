/*
 * Question read from an affect grid touch, with eight optional label texts around the grid. It
 * navigates with a StringListNavigator that reads "next_question", and its score is the touch's
 * horizontal value divided by the grid's horizontal maximum.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.AffectGridAnswer;
import com.braleren.surveymanager.data.navigation.AbstractNavigator;
import com.braleren.surveymanager.data.navigation.StringListNavigator;
import com.braleren.surveymanager.data.score.SurveyFeedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The affect grid: a touch whose x is valence (left negative) and y is arousal (top aroused).
 * The eight optional label texts sit around the grid. Conditions match the answer's quadrant.
 */
public class AffectGridQuestion extends AbstractQuestion
{
	public static final String[] GRID_LABELS = { "top_left_label", "top_label", "top_right_label", "left_label",
			"right_label", "bottom_left_label", "bottom_label", "bottom_right_label" };

	public AffectGridQuestion(JSONObject questionBuilder) throws JSONException
	{
		super(TYPE_AFFECT_GRID, questionBuilder);
	}

	@Override
	protected AbstractNavigator buildNavigator(JSONObject questionBuilder) throws JSONException
	{
		// Throws if "next_question" is missing, so every affect grid in a file must name where to
		// go next.
		return new StringListNavigator(questionBuilder.getJSONObject(NEXT_QUESTION));
	}

	/**
	 * @return the text of the label with that key, or null if the file gives none
	 */
	public String getLabel(String key)
	{
		// Returns null for an absent label or a key that is not one of GRID_LABELS.
		return (String) fields.get(key);
	}

	/**
	 * Adds the valence as a share of the grid's width.
	 */
	@Override
	public void updateScores(SurveyFeedback feedback, AbstractAnswer answer, boolean couldBeIncomplete)
	{
		AffectGridAnswer grid = (AffectGridAnswer) answer;
		// The weight is always 1. AffectGridAnswer's getters decide the number type of the
		// division.
		feedback.addScore(getVariable(), grid.getPositiveNegativeRating() / grid.getHorizontalMax(), 1);
	}

	@Override
	public ArrayList<String> getOptionalFields()
	{
		ArrayList<String> fields = super.getOptionalFields();
		for (String key : GRID_LABELS)
		{
			fields.add(key);
		}
		return fields;
	}

	@Override
	protected HashSet<String> listMembers()
	{
		// None of this type's keys hold lists, so every value, the labels included, is parcelled
		// as a single value.
		return new HashSet<String>();
	}

	@Override
	protected HashMap<String, ClassLoader> getLoaders()
	{
		HashMap<String, ClassLoader> loaders = super.getLoaders();
		for (String key : GRID_LABELS)
		{
			// Each label is read back as a single value. Because String's loader is null,
			// JSONParcelable falls back to this class's loader.
			loaders.put(key, String.class.getClassLoader());
		}
		return loaders;
	}

	public AffectGridQuestion(Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<AffectGridQuestion> CREATOR = new Parcelable.Creator<AffectGridQuestion>()
	{
		public AffectGridQuestion createFromParcel(Parcel in)
		{
			return new AffectGridQuestion(in);
		}

		public AffectGridQuestion[] newArray(int size)
		{
			return new AffectGridQuestion[size];
		}
	};
}
