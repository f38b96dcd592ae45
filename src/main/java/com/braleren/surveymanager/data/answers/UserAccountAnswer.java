package com.braleren.surveymanager.data.answers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stores a user name and an account name in place of an answer. For that reason ANSWER is dropped
 * from the required fields and the answer list is always empty.
 */
public class UserAccountAnswer extends AbstractAnswer {
	private static final String USER_NAME = "userName";
	private static final String ACCOUNT_NAME = "accountName";

	public UserAccountAnswer(String id, String userName, String accountName) {
		super(id, "text_user_account");
		
		fields.put(USER_NAME, userName);
		fields.put(ACCOUNT_NAME, accountName);
	}
	
	@Override
	public ArrayList<String> getRequiredFields() {
		ArrayList<String> keys = super.getRequiredFields();
		keys.remove(ANSWER);
		keys.add(USER_NAME);
		keys.add(ACCOUNT_NAME);
		return keys;
	}

	@Override
	public List<String> getAnswerList() {
		return new ArrayList<String>();
	}
	
	public String getUserName() {
		return (String) fields.get(USER_NAME);
	}
	
	public String getAccountName() {
		return (String) fields.get(ACCOUNT_NAME);
	}

	// Parcelable stuff
	public UserAccountAnswer(Parcel in) {
		super(in);
	}
	
	public static final Parcelable.Creator<UserAccountAnswer> CREATOR = new Parcelable.Creator<UserAccountAnswer>() {		
		public UserAccountAnswer createFromParcel(Parcel parcel) {
			return new UserAccountAnswer(parcel);
		}

		public UserAccountAnswer[] newArray(int size) {
			return new UserAccountAnswer[size];
		}
	};

	@Override
	protected HashMap<String, ClassLoader> getLoaders() {
		ClassLoader stringLoader = String.class.getClassLoader();
		
		HashMap<String, ClassLoader> loaders = super.getLoaders();
		loaders.put(ANSWER, stringLoader);
		loaders.put(USER_NAME, stringLoader);
		loaders.put(ACCOUNT_NAME, stringLoader);
		return loaders;
	}
}
