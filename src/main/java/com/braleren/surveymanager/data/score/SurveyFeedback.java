/*
 * Accumulates scores into a private copy of the feedback JSON and answers the summary screen's
 * questions from it. Questions call addScore as answers arrive, and each call adds to the
 * variable's running score and maximum. Reading starts from getVariables, which lists only the
 * variables that received a score; the per-variable getters expect one of those names. The object
 * travels between activities as its JSON text.
 */
package com.braleren.surveymanager.data.score;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scores of a survey per feedback variable, with what the summary screen shows for each.
 * Its JSON: {"title": "...", "variables": {"variable": {"title": "...", "description": "...",
 * "texts": ["low", ..., "high"], "score": 12, "max_score": 30}}}. A survey file's "feedback"
 * object has the same form without the scores; the texts split the share of the maximum into
 * equal bands, lowest first.
 */
public class SurveyFeedback implements Parcelable
{
	private static final String TITLE = "title";
	private static final String VARIABLES = "variables";
	private static final String DESCRIPTION = "description";
	private static final String TEXTS = "texts";
	private static final String SCORE = "score";
	private static final String MAX_SCORE = "max_score";

	private final JSONObject json;
	private final JSONObject variables;

	public SurveyFeedback(JSONObject feedback) throws JSONException
	{
		// Re-parsing the text gives this object its own tree, so later score updates never change
		// the caller's JSONObject.
		json = new JSONObject(feedback.toString());
		// A feedback object with no variables still gets an empty map, so the getJSONObject call
		// below cannot throw and addScore has somewhere to add.
		if (!json.has(VARIABLES))
		{
			json.put(VARIABLES, new JSONObject());
		}
		variables = json.getJSONObject(VARIABLES);
	}

	/**
	 * Adds a score and the most it could have been to a variable. A variable that the file does
	 * not describe is titled by its name.
	 */
	public void addScore(String variable, double score, double maxScore)
	{
		try
		{
			// The same variable may be scored by several questions. For example, calls of (x, 2,
			// 3) and then (x, 1, 3) leave score 3 and max_score 6.
			JSONObject entry = variables.optJSONObject(variable);
			if (entry == null)
			{
				entry = new JSONObject();
				entry.put(TITLE, variable);
				variables.put(variable, entry);
			}
			entry.put(SCORE, entry.optDouble(SCORE, 0) + score);
			entry.put(MAX_SCORE, entry.optDouble(MAX_SCORE, 0) + maxScore);
		}
		catch (JSONException e)
		{
			// The JSONException from put only arises for keys or numbers that org.json rejects,
			// and it is rethrown unchecked so callers need no try block.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @return the variables that have been scored, in the order the file names them
	 */
	public ArrayList<String> getVariables()
	{
		ArrayList<String> names = new ArrayList<String>();
		Iterator<String> keys = variables.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			// Variables that the file describes but no question scored have no score key and are
			// left off the summary.
			if (variables.optJSONObject(key).has(SCORE))
			{
				names.add(key);
			}
		}
		return names;
	}

	/**
	 * @return the title of the whole summary
	 */
	public String getTitle()
	{
		return json.optString(TITLE, "");
	}

	/**
	 * Expects a name from getVariables; the title falls back to the name itself.
	 */
	public String getVariableTitle(String variable)
	{
		return variables.optJSONObject(variable).optString(TITLE, variable);
	}

	public String getDescription(String variable)
	{
		return variables.optJSONObject(variable).optString(DESCRIPTION, "");
	}

	public double getScore(String variable)
	{
		return variables.optJSONObject(variable).optDouble(SCORE, 0);
	}

	/**
	 * @return the score as a share of its maximum, from 0 to 1
	 */
	public double getShareOfMaximum(String variable)
	{
		double max = variables.optJSONObject(variable).optDouble(MAX_SCORE, 0);
		// A zero maximum, for example when every score in the list was 0, gives a share of 0
		// instead of dividing by zero.
		return max > 0 ? getScore(variable) / max : 0;
	}

	/**
	 * @return the text of the band that the share falls in, or "" when the file gives none
	 */
	public String getText(String variable)
	{
		JSONArray texts = variables.optJSONObject(variable).optJSONArray(TEXTS);
		if (texts == null || texts.length() == 0)
		{
			return "";
		}
		// The share is cut into equal bands. With 3 texts, a share of 0.5 gives band 1, the middle
		// text. A share of exactly 1.0 gives band 3, which the min below clamps to the last text,
		// index 2.
		int band = (int) (getShareOfMaximum(variable) * texts.length());
		return texts.optString(Math.min(band, texts.length() - 1));
	}

	public JSONObject toJSON() throws JSONException
	{
		// Returns a fresh copy, so the caller cannot change this object's scores.
		return new JSONObject(json.toString());
	}

	// Parcelable: the JSON text
	public SurveyFeedback(Parcel in)
	{
		try
		{
			json = new JSONObject(in.readString());
			// A parcel written by writeToParcel always has a variables key, because the JSON
			// constructor adds one.
			variables = json.getJSONObject(VARIABLES);
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(json.toString());
	}

	public static final Parcelable.Creator<SurveyFeedback> CREATOR = new Parcelable.Creator<SurveyFeedback>()
	{
		public SurveyFeedback createFromParcel(Parcel in)
		{
			return new SurveyFeedback(in);
		}

		public SurveyFeedback[] newArray(int size)
		{
			return new SurveyFeedback[size];
		}
	};
}
