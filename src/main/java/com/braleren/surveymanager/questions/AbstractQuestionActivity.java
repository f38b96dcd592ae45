/*
 * The base of every question screen. onCreate reads the question and the SurveyControl from the
 * intent, sets the layout, and fills in the optional question text and submit button. Submitting
 * stamps the subclass's answer with times and hands it to the control. Each screen is started for
 * a result, and a result from the next screen is passed straight back, so the chain of question
 * screens unwinds when the survey ends.
 */
package com.braleren.surveymanager.questions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braleren.surveymanager.control.SurveyControl;
import com.braleren.surveymanager.data.QuestionList;
import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.questions.AbstractQuestion;

/**
 * One question of a running survey. Its intent holds the question ({@code current_question}) and
 * the survey's control; the screen shows the question text and a submit button, and submit hands
 * {@link #getAnswer()} to the control, which goes on to the next question or ends the survey (see
 * {@link SurveyControl}). Subclasses set up their own views in onCreate and then call
 * {@link #personalise()}.
 */
public abstract class AbstractQuestionActivity extends Activity
{
	protected AbstractQuestion currentQuestion;
	protected SurveyControl control;

	/**
	 * createTime is set once per activity instance. resumeTime is reset on each resume, so it
	 * marks the last return to the screen.
	 */
	private long createTime;
	private long resumeTime;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createTime = System.currentTimeMillis();
		Intent intent = getIntent();
		// The intent must carry both extras under SurveyControl's keys. Both are used without a
		// null check.
		currentQuestion = intent.getParcelableExtra(SurveyControl.CURRENT_QUESTION);
		control = intent.getParcelableExtra(SurveyControl.SURVEY_CONTROL);
		// The layout is set before the view getters below, which look up views in it.
		setContentView(getLayout());

		TextView questionText = getQuestionTextView();
		// A layout may omit the question text or the submit button; the getters then return null
		// and that step is skipped.
		if (questionText != null)
		{
			questionText.setText(currentQuestion.getText());
		}
		Button submitButton = getSubmitButton();
		if (submitButton != null)
		{
			// A null button text keeps the label defined in the layout.
			if (currentQuestion.getButtonText() != null)
			{
				submitButton.setText(currentQuestion.getButtonText());
			}
			submitButton.setOnClickListener(getButtonListener());
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		resumeTime = System.currentTimeMillis();
	}

	/**
	 * Subclasses can override this to change what the button does, for example to check the answer
	 * before calling submit.
	 */
	protected View.OnClickListener getButtonListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				submit();
			}
		};
	}

	/**
	 * Records the answer and moves the survey on.
	 */
	protected void submit()
	{
		AbstractAnswer answer = getAnswer();
		// The answer gets the creation time, the last resume time and the submit time.
		answer.setTime(createTime, resumeTime, System.currentTimeMillis());
		Log.d(activityTag(), "Answered " + currentQuestion.getId());
		control.questionAnswered(this, currentQuestion, answer);
	}

	/**
	 * Runs another survey from this screen, which stays on its question meanwhile; a survey that
	 * can't be loaded is toasted.
	 */
	protected void startSurvey(String surveyFile)
	{
		try
		{
			// The new survey is built from the named file and started on top of this screen. A
			// loading failure, such as a missing or malformed file, ends in the catch below.
			control.newSurvey(this, new QuestionList(this, surveyFile)).startInnerSurvey();
		}
		catch (Exception e)
		{
			toast(e.getMessage());
		}
	}

	/**
	 * The result of the next question comes back here and is passed on to this screen's starter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from survey screens are passed on. After finish, the starter receives the
		// same code and data in turn.
		if (requestCode == SurveyControl.SURVEY_REQUEST)
		{
			setResult(resultCode, data);
			finish();
		}
	}

	protected void toast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected abstract int getLayout();

	protected abstract Button getSubmitButton();

	protected abstract TextView getQuestionTextView();

	protected abstract AbstractAnswer getAnswer();

	/**
	 * Called by each subclass at the end of its own onCreate, once all views are filled.
	 */
	protected abstract void personalise();

	protected abstract String activityTag();
}
