/*
 * Drives the app's survey screens end to end under Robolectric: a screen is clicked, the intent it
 * started for result is captured and built into the next screen, and finished screens hand their
 * results back down through onActivityResult. The helpers keep the screens and the requests that
 * started them in two parallel stacks, which home() resets and returnResults() unwinds, so open()
 * must follow the click that started a screen and returnResults() must come after the last submit.
 * The tests cover a momentary survey stored with sensor summaries, the grid tutorial offered from
 * the grid and from home, and a scored profile survey.
 */
package com.dallarex.emotionsense.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braleren.surveymanager.data.score.SurveyFeedback;
import com.braleren.surveymanager.surfaces.AffectGridSurface;
import com.dallarex.emotionsense.AppTestSupport;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.home.MainActivity;
import com.dallarex.emotionsense.list.AutoSurveyActivity;
import com.dallarex.emotionsense.list.profile.SurveyScoreSummaryActivity;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.emotionsense.survey.questions.AffectGridActivity;
import com.dallarex.emotionsense.survey.questions.GridTutorialQuestion;
import com.dallarex.emotionsense.survey.questions.RandomSampleListActivity;
import com.dallarex.emotionsense.survey.questions.RatingListActivity;
import com.dallarex.emotionsense.survey.questions.lists.MultiCategoryList;
import com.dallarex.emotionsense.survey.questions.lists.SingleCategoryList;
import com.dallarex.emotionsense.tutorial.GridTutorialActivity;
import com.dallarex.sensormanager.data.pull.AccelerometerData;
import com.dallarex.sensormanager.data.pull.MicrophoneData;
import com.dallarex.sensormanager.data.push.ScreenData;
import com.talmetro.prefs.TalmeTroPreferences;
import com.talmetro.transfer.FileDataLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest
{
	/**
	 * Toast shown once a finished momentary survey has been handed back to home and stored.
	 */
	private static final String THANKS = "Responses received, thank you!";
	private Application app;
	/** The screens of the running survey, each with the intent that started it. */
	private final List<Activity> screens = new ArrayList<Activity>();
	/**
	 * Entry i is the request that started screen i, or null for a bottom screen built straight
	 * from an intent (home, the auto survey, the help tutorial); returnResults pops both lists
	 * together, so they must always have the same length.
	 */
	private final List<IntentForResult> requests = new ArrayList<IntentForResult>();

	@Before
	public void setUp() throws Exception
	{
		// Every test starts from a fresh application given by the shared test support.
		app = AppTestSupport.setUp();
		// A user who joined: consent and login stored as JoinActivity stores them, and the one-time
		// copy of the old settings (VersionPreferences) already done on the first home visit.
		UserPreferences.setConsentValueTo(true);
		TalmeTroPreferences.setUserId(app, "user@example.com");
		TalmeTroPreferences.setLoggedIn(app, true);
		app.getSharedPreferences("es_update_preferences", Context.MODE_PRIVATE).edit().putBoolean("talmetro", true).commit();
	}

	/**
	 * The class is looked up from the intent's component name, so any intent captured from a
	 * shadow becomes a running screen; setup() takes it through create, start and resume, and
	 * idling the main looper runs what it posted before the caller inspects it.
	 */
	private static Activity build(Intent intent) throws Exception
	{
		Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(target, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Screens left from an earlier call are dropped from the stacks without being finished, and
	 * home sits at depth 0 with a null request.
	 */
	private MainActivity home()
	{
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		screens.clear();
		requests.clear();
		screens.add(home);
		requests.add(null);
		return home;
	}

	/** Builds the screen that the given one started for result, as the next of the survey. */
	private Activity open(Activity from, Class<?> expected, int requestCode) throws Exception
	{
		// Each call consumes the next recorded start, so successive calls see the screens in the
		// order they were started; null means the click started nothing, and the assert fails.
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull(request);
		assertEquals(expected.getName(), request.intent.getComponent().getClassName());
		assertEquals(requestCode, request.requestCode);
		Activity screen = build(request.intent);
		screens.add(screen);
		requests.add(request);
		return screen;
	}

	/** Hands each finished screen's result back to the screen below it, down to the given depth. */
	private void returnResults(int depth)
	{
		// Pops from the top until depth screens remain; with home, grid, cause, emotions, feelings
		// and location on the stack, returnResults(1) delivers five results, location to feelings
		// first and grid to home last.
		while (screens.size() > depth)
		{
			Activity done = screens.remove(screens.size() - 1);
			IntentForResult request = requests.remove(requests.size() - 1);
			// A screen must have finished itself before its result is passed down.
			assertTrue(done.isFinishing());
			// By the request code it was started with (receiveResult would find it by the intent's
			// filter, which the screens of one survey share).
			ReflectionHelpers.callInstanceMethod(Activity.class, screens.get(screens.size() - 1), "onActivityResult",
					from(int.class, request.requestCode), from(int.class, shadowOf(done).getResultCode()),
					from(Intent.class, shadowOf(done).getResultIntent()));
			// Lets the receiving screen react (finish, toast, store) before the next pass checks
			// whether it is finishing.
			ShadowLooper.idleMainLooper();
		}
	}

	private static void click(Activity screen, int id)
	{
		// performClick runs the handler at once; idling then runs anything the handler posted.
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void touch(AffectGridSurface grid, float x, float y)
	{
		// A DOWN then an UP at the same point and time, dispatched straight to the grid, in the
		// view's own pixel coordinates.
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void choose(Activity screen, int... rows)
	{
		// Rows are clicked in the given order, and each click must be handled by the list or the
		// assert fails.
		ListView list = (ListView) screen.findViewById(R.id.listView);
		for (int row : rows)
		{
			assertTrue(shadowOf(list).performItemClick(row));
		}
		ShadowLooper.idleMainLooper();
	}

	/** Runs the three grid tutorial screens that the given screen started with the request code. */
	private void runTutorial(Activity from, int requestCode) throws Exception
	{
		// Depth counts the screens up to and including from, so returnResults(depth) removes only
		// the tutorial screens and leaves from on top to receive the result.
		int depth = screens.indexOf(from) + 1;
		Activity screen = open(from, GridTutorialQuestion.class, requestCode);
		assertEquals("You tell us how you feel by touching one point on this grid.",
				((TextView) screen.findViewById(R.id.instruction)).getText().toString());
		// The first submit starts the second screen and the second the third; the third submit
		// starts nothing, so only the first two passes open a screen.
		for (int i = 0; i < 3; i++)
		{
			click(screen, R.id.submit_button);
			if (i < 2)
			{
				// Screens after the first are always expected with the survey manager library's
				// request code, whatever code started the first one.
				screen = open(screen, GridTutorialQuestion.class, com.braleren.surveymanager.control.SurveyControl.SURVEY_REQUEST);
			}
		}
		returnResults(depth);
	}

	private AffectGridActivity openGrid() throws Exception
	{
		// Home, then the start button; the first question must be the grid.
		MainActivity home = home();
		click(home, R.id.startSurveyButton);
		return (AffectGridActivity) open(home, AffectGridActivity.class, SurveyControl.SURVEY_REQUEST);
	}

	@Test
	public void momentarySurveyFromHomeStoresTheRecordWithSensorSummaries() throws Exception
	{
		// Marks the offer as made, so home shows no tutorial dialog and the first start is the
		// survey.
		UserPreferences.setTutorialOffered(true);
		long now = System.currentTimeMillis();
		// Sensor data is logged before the survey so the stored record can summarise it: the
		// expected 6.0 matches the mean magnitude of (3,4,0) and (0,0,7), which are 5 and 7, and
		// 15.0 the mean of amplitudes 10 and 20.
		FileDataLogger logger = FileDataLogger.getInstance(app);
		AccelerometerData accelerometer = new AccelerometerData(now, null);
		accelerometer.setSensorReadings(new ArrayList<float[]>(Arrays.asList(new float[] { 3, 4, 0 }, new float[] { 0, 0, 7 })));
		logger.logSensorData(accelerometer);
		MicrophoneData microphone = new MicrophoneData(now, null);
		microphone.setAmplitudeArray(new int[] { 10, 20 });
		logger.logSensorData(microphone);
		logger.logSensorData(new ScreenData(now, null));

		AffectGridActivity grid = openGrid();
		AffectGridSurface surface = (AffectGridSurface) grid.findViewById(R.id.surfaceView);
		int width = surface.getWidth();
		int height = surface.getHeight();
		// The surface must be laid out, or the quarter-size touch below would land at 0,0.
		assertTrue(width > 0 && height > 0);
		// Top left: negative and aroused, which goes on to the cause question.
		touch(surface, width / 4, height / 4);
		click(grid, R.id.submit_button);

		Activity cause = open(grid, SingleCategoryList.class, SurveyControl.SURVEY_REQUEST);
		choose(cause, 0);
		click(cause, R.id.submit_button);

		Activity emotions = open(cause, MultiCategoryList.class, SurveyControl.SURVEY_REQUEST);
		click(emotions, R.id.submit_button);
		// An empty selection only shows a toast; the next assert checks that no screen was
		// started.
		assertEquals("Please select at least one answer.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(emotions).getNextStartedActivityForResult());
		// Two picks here, and the next screen is checked for two question rows.
		choose(emotions, 0, 5);
		click(emotions, R.id.submit_button);

		Activity feelings = open(emotions, RandomSampleListActivity.class, SurveyControl.SURVEY_REQUEST);
		assertEquals(2, ((LinearLayout) feelings.findViewById(R.id.questionLayout)).getChildCount());
		click(feelings, R.id.submit_button);

		Activity location = open(feelings, SingleCategoryList.class, SurveyControl.SURVEY_REQUEST);
		choose(location, 0);
		click(location, R.id.submit_button);
		// Unwinds the whole chain to home, which stores the record and shows the thanks toast.
		returnResults(1);

		assertEquals(THANKS, ShadowToast.getTextOfLatestToast());
		assertEquals(1, DataStore.getInstance().countSurveysAnswers());
		List<HashMap<String, String>> records = DataStore.getInstance().getResponses(1);
		// Polls up to 100 times at 100 ms, about 10 seconds, because the stored record can appear
		// later than the count.
		for (int wait = 0; records.isEmpty() && wait < 100; wait++)
		{
			Thread.sleep(100);
			records = DataStore.getInstance().getResponses(1);
		}
		assertEquals(1, records.size());
		HashMap<String, String> record = records.get(0);
		// Valence and arousal are stored as the raw touch pixels turned into doubles: a
		// 480-pixel-wide surface would give "120.0".
		assertEquals(String.valueOf((double) (width / 4)), record.get("valence"));
		assertEquals(String.valueOf((double) (height / 4)), record.get("arousal"));
		assertTrue(Arrays.asList("Night", "Morning", "Afternoon", "Evening").contains(record.get("Time Of Day")));
		assertEquals("Home", record.get("Location"));
		assertEquals("6.0", record.get("Accelerometer"));
		assertEquals("15.0", record.get("Microphone"));
		assertEquals("1", record.get("Phone Screen"));
	}

	@Test
	public void gridSubmitWithoutTouchOffersTheTutorialAndHelpOpensIt() throws Exception
	{
		UserPreferences.setTutorialOffered(true);
		AffectGridActivity grid = openGrid();
		click(grid, R.id.submit_button);
		// A submit with no touch starts nothing and shows the tutorial offer instead.
		assertNull(shadowOf(grid).getNextStartedActivityForResult());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Accepting the offer starts the tutorial with the inner request code from the grid
		// itself.
		runTutorial(grid, SurveyControl.INNER_SURVEY_REQUEST);
		// The tutorial ran inside the question: the grid is still open and counts nothing.
		assertFalse(grid.isFinishing());
		assertEquals(0, DataStore.getInstance().countSurveysAnswers());

		// Clears earlier starts so the next started intent read is the one the help button makes.
		shadowOf(grid).clearNextStartedActivities();
		click(grid, R.id.help_button);
		Intent help = shadowOf(grid).getNextStartedActivity();
		assertEquals(GridTutorialActivity.class.getName(), help.getComponent().getClassName());
		// Help uses a plain start, not one for result, so the tutorial is pushed as a new bottom
		// screen with a null request.
		Activity tutorial = build(help);
		screens.add(tutorial);
		requests.add(null);
		runTutorial(tutorial, SurveyControl.SURVEY_REQUEST);
		assertTrue(tutorial.isFinishing());

		AffectGridSurface surface = (AffectGridSurface) grid.findViewById(R.id.surfaceView);
		// Near the top right corner.
		touch(surface, surface.getWidth() - 1, 1);
		click(grid, R.id.submit_button);
		// Positive and aroused skips the cause question.
		open(grid, MultiCategoryList.class, SurveyControl.SURVEY_REQUEST);
	}

	@Test
	public void tutorialIsOfferedOnTheFirstHomeVisitOnly() throws Exception
	{
		MainActivity home = home();
		// The first home visit shows the offer, and the offered flag is already set while the
		// dialog is up.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.tutorialDialogTitle), shadowOf(offer).getTitle().toString());
		assertTrue(UserPreferences.hasTutorialBeenOffered());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Accepting runs the tutorial from home; it shows no toast and stores no survey.
		runTutorial(home, SurveyControl.SURVEY_REQUEST);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(0, DataStore.getInstance().countSurveysAnswers());

		home();
		// The latest dialog is still the first one, so the second visit showed no new offer.
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void scoredProfileSurveyShowsItsScoresAndStoresThem() throws Exception
	{
		String file = "user_life_satisfaction.json";
		// The survey file name travels as an extra, and the auto survey opens its first question
		// at once.
		Intent intent = new Intent(app, AutoSurveyActivity.class).putExtra(AutoSurveyActivity.SURVEY_FILE, file);
		Activity auto = build(intent);
		screens.add(auto);
		requests.add(null);
		Activity ratings = open(auto, RatingListActivity.class, SurveyControl.SURVEY_REQUEST);
		LinearLayout rows = (LinearLayout) ratings.findViewById(R.id.questionLayout);
		assertEquals(5, rows.getChildCount());
		// Four in the middle (3 of 6 each), "I am satisfied with my life" at 6 of 6: 18 of 30.
		((SeekBar) rows.getChildAt(2).findViewById(R.id.answerSeekBar)).setProgress(6);
		// Clears earlier starts so the summary intent is the next one read.
		shadowOf(ratings).clearNextStartedActivities();
		click(ratings, R.id.submit_button);

		// The summary is started without a result request, so it is built outside the stacks.
		Intent shown = shadowOf(ratings).getNextStartedActivity();
		assertEquals(SurveyScoreSummaryActivity.class.getName(), shown.getComponent().getClassName());
		Activity summary = build(shown);
		View item = ((LinearLayout) summary.findViewById(R.id.questionLayout)).getChildAt(0);
		assertEquals("Life Satisfaction", ((TextView) item.findViewById(R.id.variableText)).getText().toString());
		assertEquals("Above average", ((TextView) item.findViewById(R.id.feedbackText)).getText().toString());
		// 60 is 18 of 30 as a percentage.
		assertEquals(60, ((ProgressBar) item.findViewById(R.id.progressBar)).getProgress());

		// Passes the ratings' result to the auto survey, which must finish with RESULT_OK.
		returnResults(1);
		assertTrue(auto.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(auto).getResultCode());
		// The score is stored as JSON under the survey's file name; 0.6 is the same 18 of 30.
		SurveyFeedback stored = new SurveyFeedback(new JSONObject(UserPreferences.getProfileSurveyResult(file)));
		assertEquals(0.6, stored.getShareOfMaximum("Life Satisfaction"), 1e-9);
	}
}
