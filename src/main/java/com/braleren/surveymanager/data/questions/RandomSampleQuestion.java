/*
 * Rating list that shows only part of its entries. Each call to selectQuestions returns a new
 * random subset whose size is "sample_size", capped at the number of entries. Everything else,
 * including scoring and navigation, comes from RatingList.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rating list of which each showing asks a random subset of "sample_size" entries.
 */
public class RandomSampleQuestion extends RatingList
{
	protected final static String SAMPLE_SIZE = "sample_size";

	public RandomSampleQuestion(JSONObject questionBuilder) throws JSONException
	{
		super(TYPE_RANDOM_SAMPLE, questionBuilder);
	}

	public ArrayList<RatingQuestion> selectQuestions()
	{
		// Shuffles a copy, so the list's own entry order, used for lookup and parcelling, is
		// unchanged.
		ArrayList<RatingQuestion> sample = new ArrayList<RatingQuestion>(questions);
		Collections.shuffle(sample);
		// Read as a Number, because the value is whatever org.json produced or what came back from
		// the Parcel. With 5 entries, a sample_size of 3 gives 3 entries and a sample_size of 8
		// gives all 5.
		int size = Math.min(sample.size(), ((Number) fields.get(SAMPLE_SIZE)).intValue());
		// Copied out of the subList view so that the result does not depend on the shuffled list.
		return new ArrayList<RatingQuestion>(sample.subList(0, size));
	}

	@Override
	public ArrayList<String> getRequiredFields()
	{
		ArrayList<String> fields = super.getRequiredFields();
		fields.add(SAMPLE_SIZE);
		return fields;
	}

	@Override
	protected HashMap<String, ClassLoader> getLoaders()
	{
		HashMap<String, ClassLoader> loaders = super.getLoaders();
		loaders.put(SAMPLE_SIZE, Integer.class.getClassLoader());
		return loaders;
	}

	public RandomSampleQuestion(Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<RandomSampleQuestion> CREATOR = new Parcelable.Creator<RandomSampleQuestion>()
	{
		public RandomSampleQuestion createFromParcel(Parcel in)
		{
			return new RandomSampleQuestion(in);
		}

		public RandomSampleQuestion[] newArray(int size)
		{
			return new RandomSampleQuestion[size];
		}
	};
}
