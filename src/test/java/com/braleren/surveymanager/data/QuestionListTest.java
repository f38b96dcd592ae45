/*
 * Loads the named survey files through QuestionList and checks their questions, their branching,
 * their Parcel round trip and the error messages for malformed JSON. It also holds shared helpers:
 * load reads a file through the Robolectric application, parcel copies any Parcelable through a
 * Parcel, and choices and ratings build answers for navigation checks. AnswersTest and ScoresTest
 * import these helpers.
 */
package com.braleren.surveymanager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.AffectGridAnswer;
import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.answers.RatingListAnswer;
import com.braleren.surveymanager.data.answers.StringListAnswer;
import com.braleren.surveymanager.data.questions.AbstractQuestion;
import com.braleren.surveymanager.data.questions.AffectGridQuestion;
import com.braleren.surveymanager.data.questions.MultipleChoiceQuestion;
import com.braleren.surveymanager.data.questions.RandomSampleQuestion;
import com.braleren.surveymanager.data.questions.RatingList;

import java.util.HashSet;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionListTest
{
	/**
	 * The files walked by the link test; its count of distinct question types depends on exactly
	 * this set.
	 */
	static final String[] SURVEYS = { "app-consent.json", "tutorial-grid.json", "tutorial-sensors.json",
			"esm_time_of_day.json", "esm_emotion_long.json", "user_life_satisfaction.json" };

	static QuestionList load(String file) throws Exception
	{
		return new QuestionList(RuntimeEnvironment.getApplication(), file);
	}

	@SuppressWarnings("unchecked")
	static <T extends Parcelable> T parcel(T value)
	{
		// writeParcelable records the class along with the contents, and setDataPosition(0)
		// rewinds before reading, so the result is a new object rebuilt from the written bytes,
		// using the value's own class loader to find that class.
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(value, 0);
		parcel.setDataPosition(0);
		T copy = (T) parcel.readParcelable(value.getClass().getClassLoader());
		parcel.recycle();
		return copy;
	}

	@Test
	public void surveyFileLoadsItsQuestionsAndSurvivesParcel() throws Exception
	{
		// The whole list is parceled, so the assertions below check that its questions and their
		// fields survive the round trip.
		QuestionList list = parcel(load("esm_emotion_long.json"));
		assertEquals("esm_emotion_long.json", list.getIdentifier());
		assertEquals("mood", list.getFirstQuestionId());
		AffectGridQuestion grid = (AffectGridQuestion) list.getQuestions().get("mood");
		assertEquals("How do you feel right now?", grid.getText());
		assertEquals("Excited", grid.getLabel("top_right_label"));
		MultipleChoiceQuestion emotions = (MultipleChoiceQuestion) list.getQuestions().get("emotions");
		assertEquals("Content", emotions.getChoices().get(5));
		assertEquals("at ease, satisfied", emotions.getDetails().get(5));
		// An answer with no choices matches no condition and takes the default next question,
		// "feelings".
		assertEquals("feelings", emotions.getNextQuestionId(new StringListAnswer("emotions", "categorical_multi_choice")));
		RandomSampleQuestion sample = (RandomSampleQuestion) list.getQuestions().get("feelings");
		// selectQuestions picks 2 of the 4 questions it holds.
		assertEquals(2, sample.selectQuestions().size());
		assertEquals(4, sample.getQuestions().size());
		assertEquals("Quite a bit", sample.getQuestions().get(0).getLabel(3));
		// This file carries no scoring, so no feedback object is built.
		assertNull(list.getFeedback());
	}

	/** Every mapped type appears, and every next id is a question of the same file or "end". */
	@Test
	public void everySurveyFileLoadsAndLinks() throws Exception
	{
		HashSet<String> types = new HashSet<String>();
		for (String file : SURVEYS)
		{
			QuestionList list = load(file);
			for (AbstractQuestion question : list.getQuestions().values())
			{
				types.add(question.getType());
				// RatingList questions get an empty rating list answer and all others a null
				// answer, so each question's default path is followed.
				String next = question.getNextQuestionId(question instanceof RatingList
						? new RatingListAnswer(question.getId(), "likert_list") : null);
				assertTrue(file + " " + next, next.equals("end") || list.getQuestions().containsKey(next));
			}
		}
		// Eight distinct question types across the six files; adding a type to any listed file
		// changes this count.
		assertEquals(8, types.size());
	}

	@Test
	public void invalidFilesFailWithTheirReason()
	{
		// The "slider" case also lacks next_question, yet the reported error is the unknown type,
		// so the type is checked first; the last case shows that conditions alone do not replace
		// "default".
		assertFails("{\"questions\": [{\"question_id\": \"a\", \"question_type\": \"categorical_single_choice\","
				+ " \"question_text\": \"?\", \"next_question\": {\"default\": \"end\"}}]}", "Missing required field \"choices\"");
		assertFails("{\"questions\": [{\"question_id\": \"a\", \"question_type\": \"slider\", \"question_text\": \"?\"}]}",
				"Unknown question type \"slider\"");
		assertFails("{\"questions\": [{\"question_id\": \"a\", \"question_type\": \"affect_grid\", \"question_text\": \"?\","
				+ " \"next_question\": {\"conditions\": []}}]}", "Missing required field \"default\"");
	}

	private static void assertFails(String json, String message)
	{
		try
		{
			// This constructor parses the given JSON string directly, with no context.
			new QuestionList("bad.json", json);
			// Reached only when no exception was thrown; the expected reason becomes the failure
			// message.
			fail(message);
		}
		catch (JSONException e)
		{
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void navigationFollowsConditionsOrDefault() throws Exception
	{
		QuestionList esm = load("esm_emotion_long.json");
		AbstractQuestion grid = parcel(esm.getQuestions().get("mood"));
		assertEquals("cause", grid.getNextQuestionId(new AffectGridAnswer("mood", 10, 10, 100, 100)));
		// The two touches differ only in x, 10 versus 90 of 100, so the file's branch for this
		// question turns on the horizontal side of the grid.
		assertEquals("emotions", grid.getNextQuestionId(new AffectGridAnswer("mood", 90, 10, 100, 100)));
		// "cause" given a null answer follows its default to "emotions".
		assertEquals("emotions", esm.getQuestions().get("cause").getNextQuestionId(null));

		String json = "{\"question_id\": \"q\", \"question_type\": \"categorical_multi_choice\", \"question_text\": \"?\","
				+ " \"choices\": [\"a\", \"b\", \"c\"], \"next_question\": {\"default\": \"d\", \"conditions\": ["
				+ "{\"if_answer\": [\"a\", \"b\"], \"go_to\": \"ab\"}, {\"if_answer\": [\"a\"], \"go_to\": \"a\"}]}}";
		AbstractQuestion multi = parcel(new MultipleChoiceQuestion(new org.json.JSONObject(json)));
		// The choice order does not matter and the set must match exactly: {b, a} matches the
		// first condition, {a} only the second, {a, c} neither, so it falls to "d" as a null
		// answer does.
		assertEquals("ab", multi.getNextQuestionId(choices("b", "a")));
		assertEquals("a", multi.getNextQuestionId(choices("a")));
		assertEquals("d", multi.getNextQuestionId(choices("a", "c")));
		assertEquals("d", multi.getNextQuestionId(null));

		AbstractQuestion life = parcel(load("user_life_satisfaction.json").getQuestions().get("life"));
		// Every rating is built with the value 1, so these different outcomes are decided by the
		// entry ids and labels alone.
		assertEquals("support", life.getNextQuestionId(ratings("life", "ideal", "Agree", "satisfied", "Strongly disagree")));
		assertEquals("end", life.getNextQuestionId(ratings("life", "satisfied", "Disagree")));
		assertEquals("end", life.getNextQuestionId(ratings("life", "ideal", "Strongly disagree")));
	}

	static StringListAnswer choices(String... values)
	{
		StringListAnswer answer = new StringListAnswer("q", "categorical_multi_choice");
		for (String value : values)
		{
			answer.add(value, null);
		}
		return answer;
	}

	static RatingListAnswer ratings(String id, String... entryAndLabel)
	{
		RatingListAnswer answer = new RatingListAnswer(id, "likert_list");
		for (int i = 0; i < entryAndLabel.length; i += 2)
		{
			// Pairs are read two at a time as entry id and label; an odd count would index past
			// the end.
			answer.add(new RatingAnswer(entryAndLabel[i], 1, entryAndLabel[i + 1]));
		}
		return answer;
	}
}
