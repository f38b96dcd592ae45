/*
 * Instruction text that AbstractInstructionQuestion builds under the instruction_affect_grid type;
 * this class only adds the type and the Parcel plumbing.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instruction shown beside an affect grid, as the grid tutorial does.
 */
public class AffectGridInstructionQuestion extends AbstractInstructionQuestion
{
	public AffectGridInstructionQuestion(JSONObject questionBuilder) throws JSONException
	{
		super(TYPE_INSTRUCTION_AFFECT_GRID, questionBuilder);
	}

	public AffectGridInstructionQuestion(Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<AffectGridInstructionQuestion> CREATOR = new Parcelable.Creator<AffectGridInstructionQuestion>()
	{
		public AffectGridInstructionQuestion createFromParcel(Parcel in)
		{
			return new AffectGridInstructionQuestion(in);
		}

		public AffectGridInstructionQuestion[] newArray(int size)
		{
			return new AffectGridInstructionQuestion[size];
		}
	};
}
