package com.braleren.surveymanager.questions.lists;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.braleren.surveymanager.data.questions.AbstractCategoricalQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for multiple choice questions.  This does the following:
 * - Load the data from the question's choices and details list arrays.
 * - Allocate these arrays in a multi-choice list
 * - Highlight answers (passed in as an array of booleans)
 * - Load the optional detailed description underneath each choice.
 * 
 * See {@link #getAnswerTextView(View)}, {@link #getDetailTextView(View)} and
 * {@link #getCheckBox(View)} for how to position the question text.
 * 
 */
public abstract class ChoiceListAdapter extends SimpleAdapter
{
	/**
	 * The caller's array is held by reference and indexed by list position. It must have at least
	 * one entry per choice.
	 */
	private final boolean[] answerSelected;

	private static final String answerText = "titleText";
	private static final String detailText = "detailText";
	/**
	 * Keys bind in order to the view ids in "to": titleText to to[0], detailText to to[1].
	 */
	private static final String[] from = { answerText, detailText };

	protected List<Map<String, String>> data;

	public ChoiceListAdapter( Context context, AbstractCategoricalQuestion question, int resource, int[] to, boolean[] selected )
	{
		super( context, loadData( question ), resource, from, to );
		answerSelected = selected;
	}

	private static List<Map<String, String>> loadData( AbstractCategoricalQuestion question )
	{
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		ArrayList<String> answers = question.getChoices();
		ArrayList<String> details = question.getDetails();
		// One row per choice. A details list shorter than the choices leaves later rows without a
		// detailText key, and SimpleAdapter binds those as empty text.
		for ( int i = 0; i < answers.size(); i++ )
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put( answerText, answers.get( i ) );
			if ( details != null )
			{
				try
				{
					map.put( detailText, details.get( i ) );
				}
				catch ( IndexOutOfBoundsException e )
				{
					// no detail
				}
			}
			data.add( map );
		}
		return data;
	}

	/**
	 * Sets up the Answer and selected TextViews, and loads the detailed text
	 * from the details array.
	 */
	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// Call the default implementation for this SimpleAdapter.
		View v = super.getView( position, convertView, parent );

		// Hide the detail TextView if there is no detail in the SimpleAdapter.
		TextView textView = getDetailTextView( v );
		// An empty detail view is hidden so rows without details show only the answer text. A
		// recycled row that was hidden is shown again when its new choice has a detail.
		if ( textView != null && textView.getText().length() == 0 )
		{
			textView.setVisibility( View.GONE );
			textView = getDetailTextView( v );
			textView.setPadding( textView.getPaddingLeft(), 20, textView.getPaddingRight(), 20 );
		}
		else if ( textView != null )
			textView.setVisibility( View.VISIBLE );

		// Render the answer text as HTML if it contains markup
		textView = getAnswerTextView( v );
		String text = textView.getText().toString();
		// Only text containing '<' is parsed as HTML. Plain text is left as SimpleAdapter bound
		// it.
		if ( text.contains( "<" ) )
			textView.setText( Html.fromHtml( text ) );

		// Is this item selected?
		CheckBox selected = getCheckBox( v );
		// Rows are redrawn from answerSelected, so the check state follows clicks after
		// notifyDataSetChanged.
		if ( selected != null )
			selected.setChecked( answerSelected[position] );

		return v;

	}

	/**
	 * Returns the main TextView in which the answer text appears.
	 * @param parent
	 * @return
	 */
	protected abstract TextView getAnswerTextView( View parent );

	/**
	 * Returns the optional TextView which provides a longer, detailed description of the answer.
	 * @param parent
	 * @return
	 */
	protected abstract TextView getDetailTextView( View parent );
	
	/**
	 * Returns the CheckBox, if used, that appears on the right-hand side of the each answer.
	 * @param parent
	 * @return
	 */
	protected abstract CheckBox getCheckBox(View parent);
}
