/*
 * Shows an instruction question in the tutorial layout and then turns its instruction text into
 * formatted, clickable content.
 */
package com.dallarex.emotionsense.survey.questions;

import android.text.Html;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.TextView;

import com.braleren.surveymanager.questions.InstructionActivity;
import com.dallarex.emotionsense.R;

public class InstructionMultiActivity extends InstructionActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_question_tutorial;
	}

	@Override
	protected TextView getInstructionTextView() {
		return (TextView) findViewById(R.id.instruction);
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
	protected void personalise() {
		// Reads back the text the instruction view already holds and parses it as HTML so tags
		// become styling. Linkify.ALL then turns web addresses, emails, phone numbers and map
		// addresses in it into links.
		TextView textView = (TextView) findViewById(R.id.instruction);
		String text = textView.getText().toString();
		textView.setText(Html.fromHtml(text));
		Linkify.addLinks(textView, Linkify.ALL);
	}

}
