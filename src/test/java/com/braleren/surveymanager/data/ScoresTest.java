/*
 * Checks scoring: answering a question adds to a SurveyFeedback's per-variable score and share of
 * maximum, feedback survives both a JSON and a Parcel round trip, and QATranslator reports the
 * answer values per variable.
 */
package com.braleren.surveymanager.data;

import static com.braleren.surveymanager.data.QuestionListTest.load;
import static com.braleren.surveymanager.data.QuestionListTest.parcel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braleren.surveymanager.data.answers.AffectGridAnswer;
import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.answers.RatingListAnswer;
import com.braleren.surveymanager.data.questions.AbstractQuestion;
import com.braleren.surveymanager.data.questions.AffectGridQuestion;
import com.braleren.surveymanager.data.questions.MultipleChoiceQuestion;
import com.braleren.surveymanager.data.questions.SingleChoiceQuestion;
import com.braleren.surveymanager.data.score.SurveyFeedback;
import com.braleren.surveymanager.profile.QATranslator;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest
{
	@Test
	public void scoredSurveyGivesFeedbackThatSurvivesJSONAndParcel() throws Exception
	{
		QuestionList list = load("user_life_satisfaction.json");
		AbstractQuestion life = list.getQuestions().get("life");
		RatingListAnswer answer = new RatingListAnswer("life", "likert_list");
		// The asserted score of 21 at a share of 0.7 means this variable's maximum is 30.
		int[] values = { 7, 6, 5, 7, 1 };
		String[] ids = { "ideal", "conditions", "satisfied", "important", "change" };
		for (int i = 0; i < ids.length; i++)
		{
			answer.add(new RatingAnswer(ids[i], values[i], "x"));
		}
		SurveyFeedback feedback = list.getFeedback();
		assertTrue(life.includeInScoring());
		life.updateScores(feedback, answer, false);

		// The feedback goes out to a JSON string, back to an object and then through a Parcel, so
		// one copy checks both round trips.
		SurveyFeedback copy = parcel(new SurveyFeedback(new JSONObject(feedback.toJSON().toString())));
		assertEquals(Collections.singletonList("Life Satisfaction"), copy.getVariables());
		assertEquals(21, copy.getScore("Life Satisfaction"), 0);
		assertEquals(0.7, copy.getShareOfMaximum("Life Satisfaction"), 1e-9);
		assertEquals("Above average", copy.getText("Life Satisfaction"));
		assertEquals("Life Satisfaction", copy.getVariableTitle("Life Satisfaction"));
		assertEquals("Your satisfaction with life", copy.getTitle());
		assertTrue(copy.getDescription("Life Satisfaction").startsWith("How satisfied"));
		// The variable's value lists each rating's label in entry order, here "x" five times.
		assertEquals(Arrays.asList("x", "x", "x", "x", "x"),
				QATranslator.getVariableValue(life, answer).getResponseMap().get("Life Satisfaction"));
	}

	@Test
	public void choiceScoresAndVariableValues() throws Exception
	{
		String json = "{\"question_id\": \"q\", \"question_text\": \"?\", \"question_type\": \"x\", \"choices\": [\"a\", \"b\", \"c\"],"
				+ " \"feedback_variable\": \"v\", \"feedback_scores\": [\"1\", \"-2\", \"3\"], \"next_question\": {\"default\": \"end\"}}";
		SurveyFeedback feedback = new SurveyFeedback(new JSONObject());
		new SingleChoiceQuestion(new JSONObject(json)).updateScores(feedback, QuestionListTest.choices("c"), false);
		new MultipleChoiceQuestion(new JSONObject(json)).updateScores(feedback, QuestionListTest.choices("a", "b"), false);
		assertEquals(2, feedback.getScore("v"), 0);
		// The asserted share of 2/7 puts this variable's maximum at 7 after both questions.
		assertEquals(2 / 7.0, feedback.getShareOfMaximum("v"), 1e-9);
		// Without feedback text for the variable, getText returns an empty string.
		assertEquals("", feedback.getText("v"));

		// A variable without scores only names the answer.
		AbstractQuestion location = load("esm_time_of_day.json").getQuestions().get("location");
		location.updateScores(feedback, QuestionListTest.choices("Work"), false);
		// Still only "v": scoring a question whose variable has no scores adds no variable to the
		// feedback.
		assertEquals(Collections.singletonList("v"), feedback.getVariables());
		assertEquals(Collections.singletonList("Work"),
				QATranslator.getVariableValue(location, QuestionListTest.choices("Work")).getResponseMap().get("Location"));

		AbstractQuestion grid = new AffectGridQuestion(new JSONObject("{\"question_id\": \"g\", \"question_text\": \"?\","
				+ " \"question_type\": \"x\", \"feedback_variable\": \"Mood\", \"next_question\": {\"default\": \"end\"}}"));
		AffectGridAnswer touch = new AffectGridAnswer("g", 30, 10, 120, 100);
		grid.updateScores(feedback, touch, false);
		// 0.25 equals 30/120, the touch's share of the grid width.
		assertEquals(0.25, feedback.getShareOfMaximum("Mood"), 1e-9);
		// x 30 of 120 is left of the middle and y 10 of 100 is in the upper half, so the touch
		// reads as negative and aroused.
		assertEquals(Collections.singletonList(AffectGridAnswer.QUADRANT_NEGATIVE_AROUSED),
				QATranslator.getVariableValue(grid, touch).getResponseMap().get("Mood"));
	}
}
