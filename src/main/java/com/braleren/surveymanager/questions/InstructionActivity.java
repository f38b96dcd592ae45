/*
 * A screen that shows an instruction question's directions and submits an answer with no content,
 * so the survey can move on.
 */
package com.braleren.surveymanager.questions;

import android.os.Bundle;
import android.widget.TextView;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.NullAnswer;
import com.braleren.surveymanager.data.questions.AbstractInstructionQuestion;

/**
 * Shows an instruction; submit goes on with an empty answer.
 */
public abstract class InstructionActivity extends AbstractQuestionActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView instruction = getInstructionTextView();
		if (instruction != null)
		{
			// The cast requires the intent's question to be an AbstractInstructionQuestion.
			instruction.setText(((AbstractInstructionQuestion) currentQuestion).getDirections());
		}
		personalise();
	}

	protected abstract TextView getInstructionTextView();

	@Override
	protected AbstractAnswer getAnswer()
	{
		// The answer carries only the question's id and type.
		return new NullAnswer(currentQuestion.getId(), currentQuestion.getType());
	}

	@Override
	protected String activityTag()
	{
		// The log tag is the question's type string, so each kind of instruction is logged under
		// its own type.
		return currentQuestion.getType();
	}
}
