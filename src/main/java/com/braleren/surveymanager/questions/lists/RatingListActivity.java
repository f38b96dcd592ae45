/*
 * Shows every RatingQuestion of a RatingList, read from the launching intent, in the background
 * layout. The collected ratings are returned as one list answer typed "likert_list".
 */
package com.braleren.surveymanager.questions.lists;

import android.widget.LinearLayout;

import com.braleren.surveymanager.control.SurveyControl;
import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.answers.RatingListAnswer;
import com.braleren.surveymanager.data.questions.RatingList;
import com.braleren.surveymanager.data.questions.RatingQuestion;
import com.braleren.surveymanager.questions.AbstractRatingActivity;

public abstract class RatingListActivity extends AbstractRatingActivity
{
	/**
	 * Add the rating questions to the layout.
	 */
	@Override
	protected void addRatings()
	{
		LinearLayout questionLayout = getBackgroundLayout();
		final RatingList questionSet = getIntent().getParcelableExtra( SurveyControl.CURRENT_QUESTION );
		for ( RatingQuestion question: questionSet.getQuestions() )
		{
			addRatingQuestion( questionLayout, question );
		}
	}

	@Override
	protected AbstractAnswer getAnswer()
	{
		// The RatingList is unparcelled again from the intent rather than kept from addRatings.
		// Only its id is used here, and the ratings come from the inherited answers map in that
		// map's iteration order.
		final RatingList questionSet = getIntent().getParcelableExtra( SurveyControl.CURRENT_QUESTION );
		RatingListAnswer answerList = new RatingListAnswer( questionSet.getId(), "likert_list" );
		for ( RatingAnswer answer: answers.values() )
			answerList.add( answer );
		return answerList;
	}

	@Override
	protected String activityTag()
	{
		return "likert_list";
	}
	
}
