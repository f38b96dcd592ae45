/*
 * Runs a survey as a chain of activities, each started for result by the one before it. Every
 * question screen gets the control in its intent, so each screen holds its own parcelled copy:
 * answers travel forward through the intents, and the finished copy travels back through the
 * results. The activity is not parcelled, so each call that comes from a screen passes that screen
 * in first. Subclasses supply the type-to-screen map, the logger and the feedback screen. At the
 * end, surveyFinished scores, logs and shows feedback before the last screen sets its result.
 */
package com.braleren.surveymanager.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.braleren.surveymanager.data.AnswerList;
import com.braleren.surveymanager.data.QuestionList;
import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.questions.AbstractQuestion;
import com.braleren.surveymanager.data.score.SurveyFeedback;
import com.braleren.surveymanager.feedback.FeedbackActivity;
import com.dallarex.datahandler.loggertypes.AbstractDataLogger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one survey, one question screen after another. How a survey runs:
 * <ol>
 * <li>The starting activity loads the {@link QuestionList} (a load error is its own to show), builds
 * the control with itself and the questions, and calls {@link #startSurvey()}: the first question's
 * screen, {@link #getTarget(String)} of its type, is started for result with
 * {@link #SURVEY_REQUEST}; its intent holds the question in {@link #CURRENT_QUESTION} and the control
 * in {@link #SURVEY_CONTROL}.</li>
 * <li>On submit a question screen ({@code questions.AbstractQuestionActivity}) hands its answer to
 * {@link #questionAnswered(Activity, AbstractQuestion, AbstractAnswer)}: the answer is kept and the
 * question that {@code getNextQuestionId(answer)} names is started the same way from that screen.
 * A screen passes the result it gets back on to its own starter and finishes, so the result reaches
 * the starting activity. Back on a question screen finishes it with RESULT_CANCELED: the survey is
 * cancelled.</li>
 * <li>A next id that is null or not in the survey ends it, on the last screen: {@link #surveyFinished()}
 * scores the answers (only when the survey file describes its feedback; else {@link #getFeedback()}
 * stays null), logs them through {@link #getDataLogger()} and, for a scored survey, starts
 * {@link #getFeedbackInterface()} with the feedback in the {@code feedback_result} extra. The screen
 * then finishes with RESULT_OK and this control in {@link #SURVEY_CONTROL}.</li>
 * <li>The starting activity, in onActivityResult for {@link #SURVEY_REQUEST}: RESULT_OK -> takes the
 * finished control from {@link #SURVEY_CONTROL} and runs its own surveyFinished; else its
 * surveyCancelled.</li>
 * </ol>
 * A question screen may run another survey itself ({@link #newSurvey(Activity, QuestionList)}); it
 * gets that result with {@link #INNER_SURVEY_REQUEST} and stays on its question.
 */
public abstract class SurveyControl implements Parcelable
{
	/**
	 * Intent extra keys and request codes that the question screens and the starting activity use
	 * to pass the question and the control.
	 */
	public static final String CURRENT_QUESTION = "current_question";
	public static final String SURVEY_CONTROL = "survey_control";
	public static final int SURVEY_REQUEST = 4401;
	public static final int INNER_SURVEY_REQUEST = 4402;

	private static final String TAG = "SurveyControl";

	/**
	 * Question type -> the activity that shows it.
	 */
	protected final HashMap<String, Class<?>> intentMap = new HashMap<String, Class<?>>();
	protected QuestionList questions;
	protected AnswerList answers;
	/**
	 * Sent only in the logged answers, under "user_id"; "device_id" below is used the same way.
	 */
	private final String userId;
	private final String deviceId;
	/**
	 * Null until surveyFinished runs, and null afterwards too when the survey file has no
	 * "feedback" object.
	 */
	private SurveyFeedback feedback;

	/**
	 * The screen the survey currently runs from; not kept in the Parcel.
	 */
	protected Activity activity;

	/**
	 * The activity passed here is used only by startSurvey or startInnerSurvey; every later step
	 * runs from the screen that questionAnswered is given.
	 */
	public SurveyControl(Activity activity, QuestionList questions, String userId, String deviceId)
	{
		this.activity = activity;
		this.questions = questions;
		this.answers = new AnswerList();
		this.userId = userId;
		this.deviceId = deviceId;
		// This call runs before the subclass's own field initializers, so implementations must
		// fill the map without relying on subclass instance fields.
		addQuestionClassesToMap();
	}

	protected SurveyControl(Parcel in)
	{
		// The reads must follow writeToParcel's order: questions, answers, userId, deviceId,
		// feedback. The activity is left null, which is why questionAnswered sets it before
		// starting anything.
		questions = in.readParcelable(QuestionList.class.getClassLoader());
		answers = in.readParcelable(AnswerList.class.getClassLoader());
		userId = in.readString();
		deviceId = in.readString();
		feedback = in.readParcelable(SurveyFeedback.class.getClassLoader());
		// The map is not parcelled, so it is rebuilt here for the copy that a question screen
		// receives.
		addQuestionClassesToMap();
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeParcelable(questions, flags);
		out.writeParcelable(answers, flags);
		out.writeString(userId);
		out.writeString(deviceId);
		out.writeParcelable(feedback, flags);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Fills {@link #intentMap}.
	 */
	protected abstract void addQuestionClassesToMap();

	protected abstract AbstractDataLogger getDataLogger();

	/**
	 * @return the screen that shows a scored survey's feedback, or null for none.
	 */
	protected abstract Class<?> getFeedbackInterface();

	/**
	 * Returns null for a type that the subclass did not map.
	 */
	protected Class<?> getTarget(String type)
	{
		return intentMap.get(type);
	}

	public String getSurveyIdentifier()
	{
		return questions.getIdentifier();
	}

	/**
	 * @return the finished survey's scores, or null when it has none.
	 */
	public SurveyFeedback getFeedback()
	{
		return feedback;
	}

	/**
	 * Starts the first question from the activity that built this control.
	 */
	public void startSurvey()
	{
		startQuestion(questions.getFirstQuestionId(), SURVEY_REQUEST);
	}

	/**
	 * A copy of this control, of the same class, that runs the given survey from the given screen.
	 * Start it with {@link #startInnerSurvey()}.
	 */
	public SurveyControl newSurvey(Activity screen, QuestionList survey)
	{
		// Round-trips this control through a Parcel. writeParcelable records the concrete class,
		// so the copy comes back through the subclass's CREATOR and keeps userId and deviceId. The
		// survey-specific state is then reset.
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(this, 0);
		// The Parcel must be rewound before it is read; otherwise reading starts at the end of
		// what was just written.
		parcel.setDataPosition(0);
		SurveyControl control = parcel.readParcelable(getClass().getClassLoader());
		parcel.recycle();
		control.activity = screen;
		control.questions = survey;
		control.answers = new AnswerList();
		control.feedback = null;
		return control;
	}

	/**
	 * Uses INNER_SURVEY_REQUEST, so the screen that ran newSurvey can tell this result apart from
	 * its own survey's result and stay on its question.
	 */
	public void startInnerSurvey()
	{
		startQuestion(questions.getFirstQuestionId(), INNER_SURVEY_REQUEST);
	}

	/**
	 * Keeps the answer, then starts the next question from the given screen or, at the end, finishes
	 * the survey there.
	 */
	public void questionAnswered(Activity screen, AbstractQuestion question, AbstractAnswer answer)
	{
		// Set first, so that startQuestion, surveyFinished and setResult all act on the screen
		// that submitted the answer rather than on a null or stale activity.
		activity = screen;
		answers.add(answer);
		String next = question.getNextQuestionId(answer);
		// For example, if "next_question" resolves to "end" and no question has that id, the else
		// branch ends the survey on this screen.
		if (next != null && questions.getQuestions().containsKey(next))
		{
			startQuestion(next, SURVEY_REQUEST);
		}
		else
		{
			// This runs before setResult, so the control put into the result already carries the
			// scored feedback that getFeedback returns.
			surveyFinished();
			Intent result = new Intent();
			result.putExtra(SURVEY_CONTROL, this);
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}
	}

	/**
	 * The id must be a key of the survey; otherwise the question lookup below yields null.
	 */
	private void startQuestion(String id, int requestCode)
	{
		AbstractQuestion question = questions.getQuestions().get(id);
		Intent intent = new Intent(activity, getTarget(question.getType()));
		intent.putExtra(CURRENT_QUESTION, question);
		intent.putExtra(SURVEY_CONTROL, this);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Scores the answers, logs them and shows the feedback of a scored survey.
	 */
	protected void surveyFinished()
	{
		// QuestionList builds a new, unscored SurveyFeedback on each call, so running this again
		// does not add scores twice to the same object.
		feedback = questions.getFeedback();
		if (feedback != null)
		{
			HashMap<String, AbstractAnswer> answerMap = answers.getAnswerMap();
			// Loops over every question in the survey but scores only those that are marked for
			// scoring and were answered; skipped branches of the survey add nothing.
			for (AbstractQuestion question : questions.getQuestions().values())
			{
				AbstractAnswer answer = answerMap.get(question.getId());
				if (question.includeInScoring() && answer != null)
				{
					question.updateScores(feedback, answer, false);
				}
			}
		}

		AbstractDataLogger logger = getDataLogger();
		if (logger != null)
		{
			try
			{
				// Logged form: {"answers": [...], "survey_id": file name, "user_id": ...,
				// "device_id": ...}, recorded under the survey's identifier.
				JSONObject log = answers.toJSON();
				log.put("survey_id", getSurveyIdentifier());
				log.put("user_id", userId);
				log.put("device_id", deviceId);
				logger.logExtra(getSurveyIdentifier(), log);
			}
			catch (JSONException e)
			{
				// A failed log is only reported to logcat; the survey still finishes and the
				// feedback is still shown.
				Log.e(TAG, "Answers not logged: " + e.getMessage());
			}
		}

		if (feedback != null && getFeedbackInterface() != null)
		{
			// Started with startActivity rather than for result, just before the question screen
			// finishes with RESULT_OK.
			Intent intent = new Intent(activity, getFeedbackInterface());
			intent.putExtra(FeedbackActivity.FEEDBACK_RESULT, feedback);
			activity.startActivity(intent);
		}
	}
}
