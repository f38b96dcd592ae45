/*
 * Loads a survey from a JSON asset into questions keyed by id, plus the id to start from and the
 * raw feedback description. A question object becomes the class its "question_type" names, built
 * through reflection from its JSON constructor. The feedback is kept as text so that each
 * getFeedback call produces a new, unscored SurveyFeedback. The whole list is parcelled so that it
 * can travel inside SurveyControl between screens.
 */
package com.braleren.surveymanager.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.questions.AbstractQuestion;
import com.braleren.surveymanager.data.questions.AffectGridInstructionQuestion;
import com.braleren.surveymanager.data.questions.AffectGridQuestion;
import com.braleren.surveymanager.data.questions.MultiLineInstructionQuestion;
import com.braleren.surveymanager.data.questions.MultipleChoiceQuestion;
import com.braleren.surveymanager.data.questions.RandomSampleQuestion;
import com.braleren.surveymanager.data.questions.RatingList;
import com.braleren.surveymanager.data.questions.SingleChoiceQuestion;
import com.braleren.surveymanager.data.questions.UserNameQuestion;
import com.braleren.surveymanager.data.score.SurveyFeedback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The questions of one survey file in the assets; the file name is the survey's identifier.
 * <p>
 * File format: a JSON object with
 * <ul>
 * <li>"questions": an array of question objects, the first of which is asked first. Every
 * question has "question_id", "question_type", "question_text", optionally "button_text" and
 * "feedback_variable", and (except likert entries) "next_question": a navigator
 * {"default": id, "conditions": [{"if_answer": [answers], "go_to": id}]} whose conditions match
 * the exact set of answers (for likert lists each condition adds "likert_entries": [entry ids]
 * paired with "if_answer"). A next id that is not in the file, such as "end", ends the survey.
 * <li>per type: categorical_single_choice and categorical_multi_choice take "choices" and
 * optionally "details" and "feedback_scores" (one number per choice); affect_grid takes the
 * optional labels top_left_label, top_label, top_right_label, left_label, right_label,
 * bottom_left_label, bottom_label, bottom_right_label; instruction_multi_line and
 * instruction_affect_grid take "instruction"; text_user_name takes "allow_blank_answer" and
 * optionally "hint" and "store_result"; likert_list takes "entries", an array of likert_entry
 * questions with "min_value", "max_value", "labels" and optionally "stacked"; random_sample is a
 * likert_list that also takes "sample_size".
 * <li>"feedback" (optional): the variables that the survey scores, in the form that
 * {@link SurveyFeedback} reads.
 * </ul>
 */
public class QuestionList implements Parcelable
{
	private static final String QUESTIONS = "questions";
	private static final String FEEDBACK = "feedback";

	/**
	 * Maps each top-level "question_type" to its class. likert_entry is not in this map, so
	 * entries are accepted only inside a likert list.
	 */
	private static final HashMap<String, Class<? extends AbstractQuestion>> questionClasses = new HashMap<String, Class<? extends AbstractQuestion>>();
	static
	{
		questionClasses.put(AbstractQuestion.TYPE_CATEGORICAL_SINGLE_CHOICE, SingleChoiceQuestion.class);
		questionClasses.put(AbstractQuestion.TYPE_CATEGORICAL_MULTIPLE_CHOICE, MultipleChoiceQuestion.class);
		questionClasses.put(AbstractQuestion.TYPE_AFFECT_GRID, AffectGridQuestion.class);
		questionClasses.put(AbstractQuestion.TYPE_INSTRUCTION_MULTI_LINE, MultiLineInstructionQuestion.class);
		questionClasses.put(AbstractQuestion.TYPE_TEXT_USER_NAME, UserNameQuestion.class);
		questionClasses.put(AbstractQuestion.TYPE_INSTRUCTION_AFFECT_GRID, AffectGridInstructionQuestion.class);
		questionClasses.put(AbstractQuestion.TYPE_RATING_LIST, RatingList.class);
		questionClasses.put(AbstractQuestion.TYPE_RANDOM_SAMPLE, RandomSampleQuestion.class);
	}

	private final String identifier;
	private final String firstQuestionId;
	private final HashMap<String, AbstractQuestion> questions = new HashMap<String, AbstractQuestion>();
	private final String feedback;

	/**
	 * Loads the survey file of that name from the assets.
	 *
	 * @throws IOException if there is no such file
	 * @throws JSONException with the reason the app shows, if the file is not a valid survey
	 */
	public QuestionList(Context context, String fileName) throws IOException, JSONException
	{
		this(fileName, readAsset(context, fileName));
	}

	QuestionList(String fileName, String text) throws JSONException
	{
		identifier = fileName;
		JSONObject survey = new JSONObject(text);
		JSONArray array = survey.getJSONArray(QUESTIONS);
		// The first question is the array's first element. A later question with the same id
		// replaces the earlier one in the map, and an empty array leaves firstQuestionId null.
		String first = null;
		for (int i = 0; i < array.length(); i++)
		{
			AbstractQuestion question = buildQuestion(array.getJSONObject(i));
			questions.put(question.getId(), question);
			if (first == null)
			{
				first = question.getId();
			}
		}
		firstQuestionId = first;
		JSONObject feedbackJson = survey.optJSONObject(FEEDBACK);
		// Stored as a string and parsed again on each getFeedback call, so each call returns fresh
		// scores and the Parcel only needs a string.
		feedback = feedbackJson != null ? feedbackJson.toString() : null;
	}

	/**
	 * Reads the whole asset in 4096-byte chunks and decodes it as UTF-8; the finally block closes
	 * the stream even when a read fails.
	 */
	private static String readAsset(Context context, String fileName) throws IOException
	{
		InputStream in = context.getAssets().open(fileName);
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
		finally
		{
			in.close();
		}
	}

	private static AbstractQuestion buildQuestion(JSONObject builder) throws JSONException
	{
		// A missing type becomes null and fails the lookup, giving the message: Unknown question
		// type "null".
		String type = builder.optString(AbstractQuestion.TYPE, null);
		Class<? extends AbstractQuestion> questionClass = questionClasses.get(type);
		if (questionClass == null)
		{
			throw new JSONException("Unknown question type \"" + type + "\"");
		}
		try
		{
			// Every mapped class must have a public constructor that takes a JSONObject, or this
			// throws a ReflectiveOperationException.
			return questionClass.getConstructor(JSONObject.class).newInstance(builder);
		}
		catch (InvocationTargetException e)
		{
			// A JSONException thrown by a question's constructor is rethrown unwrapped, so its
			// message (for example a missing required field) reaches the caller that shows it.
			// Other failures become IllegalStateException.
			if (e.getCause() instanceof JSONException)
			{
				throw (JSONException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			// NoSuchMethodException and the like mean a mapped class does not fit the reflective
			// contract, rather than that the file is bad, so this is not reported as a
			// JSONException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the survey's file name
	 */
	public String getIdentifier()
	{
		return identifier;
	}

	public String getFirstQuestionId()
	{
		return firstQuestionId;
	}

	/**
	 * @return the questions by id
	 */
	public HashMap<String, AbstractQuestion> getQuestions()
	{
		return questions;
	}

	/**
	 * @return a new, unscored feedback for the variables the file describes, or null if it scores
	 * nothing
	 */
	public SurveyFeedback getFeedback()
	{
		try
		{
			// The text was already parsed once at load, so a JSONException here is not expected
			// and becomes IllegalStateException; SurveyFeedback's own checks on its content fail
			// here too.
			return feedback != null ? new SurveyFeedback(new JSONObject(feedback)) : null;
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// Parcelable
	public QuestionList(Parcel in)
	{
		// The reads must match writeToParcel: identifier, firstQuestionId, feedback, count, then
		// the questions.
		identifier = in.readString();
		firstQuestionId = in.readString();
		feedback = in.readString();
		int size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			// Each question was written with writeParcelable, which records its class, so each one
			// comes back through its own subclass's CREATOR.
			AbstractQuestion question = in.readParcelable(AbstractQuestion.class.getClassLoader());
			questions.put(question.getId(), question);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(identifier);
		out.writeString(firstQuestionId);
		out.writeString(feedback);
		out.writeInt(questions.size());
		for (AbstractQuestion question : questions.values())
		{
			out.writeParcelable(question, flags);
		}
	}

	public static final Parcelable.Creator<QuestionList> CREATOR = new Parcelable.Creator<QuestionList>()
	{
		public QuestionList createFromParcel(Parcel in)
		{
			return new QuestionList(in);
		}

		public QuestionList[] newArray(int size)
		{
			return new QuestionList[size];
		}
	};
}
