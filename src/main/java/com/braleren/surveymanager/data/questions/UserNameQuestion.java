/*
 * A text question of the user-name type, built from JSON or rebuilt from a parcel, whose behaviour
 * all comes from the text-question base class.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the user's name and account; answered by the login screen with a UserAccountAnswer.
 */
public class UserNameQuestion extends AbstractTextQuestion
{
	public UserNameQuestion(JSONObject questionBuilder) throws JSONException
	{
		super(TYPE_TEXT_USER_NAME, questionBuilder);
	}

	public UserNameQuestion(Parcel in)
	{
		super(in);
	}

	/**
	 * Lets Android rebuild the question when it is passed between screens in an intent.
	 */
	public static final Parcelable.Creator<UserNameQuestion> CREATOR = new Parcelable.Creator<UserNameQuestion>()
	{
		public UserNameQuestion createFromParcel(Parcel in)
		{
			return new UserNameQuestion(in);
		}

		public UserNameQuestion[] newArray(int size)
		{
			return new UserNameQuestion[size];
		}
	};
}
