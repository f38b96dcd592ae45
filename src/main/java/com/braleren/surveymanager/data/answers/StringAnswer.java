package com.braleren.surveymanager.data.answers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StringAnswer extends AbstractAnswer {

	public StringAnswer(String id, String answer) {
		super(id, "text_single_line");
		
		// Removes every single and double quote anywhere in the text, then trims. For example,
		// "it's" with spaces around it becomes its. A null answer throws here.
		String trimmed = answer.replaceAll("\"", "").replaceAll("'", "").trim();
		fields.put(ANSWER, trimmed);
	}
		
	@Override
	public List<String> getAnswerList() {
		List<String> descriptions = new ArrayList<String>();
		descriptions.add((String) fields.get(ANSWER));
		return descriptions;
	}
	
	@Override
	protected HashMap<String, ClassLoader> getLoaders() {
		HashMap<String, ClassLoader> loaders = super.getLoaders();
		loaders.put(ANSWER, String.class.getClassLoader());
		return loaders;
	}
	
	// Parcelable stuff
	public StringAnswer(Parcel in) {
		super(in);
	}
	
	public static final Parcelable.Creator<StringAnswer> CREATOR = new Parcelable.Creator<StringAnswer>() {		
		public StringAnswer createFromParcel(Parcel parcel) {
			return new StringAnswer(parcel);
		}

		public StringAnswer[] newArray(int size) {
			return new StringAnswer[size];
		}
	};
}
