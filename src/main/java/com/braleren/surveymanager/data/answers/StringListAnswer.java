package com.braleren.surveymanager.data.answers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class StringListAnswer extends AbstractAnswer {

	private static final String DETAILS = "details";

	/**
	 * Answer string is "main" field, details field allows storage of related
	 * strings.
	 */
	public StringListAnswer(String id, String type) {
		super(id, type);

		fields.put(ANSWER, new String[] {});
		fields.put(DETAILS, new String[] {});
	}

	/**
	 * The key must already hold a String[], and only ANSWER and DETAILS start with one. Each call
	 * replaces the stored array with a copy that is one element longer.
	 */
	public void addString(String key, String value) {
		List<String> answers = new ArrayList<String>(
				Arrays.asList((String[]) fields.get(key)));
		answers.add(value);
		fields.put(key, answers.toArray(new String[answers.size()]));
	}

	public void add(String answer, String detail) {
		addString(ANSWER, answer);
		// A null detail is skipped, so DETAILS can be shorter than ANSWER and their indices need
		// not line up.
		if (detail != null) {
			addString(DETAILS, detail);
		}
	}

	public String[] getAnswer() {
		return (String[]) fields.get(ANSWER);
	}

	@Override
	public List<String> getAnswerList() {
		// This is a fixed-size view, so add and remove throw.
		return Arrays.asList((String[]) fields.get(ANSWER));
	}

	@Override
	protected HashSet<String> listMembers() {
		HashSet<String> lists = super.listMembers();

		lists.add(ANSWER);
		lists.add(DETAILS);
		return lists;
	}

	/*** Parcelable stuff ***/
	public StringListAnswer(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<StringListAnswer> CREATOR = new Parcelable.Creator<StringListAnswer>() {
		public StringListAnswer createFromParcel(Parcel parcel) {
			return new StringListAnswer(parcel);
		}

		public StringListAnswer[] newArray(int size) {
			return new StringListAnswer[size];
		}
	};

}
