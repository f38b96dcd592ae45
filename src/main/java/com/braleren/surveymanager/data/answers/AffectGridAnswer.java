package com.braleren.surveymanager.data.answers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class AffectGridAnswer extends AbstractAnswer {

	private static final String X_VALUE = "x_value";
	private static final String X_MAX = "x_lim";
	private static final String Y_VALUE = "y_value";
	private static final String Y_MAX = "y_lim";
	
	public static final String QUADRANT_POSITIVE_AROUSED = "positive_aroused";
	public static final String QUADRANT_POSITIVE_UNAROUSED = "positive_unaroused";
	public static final String QUADRANT_NEGATIVE_AROUSED = "negative_aroused";
	public static final String QUADRANT_NEGATIVE_UNAROUSED = "negative_unaroused";
	
	public AffectGridAnswer(String id, double pn_rating,
			double arousal_rating, int x_max, int y_max) {
		super(id, "affect_grid");
		
		fields.put(X_VALUE, pn_rating);
		fields.put(X_MAX, x_max);
		fields.put(Y_VALUE, arousal_rating);
		fields.put(Y_MAX, y_max);
		// Must follow the four puts above, because the quadrant is read back from the field map.
		fields.put(ANSWER, getAnswerQuadrant());
	}
	
	@Override
	public ArrayList<String> getRequiredFields() {
		ArrayList<String> keys = super.getRequiredFields();
		keys.add(X_MAX);
		keys.add(Y_MAX);
		keys.add(X_VALUE);
		keys.add(Y_VALUE);
		
		return keys;
	}
	 
	@Override
	protected HashMap<String, ClassLoader> getLoaders() {
		HashMap<String, ClassLoader> loaders = super.getLoaders();
		loaders.put(X_MAX, Integer.class.getClassLoader());
		loaders.put(Y_MAX, Integer.class.getClassLoader());
		loaders.put(X_VALUE, Double.class.getClassLoader());
		loaders.put(Y_VALUE, Double.class.getClassLoader());
		loaders.put(ANSWER, String.class.getClassLoader());
		return loaders;
	}

	@Override
	public ArrayList<String> getAnswerList() {
		ArrayList<String> descriptions = new ArrayList<String>();
		descriptions.add(getAnswerQuadrant());
		return descriptions;
	}
	
	/**
	 * Splits at half of each maximum, and a value exactly on a midline falls to the negative or
	 * unaroused side. With x_lim 10, a valence of 5.0 is not above 5.0 and counts as negative,
	 * while 5.1 counts as positive.
	 */
	private String getAnswerQuadrant() {
		String answerText;
		
		double valence = getPositiveNegativeRating(); 
		double arousal = getArousalRating();
		
		if (valence > getHorizontalMax()/2.0) { // positive valence
			if (arousal < getVerticalMax()/2.0){ 
				answerText = QUADRANT_POSITIVE_AROUSED;
			} else {
				answerText = QUADRANT_POSITIVE_UNAROUSED;
			}
		} else {
			if (arousal < getVerticalMax()/2.0){ 
				answerText = QUADRANT_NEGATIVE_AROUSED;
			} else { 
				answerText = QUADRANT_NEGATIVE_UNAROUSED;
			}
		}
		
		return answerText;
	}
	
	/**
	 * These are unboxing casts: the map must hold Doubles for the two ratings and Integers for the
	 * two limits, as the constructor stores them.
	 */
	public double getPositiveNegativeRating() {
		return (Double) fields.get(X_VALUE);
	}
	
	public double getArousalRating() {
		return (Double) fields.get(Y_VALUE);
	}
	
	public int getHorizontalMax() {
		return (Integer) fields.get(X_MAX);
	}
	
	public int getVerticalMax() {
		return (Integer) fields.get(Y_MAX);
	}	
	
	// Parcelable stuff
	public AffectGridAnswer(Parcel in) {
		super(in);
	}
	
	public static final Parcelable.Creator<AffectGridAnswer> CREATOR = new Parcelable.Creator<AffectGridAnswer>() {		
		public AffectGridAnswer createFromParcel(Parcel parcel) {
			return new AffectGridAnswer(parcel);
		}

		public AffectGridAnswer[] newArray(int size) {
			return new AffectGridAnswer[size];
		}
	};	

}
