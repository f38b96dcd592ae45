/*
 * Binds the inherited instruction-grid screen to the tutorial layout, handing it the grid surface,
 * submit button, question text and instruction view. personalise is empty, so this screen adds no
 * behaviour of its own.
 */
package com.dallarex.emotionsense.survey.questions;

import android.widget.Button;
import android.widget.TextView;

import com.braleren.surveymanager.questions.InstructionGridActivity;
import com.braleren.surveymanager.surfaces.InstructionGridSurface;
import com.dallarex.emotionsense.R;

public class GridTutorialQuestion extends InstructionGridActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_grid_tutorial_screen;
	}

	@Override
	protected InstructionGridSurface getGridSurface() {
		return (InstructionGridSurface) findViewById(R.id.surfaceView);
	}

	@Override
	protected Button getSubmitButton() {
		return (Button) findViewById(R.id.submit_button);
	}

	@Override
	protected TextView getQuestionTextView() {
		// Question text goes into the view with id title, not questionText as on the other
		// question screens.
		return (TextView) findViewById(R.id.title);
	}

	@Override
	protected TextView getInstructionTextView() {
		return (TextView) findViewById(R.id.instruction);
	}

	@Override
	protected void personalise() {}

}
