/*
 * Exercises the journey list, whose rows are steps unlocked in order. Each test builds the
 * activity, polls until its adapter appears, and then checks row colours, row buttons and the
 * progress bar. Unlocking is driven by clicking a row, accepting its dialog and passing results
 * back through the auto survey and its question by hand. Step unlock times are set through
 * JourneyPreferences, and a pause and resume makes the screen reread them.
 */
package com.dallarex.emotionsense.list.journey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallarex.emotionsense.AppTestSupport;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.feedback.FeedbackGridActivity;
import com.dallarex.emotionsense.list.AutoSurveyActivity;
import com.dallarex.emotionsense.list.InformationActivity;
import com.dallarex.emotionsense.list.stats.StatsListActivity;
import com.dallarex.emotionsense.preferences.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JourneyListActivityTest
{
	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms. The L keeps this value and its multiples in long
	 * arithmetic, matching System.currentTimeMillis.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	private ActivityController<JourneyListActivity> controller;
	private JourneyListActivity journey;
	private ListView list;

	@Before
	public void open() throws Exception
	{
		AppTestSupport.setUp();
		controller = Robolectric.buildActivity(JourneyListActivity.class).setup();
		journey = controller.get();
		list = journey.getListView();
		// The adapter arrives after a background load, so this polls up to 500 times at 10 ms
		// (about five seconds), idling the looper each time. If the adapter never appears, the
		// first row read fails.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Row text colour, and the row button's label or null when it is hidden. */
	private void assertRow(int position, int colour, String button)
	{
		// A hidden button is compared as null, so passing null asserts that it is not visible.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(journey.getResources().getColor(colour), ((TextView) row.findViewById(R.id.answerText)).getCurrentTextColor());
		Button view = (Button) row.findViewById(R.id.viewGridButton);
		assertEquals(button, view.getVisibility() == View.VISIBLE ? view.getText().toString() : null);
	}

	private int progress()
	{
		// The bar reads 100 when the next step can be unlocked, 0 just after an unlock, and rises
		// with the days waited.
		return ((ProgressBar) journey.findViewById(R.id.journeyProgressBar)).getProgress();
	}

	/** Clicks a row and the OK of the dialog that it shows; returns that dialog's message. */
	private String clickRowAndOk(int position)
	{
		// Locked and unlockable rows both show a dialog; accepting it on a locked row starts
		// nothing.
		shadowOf(list).performItemClick(position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the OK button posted before the caller looks for started activities.
		ShadowLooper.idleMainLooper();
		return message;
	}

	/** Builds the activity a screen started for a result, as Android would, and returns it set up. */
	private static Activity next(IntentForResult started) throws Exception
	{
		// Resolves the class by the intent's component name, so one helper builds both the auto
		// survey and the question screen it starts. A class that is not an Activity makes
		// asSubclass throw.
		return Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
				started.intent).setup().get();
	}

	/**
	 * Fresh state: the first step can be unlocked, the second is locked with no button, and the
	 * bar is full.
	 */
	@Test
	public void firstStepUnlocksThroughLifeSatisfactionSurveyThenShowsItsGrid() throws Exception
	{
		assertEquals("My Emotions", ((TextView) journey.findViewById(R.id.title)).getText().toString());
		assertRow(0, R.color.red, "Unlock");
		assertRow(1, R.color.red, null);
		assertEquals(100, progress());

		assertEquals("To unlock this feedback, please answer the following questions.", clickRowAndOk(0));
		IntentForResult autoStart = shadowOf(journey).getNextStartedActivityForResult();
		assertEquals("user_life_satisfaction.json", autoStart.intent.getStringExtra(AutoSurveyActivity.SURVEY_FILE));
		// The journey is stopped while the survey screens run and receives their result before it
		// restarts, as it would from the background.
		controller.pause().stop();

		Activity auto = next(autoStart);
		IntentForResult questionStart = shadowOf(auto).getNextStartedActivityForResult();
		Activity question = next(questionStart);
		question.findViewById(R.id.submit_button).performClick();
		shadowOf(auto).receiveResult(questionStart.intent, shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());
		// The result comes back under the intent the journey started; on restart the journey opens
		// an information screen about the unlocked step.
		shadowOf(journey).receiveResult(autoStart.intent, shadowOf(auto).getResultCode(), shadowOf(auto).getResultIntent());
		controller.restart().resume();

		Intent info = shadowOf(journey).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(InformationActivity.class, info).setup().get();
		assertEquals("Feedback Unlocked!", ((TextView) screen.findViewById(R.id.categoryTitle)).getText().toString());
		assertEquals("Time of Day", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals("See how your mood changes with the time of day.", ((TextView) screen.findViewById(R.id.description)).getText().toString());
		assertRow(0, R.color.green, "View");
		assertRow(1, R.color.red, null);
		// Progress is back at 0 because the next step's week has only just begun.
		assertEquals(0, progress());

		shadowOf(list).performItemClick(0);
		Intent grid = shadowOf(journey).getNextStartedActivity();
		assertEquals(FeedbackGridActivity.class.getName(), grid.getComponent().getClassName());
		// Clicking an unlocked row opens the feedback grid, with its variable passed as a
		// one-element name array.
		assertArrayEquals(new String[] { "Time Of Day" }, grid.getStringArrayExtra(FeedbackGridActivity.VARIABLE_NAME));
	}

	@Test
	public void nextStepOpensAWeekAfterThePreviousAndMenuResetLocksAll()
	{
		// Back-dating the first unlock by 3.5 days puts the second step halfway through its 7-day
		// wait, and 3.5 / 7 gives the 50 on the bar.
		JourneyPreferences.setWhenUnlocked("Time of Day", System.currentTimeMillis() - DAY * 7 / 2);
		controller.pause().resume();
		assertEquals(50, progress());
		assertEquals("Location feedback locked! You can unlock it by using Emotion Sense for 1 week after unlocking the previous step.",
				clickRowAndOk(1));
		// Accepting the locked step's dialog starts no survey.
		assertNull(shadowOf(journey).getNextStartedActivityForResult());

		// Eight days back is past the week, so the bar is full and the second row offers Unlock.
		JourneyPreferences.setWhenUnlocked("Time of Day", System.currentTimeMillis() - 8 * DAY);
		controller.pause().resume();
		assertEquals(100, progress());
		assertRow(1, R.color.red, "Unlock");
		assertEquals("To unlock this feedback, please answer the following questions.", clickRowAndOk(1));

		// A different current survey is set first, so the reset can be seen to restore the first
		// step's survey.
		UserPreferences.setCurrentESMSurvey("esm_emotion_long.json");
		shadowOf(journey).clickMenuItem(R.id.reset_journey);
		// The reset asks for confirmation. Once confirmed, both rows are locked again as at first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertRow(0, R.color.red, "Unlock");
		assertRow(1, R.color.red, null);
		assertEquals("esm_time_of_day.json", UserPreferences.getCurrentESMSurvey());
	}

	/**
	 * Help starts the sensor tutorial through the auto survey with a plain startActivity, and the
	 * bottom button opens the stats list.
	 */
	@Test
	public void helpRunsSensorTutorialAndBottomButtonOpensStats()
	{
		journey.findViewById(R.id.help_button).performClick();
		Intent help = shadowOf(journey).getNextStartedActivity();
		assertEquals(AutoSurveyActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("tutorial-sensors.json", help.getStringExtra(AutoSurveyActivity.SURVEY_FILE));

		Button stats = (Button) journey.findViewById(R.id.unlock_button);
		assertEquals("Survey Stats", stats.getText().toString());
		stats.performClick();
		assertEquals(StatsListActivity.class.getName(), shadowOf(journey).getNextStartedActivity().getComponent().getClassName());
	}
}
