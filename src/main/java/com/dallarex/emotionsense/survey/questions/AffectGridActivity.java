/*
 * Fits the inherited affect-grid question screen to this app's layout. The overrides hand back the
 * grid surface, submit button, question text and eight edge labels, each found by view id, and a
 * help button opens the grid tutorial. Submission is gated: the inherited submit runs only when
 * the surface reports that the touch fell within its bounds, and otherwise the user is asked
 * whether to take the tutorial survey.
 */
package com.dallarex.emotionsense.survey.questions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braleren.surveymanager.surfaces.AffectGridSurface;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.constants.Assets;
import com.dallarex.emotionsense.tutorial.GridTutorialActivity;

import java.util.HashMap;

public class AffectGridActivity extends com.braleren.surveymanager.questions.AffectGridActivity {

	@Override
	protected AffectGridSurface getGridSurface() {
		return (AffectGridSurface) findViewById(R.id.surfaceView);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_question_affect_grid;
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
		Button helpButton = (Button) findViewById(R.id.help_button);
		helpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AffectGridActivity.this, GridTutorialActivity.class));
			}
		});
	}

	@Override
	protected void submit() {
		// surface is the inherited grid field. When touchWithinBounds is false, nothing is
		// submitted and the tutorial dialog is shown instead, so the user stays on this question.
		if (this.surface.touchWithinBounds())
			super.submit();
		else
			showTutorialAlert();
	}

	/**
	 * Yes passes Assets.TUTORIAL_GRID_FILE to the inherited startSurvey. No has an empty listener,
	 * so the dialog simply closes and the grid answer can be retried.
	 */
	private void showTutorialAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tutorialRatingTitle);
		builder.setMessage(R.string.tutorialAlertMessage);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

	        public void onClick(DialogInterface dialog, int which) {
	        	startSurvey(Assets.TUTORIAL_GRID_FILE);
	        }
	    });
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

	        public void onClick(DialogInterface dialog, int which) {
	        }
	    });
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected HashMap<String, TextView> getGridLabelTextViews() {
		// Each key is the same name as the view id it maps to, so a label is picked by its grid
		// position. The keys are the four corners plus top, bottom, left and right.
		HashMap<String, TextView> labelMap = new HashMap<String, TextView>();
		labelMap.put("top_left_label", (TextView) findViewById(R.id.top_left_label));
		labelMap.put("top_right_label", (TextView) findViewById(R.id.top_right_label));
		labelMap.put("left_label", (TextView) findViewById(R.id.left_label));
		labelMap.put("right_label", (TextView) findViewById(R.id.right_label));
		labelMap.put("bottom_left_label", (TextView) findViewById(R.id.bottom_left_label));
		labelMap.put("bottom_right_label", (TextView) findViewById(R.id.bottom_right_label));
		labelMap.put("top_label", (TextView) findViewById(R.id.top_label));
		labelMap.put("bottom_label", (TextView) findViewById(R.id.bottom_label));
		return labelMap;
	}
}
