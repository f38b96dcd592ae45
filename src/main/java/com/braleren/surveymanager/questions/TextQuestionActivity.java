package com.braleren.surveymanager.questions;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.StringAnswer;
import com.braleren.surveymanager.data.questions.AbstractTextQuestion;

/**
 * Basic TextQuestion layout. The user enters a response in an EditText field.
 * The value of this field can be stored using {@link #store(String, String)}.
 * 
 */
public abstract class TextQuestionActivity extends AbstractQuestionActivity
{

	/**
	 * Personalises the layout and initialises any input hints.
	 * 
	 * @param bundle
	 */
	@Override
	public void onCreate( Bundle bundle )
	{
		// The answer field and currentQuestion are read only after the superclass has created the
		// activity.
		super.onCreate( bundle );

		final EditText answerField = getAnswerField();
		// A subclass may return null here. Hint setup is then skipped, but personalise still runs.
		if ( answerField != null )
		{
			final AbstractTextQuestion question = (AbstractTextQuestion) currentQuestion;

			// Initialise the hint
			String hint = question.getHint();
			if ( hint != null )
				answerField.setHint( hint );

		}

		personalise();
	}

	@Override
	protected String activityTag()
	{
		return "text_multi_line";
	}

	/**
	 * @return the EditText field that will be queried for an answer.
	 */
	protected abstract EditText getAnswerField();

	/**
	 * Returns the string response from the EditText field.
	 */
	@Override
	protected AbstractAnswer getAnswer()
	{
		return new StringAnswer( currentQuestion.getId(), getInputText() );
	}

	/**
	 * @return the text entered into the EditText field, or null if no such field is found.
	 */
	protected String getInputText()
	{
		// Stays null when there is no answer field, so getAnswer then builds a StringAnswer with a
		// null value.
		String output = null;
		final EditText answerField = getAnswerField();
		if ( answerField != null )
		{
			final Editable editable = answerField.getText();
			output = editable.toString();
		}
		return output;
	}

	/**
	 * Checks that the user enters some information into the EditText field, if no empty answer is allowed for this question.
	 * @return
	 */
	protected boolean inputOk()
	{
		// With no answer field, input is always accepted.
		boolean ok = true;
		final EditText answerField = getAnswerField();
		if ( answerField != null )
		{
			// Check the response and remove any unwanted characters.
			String text = getInputText();
			final AbstractTextQuestion question = (AbstractTextQuestion) currentQuestion;
			if ( text == null || text.length() == 0 )
			{
				if ( !question.emptyAnswerAllowed() )
				{
					toast( "The text field is empty!" );
					ok = false;
				}
			}
			else
			{
				// Remove new line characters
				text = text.replaceAll( "\n", "" );
				
				// Now is it supposed to be stored?
				String key = question.getStorageKey();
				// Only non-empty text reaches storage, so an allowed empty answer is never stored.
				if ( key != null )
				{
					store( key, text );
				}
			}

		}
		return ok;
	}

	/**
	 * Stores a response entered in an EditField.
	 * @param key
	 * @param value
	 */
	protected abstract void store( String key, String value );

	@Override
	protected void toast( String text )
	{
		Toast.makeText( this, text, Toast.LENGTH_LONG ).show();
	}
	
	@Override
	protected void submit()
	{
		// inputOk also stores the text as a side effect, so every accepted submit stores it again.
		if (inputOk())
		{
			super.submit();
		}
	}

}
