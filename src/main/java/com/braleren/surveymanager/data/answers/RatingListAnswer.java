package com.braleren.surveymanager.data.answers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ratings live in their own list, not in the field map. toJSON writes them under ANSWER, and the
 * parcel methods write them after the base fields.
 */
public class RatingListAnswer extends AbstractAnswer {

	private ArrayList<RatingAnswer> answers = new ArrayList<RatingAnswer>();

	public RatingListAnswer(String id, String type) {
		super(id, type);
	}

	/**
	 * Nulls are dropped, so getRatings and toJSON never meet a null entry.
	 */
	public void add(RatingAnswer answer) {
		if (answer != null) {
			answers.add(answer);
		}
	}

	public RatingAnswer[] getRatings() {
		RatingAnswer[] array = new RatingAnswer[answers.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = answers.get(i);
		}
		return array;
	}

	@Override
	public List<String> getAnswerList() {
		return new ArrayList<String>();
	}

	/**
	 * Returns the live list, so changes made by callers show up in later JSON and parcel output.
	 */
	public ArrayList<RatingAnswer> getAnswers() {
		return answers;
	}

	@Override
	public ArrayList<String> getRequiredFields() {
		ArrayList<String> fields = super.getRequiredFields();
		fields.remove(ANSWER);

		return fields;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = super.toJSON();
		JSONArray answerArray = new JSONArray();

		for (RatingAnswer rating : answers) {
			JSONObject jsonRating = rating.toListMemberJSON();
			answerArray.put(jsonRating);
		}

		json.put(ANSWER, answerArray);
		return json;
	}

	// Parcelable stuff
	public RatingListAnswer(Parcel in) {
		super(in);
		// Reads the count and then each rating in the same order that writeToParcel writes them,
		// after the base fields.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			RatingAnswer rating = in.readParcelable(RatingAnswer.class
					.getClassLoader());
			answers.add(rating);
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(answers.size());
		for (RatingAnswer rating : answers) {
			out.writeParcelable(rating, flags);
		}
	}

	public static final Parcelable.Creator<RatingListAnswer> CREATOR = new Parcelable.Creator<RatingListAnswer>() {
		public RatingListAnswer createFromParcel(Parcel parcel) {
			return new RatingListAnswer(parcel);
		}

		public RatingListAnswer[] newArray(int size) {
			return new RatingListAnswer[size];
		}
	};
}
