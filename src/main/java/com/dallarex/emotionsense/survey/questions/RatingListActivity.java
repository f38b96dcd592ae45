/*
 * Supplies the layout and views for the inherited rating-list question, using the same screen and
 * row layouts as the random-sample list. Rows are inflated fresh and their title, seek bar and
 * value label are found inside each row.
 */
package com.dallarex.emotionsense.survey.questions;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallarex.emotionsense.R;

public class RatingListActivity extends com.braleren.surveymanager.questions.lists.RatingListActivity {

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
		// stacked chooses slidebar_question_stacked, otherwise slidebar_question. The null parent
		// means the inflated row is returned unattached.
		if(stacked) {
			return (LinearLayout) View.inflate(this, R.layout.slidebar_question_stacked, null);
		}
		else {
			return (LinearLayout) View.inflate(this, R.layout.slidebar_question, null);
		}
	}

	@Override
	protected TextView getRatingTitle(View layout) {
		// Lookups run within the row layout, not the activity, so repeated ids resolve to that
		// row's views.
		return (TextView) layout.findViewById(R.id.questionText);
	}

	@Override
	protected TextView getMaxLabelTextView(View layout) {
		// No max or min label views are supplied for rows.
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
