/*
 * Checks survey answers: a list holding every answer kind survives a Parcel round trip and then
 * produces the same JSON as each answer gives on its own; free text is cleaned; and affect grid
 * positions map to quadrants. The parcel and choices helpers come from QuestionListTest.
 */
package com.braleren.surveymanager.data;

import static com.braleren.surveymanager.data.QuestionListTest.parcel;
import static org.junit.Assert.assertEquals;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.AffectGridAnswer;
import com.braleren.surveymanager.data.answers.NullAnswer;
import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.answers.RatingListAnswer;
import com.braleren.surveymanager.data.answers.StringAnswer;
import com.braleren.surveymanager.data.answers.StringListAnswer;
import com.braleren.surveymanager.data.answers.UserAccountAnswer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswersTest
{
	@Test
	public void answersSurviveParcelAndGiveTheLoggedJSON() throws Exception
	{
		StringListAnswer choices = QuestionListTest.choices("Home", "Work");
		RatingAnswer rating = new RatingAnswer("ideal", 6, "Agree");
		rating.setAnswer(7, "Strongly agree", true);
		RatingListAnswer ratings = new RatingListAnswer("life", "likert_list");
		ratings.add(rating);
		// The null entry is dropped: the logged rating list further down holds one entry.
		ratings.add(null);
		AbstractAnswer[] all = { new AffectGridAnswer("mood", 75.5, 20.0, 100, 80), choices, ratings,
				new StringAnswer("name", "Ann"), new UserAccountAnswer("account", "Ann", "ann@example.org"),
				new NullAnswer("consent", "instruction_multi_line") };
		AnswerList list = new AnswerList();
		for (AbstractAnswer answer : all)
		{
			// Every answer gets the same three times, so the per-answer JSON and the logged list
			// agree; the last value, 2000, comes back as finishTime.
			answer.setTime(1000, 1500, 2000);
			list.add(answer);
		}
		list = parcel(list);
		JSONArray logged = list.toJSON().getJSONArray("answers");
		assertEquals(all.length, logged.length());
		for (int i = 0; i < all.length; i++)
		{
			assertEquals(all[i].toJSON().toString(), logged.getJSONObject(i).toString());
			// Looking each id up in the answer map after the round trip shows that parceling keeps
			// the concrete answer class.
			assertEquals(all[i].getClass(), list.getAnswerMap().get(all[i].getId()).getClass());
		}

		JSONObject grid = logged.getJSONObject(0);
		// x 75.5 of 100 lies right of the middle and y 20 of 80 lies in the upper half, where low
		// y means aroused, so the grid gives positive_aroused.
		assertEquals("positive_aroused", grid.getString("answer"));
		assertEquals(75.5, grid.getDouble("x_value"), 0);
		assertEquals(2000, grid.getLong("finishTime"));
		assertEquals("[\"Home\",\"Work\"]", logged.getJSONObject(1).getJSONArray("answer").toString());
		JSONObject nested = logged.getJSONObject(2).getJSONArray("answer").getJSONObject(0);
		assertEquals(1, logged.getJSONObject(2).getJSONArray("answer").length());
		// The nested entry logs as likert_entry and carries the values from setAnswer, rating 7
		// and "Strongly agree", rather than the constructor's 6 and "Agree".
		assertEquals("{\"question_id\":\"ideal\",\"question_type\":\"likert_entry\",\"answer\":\"Strongly agree\",\"rating\":7,\"touched\":true}",
				nested.toString());
		assertEquals("ann@example.org", logged.getJSONObject(4).getString("accountName"));
	}

	@Test
	public void stringAnswerStripsQuotesAndTrims()
	{
		// The apostrophe and the double quotes are removed and the outer spaces trimmed: "  it's a
		// \"test\" " becomes "its a test".
		assertEquals("its a test", new StringAnswer("q", "  it's a \"test\" ").getAnswerList().get(0));
	}

	/** Midlines fall to the negative and unaroused sides; low y is aroused. */
	@Test
	public void affectGridQuadrants()
	{
		// On a 10 by 10 grid the midline is 5.0: x 5.0 counts as negative and y 5.0 as unaroused,
		// while 5.1 tips to positive and 4.9 to aroused.
		assertEquals(AffectGridAnswer.QUADRANT_NEGATIVE_UNAROUSED, quadrant(5.0, 5.0));
		assertEquals(AffectGridAnswer.QUADRANT_POSITIVE_UNAROUSED, quadrant(5.1, 5.0));
		assertEquals(AffectGridAnswer.QUADRANT_POSITIVE_AROUSED, quadrant(5.1, 4.9));
		assertEquals(AffectGridAnswer.QUADRANT_NEGATIVE_AROUSED, quadrant(0, 4.9));
	}

	private static String quadrant(double x, double y)
	{
		// The quadrant is read from the parceled copy, so it must survive the round trip.
		return parcel(new AffectGridAnswer("g", x, y, 10, 10)).getAnswerList().get(0);
	}
}
