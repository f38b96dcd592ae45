/*
 * Shared base for the category list screens. It supplies the list screen layout, its list view,
 * submit button and question text, and builds a ChoiceListAdapter over the current question and
 * the answerSelected flags. Subclasses only decide whether one or several answers may be chosen.
 */
package com.dallarex.emotionsense.survey.questions.lists;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braleren.surveymanager.data.questions.AbstractCategoricalQuestion;
import com.braleren.surveymanager.questions.lists.MultipleChoiceListActivity;
import com.dallarex.emotionsense.R;

public abstract class AbstractListActivity extends MultipleChoiceListActivity {

	@Override
	protected ListView getListView() {
		return (ListView) findViewById(R.id.listView);
	}

	@Override
	protected ChoiceListAdapter getAdapter() {
		// A new adapter is built on each call. The cast requires currentQuestion to be an
		// AbstractCategoricalQuestion, or a ClassCastException is thrown.
		return new ChoiceListAdapter(this, (AbstractCategoricalQuestion) currentQuestion, answerSelected);
	}

	@Override
	protected Button getSubmitButton() {
		return (Button) findViewById(R.id.submit_button);
	}

	@Override
	protected TextView getQuestionTextView() {
		return (TextView) findViewById(R.id.questionText);
	}

	@Override
	protected void personalise() {}

	@Override
	protected int getLayout() {
		return R.layout.activity_list_screen;
	}
}
