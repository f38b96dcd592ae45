package com.braleren.surveymanager.data.answers;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.braleren.surveymanager.data.JSONParcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@SuppressLint("ParcelCreator")
public abstract class AbstractAnswer extends JSONParcelable {
	
	protected static final String QUESTION_ID = "question_id";
	protected static final String TYPE = "question_type";
	protected static final String C_TIME = "createTime";
	protected static final String F_TIME = "finishTime";
	protected static final String ANSWER = "answer";
	
	/**
	 * Every answer stores its id and question type in the shared field map, and subclasses add
	 * their own keys after this.
	 */
	public AbstractAnswer(String id, String type) {
		fields.put(QUESTION_ID, id);
		fields.put(TYPE, type);
	}
	
	public String getId() {
		return (String) fields.get(QUESTION_ID);
	}
	
	public String getType() {
		return (String) fields.get(TYPE);
	}
	
	public abstract List<String> getAnswerList();
	
	public void setTime(long createTime, long resumeTime, long finishTime) {
		fields.put(C_TIME, createTime);
		fields.put(F_TIME, finishTime);
	}
	
	// JSONParcelable implementation
	@Override
	public ArrayList<String> getRequiredFields() {
		// A new list is built on each call, so subclasses can add or remove keys without affecting
		// other instances.
		ArrayList<String> keys = new ArrayList<String>();
		keys.add(QUESTION_ID);
		keys.add(TYPE);
		keys.add(C_TIME);
		keys.add(F_TIME);
		keys.add(ANSWER);
		return keys;
	}
	
	@Override
	public ArrayList<String> getOptionalFields() {
		return new ArrayList<String>();
	}
	
	public AbstractAnswer(Parcel in) {
		super(in);
	}

	@Override
	protected HashSet<String> listMembers() {
		return new HashSet<String>();
	}
	
	@Override
	protected HashMap<String, ClassLoader> getLoaders() {
		// Subclasses extend this map. ANSWER gets no loader here, so each subclass that stores a
		// value under ANSWER adds its own.
		HashMap<String, ClassLoader> loaders = new HashMap<String, ClassLoader>();
		loaders.put(QUESTION_ID, String.class.getClassLoader());
		loaders.put(TYPE, String.class.getClassLoader());
		loaders.put(C_TIME, Long.class.getClassLoader());
		loaders.put(F_TIME, Long.class.getClassLoader());
		return loaders;
	}
	
}
