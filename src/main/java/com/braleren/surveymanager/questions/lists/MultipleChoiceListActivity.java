package com.braleren.surveymanager.questions.lists;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.braleren.surveymanager.control.SurveyControl;
import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.StringListAnswer;
import com.braleren.surveymanager.data.questions.AbstractCategoricalQuestion;
import com.braleren.surveymanager.questions.AbstractQuestionActivity;

import java.util.ArrayList;

/**
 * List question whose selection state is one flag per choice in answerSelected, shared with the
 * adapter by reference.
 */
public abstract class MultipleChoiceListActivity extends AbstractQuestionActivity
{
	protected ChoiceListAdapter adapter;
	protected boolean[] answerSelected;
	protected AbstractCategoricalQuestion question;

	@Override
	public void onCreate( Bundle bundle )
	{
		super.onCreate( bundle );

		// Get the current stem and its attributes
		question = getIntent().getParcelableExtra( SurveyControl.CURRENT_QUESTION );

		// Create an array to keep track of the answers selected
		answerSelected = new boolean[question.getChoices().size()];
		// Starts with nothing selected. The array length fixes the number of choices that can be
		// clicked.
		for ( int i = 0; i < answerSelected.length; i++ )
			answerSelected[i] = false;

		// Load the options in the list
		initListView();

		personalise();
	}

	@Override
	protected String activityTag()
	{
		// These strings match the answer types built in getAnswer.
		return allowsOnlyOneAnswer() ? "categorical_single_choice" : "categorical_multi_choice";
	}

	protected void initListView()
	{
		// Find the correct ListView
		ListView lv = getListView();

		// Set the adapter.
		adapter = getAdapter();
		lv.setAdapter( adapter );

		setListOnClick( lv );
	}

	protected boolean hasSelectedAnswer()
	{
		boolean containsAnswer = false;
		for ( int i = 0; i < answerSelected.length; i++ )
		{
			if ( answerSelected[i] )
			{
				containsAnswer = true;
				break;
			}
		}
		return containsAnswer;
	}

	/**
	 * Sets up a basic OnClickListener. When an item is selected, it's record in the answerSelected array is switched to true. If we
	 * only allow one answer per question then all other selected items are made false.
	 * 
	 * @param lv
	 */
	protected void setListOnClick( ListView lv )
	{
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				if ( allowsOnlyOneAnswer() )
				{
					// Single choice: all flags are cleared first. Clicking the selected row keeps
					// it selected, so it cannot be deselected.
					for ( int i = 0; i < answerSelected.length; i++ )
						answerSelected[i] = false;

					answerSelected[position] = true;
				}
				else
				{
					// Multiple choice: each click toggles the row.
					answerSelected[position] = !( answerSelected[position] );
				}
				// Redraws the rows so getView reapplies the check boxes from answerSelected.
				adapter.notifyDataSetChanged();
			}
		} );
	}

	/**
	 * @return the ListView XML element that needs to be filled with AbstractList contents.
	 */
	protected abstract ListView getListView();

	/**
	 * Returns the adapter that allocates the data to each choice.
	 * 
	 * @return
	 */
	protected abstract ChoiceListAdapter getAdapter();

	/**
	 * @return true if only one answer can be selected, otherwise false.
	 */
	protected abstract boolean allowsOnlyOneAnswer();

	/**
	 * Loads the data of all the selected answers.
	 */
	@Override
	protected AbstractAnswer getAnswer()
	{
		ArrayList<String> choices = question.getChoices();
		ArrayList<String> details = question.getDetails();

		String type;
		if ( allowsOnlyOneAnswer() )
			type = "categorical_single_choice";
		else
			type = "categorical_multi_choice";
		StringListAnswer answer = new StringListAnswer( question.getId(), type );

		// Selected choices are added in list order, not click order.
		for ( int i = 0; i < answerSelected.length; i++ )
		{
			if ( answerSelected[i] )
			{
				String value = choices.get( i );
				String detail = null;
				// The details list may be shorter than the choices list
				if ( details != null && i < details.size() )
					detail = details.get( i );
				answer.add( value, detail );
			}

		}
		return answer;
	}

	@Override
	protected void toast( String text )
	{
		Toast.makeText( this, text, Toast.LENGTH_SHORT ).show();
	}

	/**
	 * Checks that at least one aswer is selected
	 */
	@Override
	protected void submit()
	{
		// Submission is blocked until at least one choice is selected. The message depends on
		// single or multiple choice.
		if ( hasSelectedAnswer() )
		{
			super.submit();
		}
		else if ( allowsOnlyOneAnswer() )
			toast( "Please select an answer." );
		else
			toast( "Please select at least one answer." );
	}

}
