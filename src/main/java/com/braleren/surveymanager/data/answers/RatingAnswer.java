package com.braleren.surveymanager.data.answers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingAnswer extends AbstractAnswer {
    private final static String ANSWER_VALUE = "rating";
    private final static String ANSWER_TOUCHED = "touched";
    
    /**
     * Starts with touched set to false; later calls to setAnswer can mark it touched.
     */
    public RatingAnswer(String id, int answerValue, String answerDescription) {
        super(id, "likert_entry");
        
        setAnswer(answerValue, answerDescription, false);
        fields.put(ANSWER_TOUCHED, false);
    }
    
    /** Sets the rating value, its description and whether it was touched. */
    public void setAnswer(int answerValue, String answerDescription, boolean touched) {
    	fields.put(ANSWER_TOUCHED, touched);
        fields.put(ANSWER_VALUE, answerValue);
        fields.put(ANSWER, answerDescription);
    }
    
    public String getAnswerDescription() {
        return (String) fields.get(ANSWER);
    }
    
    /**
     * Unboxes the stored Integer, which the constructor always sets.
     */
    public int getAnswerValue() {
        return (Integer) fields.get(ANSWER_VALUE);
    }
    
	@Override
	public List<String> getAnswerList() {
		List<String> descriptions = new ArrayList<String>();
		descriptions.add((String) fields.get(ANSWER));
		return descriptions;
	}
	
	@Override
	public ArrayList<String> getRequiredFields() {
		ArrayList<String> keys = super.getRequiredFields();
		keys.add(ANSWER_VALUE);
		keys.add(ANSWER_TOUCHED);
		return keys;
	}
	
	/**
	 * This is the entry form used inside the JSON array of RatingListAnswer. The two timestamps
	 * are left out, and every other required key, including question_id and type, is copied as
	 * stored. Removing keys does not touch other callers, because getRequiredFields builds a new
	 * list on each call.
	 */
	public JSONObject toListMemberJSON() throws JSONException {
		JSONObject json = new JSONObject();
		ArrayList<String> keys = getRequiredFields();
		keys.remove(C_TIME);
		keys.remove(F_TIME);
		for (String key: keys){
			json.put(key, fields.get(key));
		}
		
		return json;
	}
    
    
    // parcelable stuff
	public RatingAnswer(Parcel in) {
		super(in);
	}
	
	public static final Parcelable.Creator<RatingAnswer> CREATOR = new Parcelable.Creator<RatingAnswer>() {		
		public RatingAnswer createFromParcel(Parcel parcel) {
			return new RatingAnswer(parcel);
		}

		public RatingAnswer[] newArray(int size) {
			return new RatingAnswer[size];
		}
	};

	@Override
	protected HashMap<String, ClassLoader> getLoaders() {
		HashMap<String, ClassLoader> loaders = super.getLoaders();
		loaders.put(ANSWER, String.class.getClassLoader());
		loaders.put(ANSWER_VALUE, Integer.class.getClassLoader());
		loaders.put(ANSWER_TOUCHED, Boolean.class.getClassLoader());
		return loaders;
	}

}
