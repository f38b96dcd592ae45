/*
 * Supplies the layout and views for the inherited random-sample question list. It gives the screen
 * layout, the background layout that holds the rows, and a freshly inflated slider row layout. It
 * also gives the title, seek bar and value label found inside a row.
 */
package com.dallarex.emotionsense.survey.questions;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braleren.surveymanager.questions.lists.RandomSampleActivity;
import com.dallarex.emotionsense.R;

public class RandomSampleListActivity extends RandomSampleActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_question_likert_list;
	}

	@Override
	protected LinearLayout getBackgroundLayout() {
		return (LinearLayout) findViewById(R.id.questionLayout);
	}

	@Override
	protected LinearLayout getRatingQuestionLayout(boolean stacked) {
		// stacked picks slidebar_question_stacked over slidebar_question. Each call inflates a new
		// layout with a null parent, so it comes back unattached and must be added to a parent by
		// the caller.
		if(stacked) {
			return (LinearLayout) View.inflate(this, R.layout.slidebar_question_stacked, null);
		}
		else {
			return (LinearLayout) View.inflate(this, R.layout.slidebar_question, null);
		}
	}

	@Override
	protected TextView getRatingTitle(View layout) {
		// These row lookups search only within the given row layout, so each row's own views are
		// found even though ids repeat across rows.
		return (TextView) layout.findViewById(R.id.questionText);
	}

	@Override
	protected TextView getMaxLabelTextView(View layout) {
		// No max or min label views are supplied for the rows.
		return null;
	}

	@Override
	protected TextView getMinLabelTextView(View layout) {
		return null;
	}

	@Override
	protected SeekBar getRatingSeekBar(View layout) {
		return (SeekBar) layout.findViewById(R.id.answerSeekBar);
	}

	@Override
	protected TextView getRatingLabelTextView(View layout) {
		return (TextView) layout.findViewById(R.id.valueText);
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

}
