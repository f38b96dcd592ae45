/*
 * Multi-line instruction text, built by AbstractInstructionQuestion under the
 * instruction_multi_line type; this class only adds the type and the Parcel plumbing.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instruction text shown over several lines.
 */
public class MultiLineInstructionQuestion extends AbstractInstructionQuestion
{
	public MultiLineInstructionQuestion(JSONObject questionBuilder) throws JSONException
	{
		super(TYPE_INSTRUCTION_MULTI_LINE, questionBuilder);
	}

	public MultiLineInstructionQuestion(Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<MultiLineInstructionQuestion> CREATOR = new Parcelable.Creator<MultiLineInstructionQuestion>()
	{
		public MultiLineInstructionQuestion createFromParcel(Parcel in)
		{
			return new MultiLineInstructionQuestion(in);
		}

		public MultiLineInstructionQuestion[] newArray(int size)
		{
			return new MultiLineInstructionQuestion[size];
		}
	};
}
