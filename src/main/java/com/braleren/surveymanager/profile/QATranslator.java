/*
 * Maps one question and its answer to the values each feedback variable receives. Rating lists are
 * handled entry by entry, and every other question contributes its answer list under its own
 * variable.
 */
package com.braleren.surveymanager.profile;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.answers.RatingListAnswer;
import com.braleren.surveymanager.data.questions.AbstractQuestion;
import com.braleren.surveymanager.data.questions.RatingList;
import com.braleren.surveymanager.data.questions.RatingQuestion;

/**
 * Turns a scored question and its answer into variable values: the choices chosen, the grid
 * quadrant, or for a rating list each rating's description (under the list's variable and under
 * the entry's own variable, if it names one).
 */
public class QATranslator
{
	public static VariableAnswerMap getVariableValue(AbstractQuestion question, AbstractAnswer answer)
	{
		VariableAnswerMap map = new VariableAnswerMap();
		// Both the answer and the question must be of the list types. Otherwise the general branch
		// below is used.
		if (answer instanceof RatingListAnswer && question instanceof RatingList)
		{
			for (RatingAnswer rating : ((RatingListAnswer) answer).getRatings())
			{
				// The list's own variable collects every rating's description, so one answer can
				// add several values to it.
				if (question.includeInScoring())
				{
					map.add(question.getVariable(), rating.getAnswerDescription());
				}
				// Ratings whose id matches no entry, or whose entry is not scored, add only to the
				// list's variable.
				RatingQuestion entry = ((RatingList) question).getEntry(rating.getId());
				if (entry != null && entry.includeInScoring())
				{
					map.add(entry.getVariable(), rating.getAnswerDescription());
				}
			}
		}
		else if (question.includeInScoring())
		{
			for (String value : answer.getAnswerList())
			{
				map.add(question.getVariable(), value);
			}
		}
		return map;
	}
}
