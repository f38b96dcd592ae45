/*
 * Binds choice rows to the list_item_checked layout. Answer text is mapped into R.id.answerText,
 * and the row's answer text and checkbox views are handed out on request.
 */
package com.dallarex.emotionsense.survey.questions.lists;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braleren.surveymanager.data.questions.AbstractCategoricalQuestion;
import com.dallarex.emotionsense.R;

public class ChoiceListAdapter extends com.braleren.surveymanager.questions.lists.ChoiceListAdapter {

	/**
	 * Target view ids passed to the inherited adapter; the single entry is the answer text view.
	 */
	private static final int[] to = new int[] { R.id.answerText };

	public ChoiceListAdapter(Context context, AbstractCategoricalQuestion question, boolean[] answerSelected) {
		super(context, question, R.layout.list_item_checked, to, answerSelected);
	}
	
	@Override
	protected TextView getDetailTextView(View convertView) {
		// Rows in this layout have no detail text view, so none is supplied.
		return null;
	}

	@Override
	protected TextView getAnswerTextView(View convertView) {
		return (TextView) convertView.findViewById(R.id.answerText);
	}

	@Override
	protected CheckBox getCheckBox(View convertView) {
		return (CheckBox) convertView.findViewById(R.id.answerCheckbox);
	}

}
