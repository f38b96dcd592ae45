package com.braleren.surveymanager.data.answers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer with no content. It never stores ANSWER, so that key is dropped from the required
 * fields and the answer list is always empty.
 */
public class NullAnswer extends AbstractAnswer {

	public NullAnswer(String id, String type) {
		super(id, type);
	}
	
	@Override
	public List<String> getAnswerList() {
		return new ArrayList<String>();
	}
	
	@Override
	public ArrayList<String> getRequiredFields() {
		ArrayList<String> keys = super.getRequiredFields();
		keys.remove(ANSWER);
		return keys;
	}
	
	// Parcelable stuff
	public NullAnswer(Parcel in) {
		super(in);
	}
	
	public static final Parcelable.Creator<NullAnswer> CREATOR = new Parcelable.Creator<NullAnswer>() {		
		public NullAnswer createFromParcel(Parcel parcel) {
			return new NullAnswer(parcel);
		}

		public NullAnswer[] newArray(int size) {
			return new NullAnswer[size];
		}
	};	

}
