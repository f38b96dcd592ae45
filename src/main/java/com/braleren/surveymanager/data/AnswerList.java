/*
 * Holds a survey's answers keyed by question id, in insertion order. SurveyControl adds each
 * submitted answer, scores them by id through getAnswerMap, logs them through toJSON and carries
 * them between screens in a Parcel.
 */
package com.braleren.surveymanager.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.AbstractAnswer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answers given in one survey, by question id, in the order they were given.
 */
public class AnswerList implements Parcelable
{
	private static final String ANSWERS = "answers";

	private final LinkedHashMap<String, AbstractAnswer> answers = new LinkedHashMap<String, AbstractAnswer>();

	public AnswerList()
	{
	}

	/**
	 * Adds an answer, replacing an earlier answer to the same question.
	 */
	public void add(AbstractAnswer answer)
	{
		// Removing first moves a re-given answer to the end. With answers to a and b, answering a
		// again gives the order b, a; a plain put would leave a in its first place.
		answers.remove(answer.getId());
		answers.put(answer.getId(), answer);
	}

	public HashMap<String, AbstractAnswer> getAnswerMap()
	{
		// Returns the live map, not a copy, so changes made through it change this list.
		return answers;
	}

	/**
	 * @return the form that is logged: {"answers": [each answer's JSON]}
	 */
	public JSONObject toJSON() throws JSONException
	{
		JSONArray array = new JSONArray();
		for (AbstractAnswer answer : answers.values())
		{
			array.put(answer.toJSON());
		}
		JSONObject json = new JSONObject();
		json.put(ANSWERS, array);
		return json;
	}

	// Parcelable
	public AnswerList(Parcel in)
	{
		// Each answer goes through add, so the order written by writeToParcel is kept, and a
		// repeated id keeps only the last answer.
		int size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			add(in.readParcelable(AbstractAnswer.class.getClassLoader()));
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
		out.writeInt(answers.size());
		for (AbstractAnswer answer : answers.values())
		{
			out.writeParcelable(answer, flags);
		}
	}

	public static final Parcelable.Creator<AnswerList> CREATOR = new Parcelable.Creator<AnswerList>()
	{
		public AnswerList createFromParcel(Parcel in)
		{
			return new AnswerList(in);
		}

		public AnswerList[] newArray(int size)
		{
			return new AnswerList[size];
		}
	};
}
