/*
 * Shows the rating questions returned by a RandomSampleQuestion's selectQuestions() and collects
 * their ratings into a single list answer. Both methods read the question from the launching
 * intent. The ratings come from the inherited answers map, so addRatings must have added the
 * questions before getAnswer is called.
 */
package com.braleren.surveymanager.questions.lists;

import android.widget.LinearLayout;

import com.braleren.surveymanager.control.SurveyControl;
import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.answers.RatingListAnswer;
import com.braleren.surveymanager.data.questions.RandomSampleQuestion;
import com.braleren.surveymanager.data.questions.RatingQuestion;
import com.braleren.surveymanager.questions.AbstractRatingActivity;

public abstract class RandomSampleActivity extends AbstractRatingActivity
{
	/**
	 * Randomly selects a subset of questions and adds these to the layout.
	 */
	@Override
	protected void addRatings()
	{
		LinearLayout questionLayout = getBackgroundLayout();
		// selectQuestions() is called only here. getAnswer does not call it again, so the answer
		// holds whatever ratings the questions shown here produced.
		final RandomSampleQuestion questionSet = getIntent().getParcelableExtra( SurveyControl.CURRENT_QUESTION );
		for ( RatingQuestion question: questionSet.selectQuestions())
		{
			addRatingQuestion( questionLayout, question );
		}
	}

	@Override
	protected AbstractAnswer getAnswer()
	{
		final RandomSampleQuestion questionSet = getIntent().getParcelableExtra( SurveyControl.CURRENT_QUESTION );
		RatingListAnswer answerList = new RatingListAnswer( questionSet.getId(), "likert_list" );
		for ( RatingAnswer answer: answers.values() )
			answerList.add( answer );
		return answerList;
	}

	@Override
	protected String activityTag()
	{
		return "random_sample";
	}

}
