/*
 * Exercises the home screen of a joined user: the nudge label, how the current survey rotates and
 * restarts, and the drawer's settings, FAQ, contact and logout entries. setUp stores consent, the
 * tutorial flag and a logged-in account with sensing on before building MainActivity, so it opens
 * straight to home. Helpers wait for the screen's background threads, then idle the main looper so
 * posted updates land before anything is read. Resuming the activity is what makes home recompute
 * the nudge and the survey to run.
 */
package com.dallarex.emotionsense.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.braleren.surveymanager.control.SurveyControl;
import com.dallarex.emotionsense.AppTestSupport;
import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.list.InformationActivity;
import com.dallarex.emotionsense.list.faqs.FAQListActivity;
import com.dallarex.emotionsense.list.journey.JourneyPreferences;
import com.dallarex.emotionsense.login.JoinActivity;
import com.dallarex.emotionsense.old.VersionPreferences;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.prefs.TalmeTroPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home screen of a logged-in, consented user who was already offered the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	private Application app;
	private ActivityController<MainActivity> controller;
	private MainActivity home;

	@Before
	public void setUp() throws Exception
	{
		app = AppTestSupport.setUp();
		UserPreferences.setConsentValueTo(true);
		UserPreferences.setTutorialOffered(true);
		VersionPreferences.enableTalmeTro(app);
		EmotionSenseApplication.getSensing().enable("ann@example.org", "device-1");
		TalmeTroPreferences.setLoggedIn(app, true);
		// setup() runs create, start and resume, so the first nudge is already being computed.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		home = controller.get();
	}

	private String nudge() throws Exception
	{
		// Joins any running NudgeTextThread so its result is ready before idling posts it to the
		// label.
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			if (t instanceof NudgeTextThread)
				t.join();
		}
		ShadowLooper.idleMainLooper();
		TextView label = (TextView) home.findViewById(R.id.nudgeLabel);
		// A hidden label means there is no nudge, and it is reported as null.
		return label.getVisibility() == View.VISIBLE ? label.getText().toString() : null;
	}

	private String resumedNudge() throws Exception
	{
		// Pausing and resuming makes home compute the nudge again from the changed preferences.
		controller.pause().resume();
		return nudge();
	}

	@Test
	public void nudgeShowsUnlockThenProfileThenCountdownAndHidesWhenNone() throws Exception
	{
		// Nothing is unlocked yet, so the first nudge points to Emotions.
		assertEquals("Click on 'Emotions' to unlock new feedback!", nudge());
		long now = System.currentTimeMillis();
		JourneyPreferences.setWhenUnlocked("Time of Day", now);
		assertEquals("Click on 'Profile' to complete a Life Satisfaction survey!", resumedNudge());
		UserPreferences.setRespondedToProfileSurvey("user_life_satisfaction.json", true);
		// Once the profile survey is answered, the countdown runs from the unlock time: unlocked
		// just now gives 7 days.
		assertEquals("You are 7 days from unlocking new feedback!", resumedNudge());
		JourneyPreferences.setWhenUnlocked("Time of Day", now - 156 * 3600000L);
		// Unlocked 156 hours ago leaves 12 of the week's 168 hours, shown as 1 day.
		assertEquals("You are 1 day from unlocking new feedback!", resumedNudge());
		for (String step : new String[] { "Location", "Physical Activity", "Sociability", "Surroundings" })
			JourneyPreferences.setWhenUnlocked(step, now);
		// With every step unlocked there is no nudge, and the label is hidden.
		assertNull(resumedNudge());
	}

	@Test
	public void withEveryStepUnlockedForOverAWeekTheCurrentSurveyMovesToARandomStep() throws Exception
	{
		long now = System.currentTimeMillis();
		String[] steps = { "Time of Day", "Location", "Physical Activity", "Sociability", "Surroundings" };
		// Steps unlocked 13, 12, 11, 10 and 9 days ago, all more than a week back.
		for (int i = 0; i < steps.length; i++)
			JourneyPreferences.setWhenUnlocked(steps[i], now - (13 - i) * 24 * 3600000L);
		// A survey name that belongs to no step, so any change after the resume comes from home.
		UserPreferences.setCurrentESMSurvey("no-step.json");
		resumedNudge();
		// After the resume, the current survey is one of these two names.
		assertTrue(UserPreferences.getCurrentESMSurvey().matches("esm_time_of_day.json|esm_emotion_long.json"));
	}

	@Test
	public void onceItsOwnSurveyHasEndedOrBeenCancelledHomeStartsTheCurrentSurveyAtTheCycleTime()
	{
		UserPreferences.setCurrentESMSurvey("esm_time_of_day.json");
		// Starts the current survey by hand. The null stands in for the clicked view.
		home.onStartSurveyButtonClicked(null);
		for (int result : new int[] { Activity.RESULT_OK, Activity.RESULT_CANCELED })
		{
			// The first pass takes the survey started by the button, and the second takes the one
			// started by the resume below.
			IntentForResult question = shadowOf(home).getNextStartedActivityForResult();
			shadowOf(home).receiveResult(question.intent, result, question.intent);
			// Stamps a finished sensing cycle, which makes home start the survey again on resume.
			JourneyPreferences.setSensingCycleTime(System.currentTimeMillis());
			controller.pause().resume();
			// Peeked rather than removed, so the next pass can take it as its own survey to
			// finish.
			question = shadowOf(home).peekNextStartedActivityForResult();
			// A missing start is compared as null, so the test fails on this assertion rather than
			// with a NullPointerException.
			assertEquals("esm_time_of_day.json", question == null ? null
					: question.intent.<SurveyControl>getParcelableExtra(SurveyControl.SURVEY_CONTROL).getSurveyIdentifier());
		}
	}

	private void clickDrawer(int position)
	{
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		// Passes the real row view, so the click acts like a tap on that entry.
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		ShadowLooper.idleMainLooper();
	}

	private AlertDialog clickPreference(PreferenceFragment settings, String key)
	{
		ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Compares by identity to find the row that holds that exact Preference object.
			if (adapter.getItem(i) == settings.findPreference(key))
				list.performItemClick(null, i, i);
		}
		ShadowLooper.idleMainLooper();
		// A checkbox opens no dialog, and then this returns whatever dialog was latest, which
		// callers ignore.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void confirm(AlertDialog dialog)
	{
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void setTime(PreferenceFragment settings, String key, int hour, int minute)
	{
		AlertDialog dialog = clickPreference(settings, key);
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker1);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		confirm(dialog);
	}

	@Test
	public void settingsChangeNotificationPreferencesAndKeepBeforeEarlierThanAfter() throws Exception
	{
		// The drawer has four entries: position 0 is settings, 1 the FAQ, 2 contact and 3 logout.
		assertEquals(4, ((ListView) home.findViewById(R.id.left_drawer)).getAdapter().getCount());
		clickDrawer(0);
		PreferenceFragment settings = (PreferenceFragment) home.getFragmentManager().findFragmentById(android.R.id.content);

		assertTrue(NotificationPreferences.notificationsEnabled(app));
		// Clicking toggles the checkbox preference, and notifications start out enabled.
		clickPreference(settings, "can-notify");
		assertFalse(NotificationPreferences.notificationsEnabled(app));
		boolean vibrate = NotificationPreferences.canVibrate(app);
		clickPreference(settings, "vibrate");
		assertEquals(!vibrate, NotificationPreferences.canVibrate(app));

		// 23:00 is later than the default after-time of 22:00, so it is refused and before stays
		// at 480 minutes, 08:00.
		setTime(settings, "before", 23, 0);
		assertEquals("Preference Not Updated!\n\nThe 'before' time needs to be earlier than the 'after' time.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(8 * 60, NotificationPreferences.getDoNotDisturbBeforeMinutes(app));
		// 09:30 is accepted. It is stored as 570 minutes and shown as the summary 09:30.
		setTime(settings, "before", 9, 30);
		assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
		assertEquals(9 * 60 + 30, NotificationPreferences.getDoNotDisturbBeforeMinutes(app));
		assertEquals("09:30", settings.findPreference("before").getSummary());
		// 09:00 is earlier than the new before-time of 09:30, so it is refused and after stays at
		// 1320 minutes, 22:00.
		setTime(settings, "after", 9, 0);
		assertEquals("Preference Not Updated!\n\nThe 'after' time needs to be later than the 'before' time.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(22 * 60, NotificationPreferences.getDoNotDisturbAfterMinutes(app));
		AlertDialog after = clickPreference(settings, "after");
		// Reopening the after dialog shows the stored hour, not the refused one.
		assertEquals(22, (int) ((TimePicker) after.findViewById(R.id.timePicker1)).getCurrentHour());
		after.dismiss();

		// Sets the picker to 4 and confirms, after which the stored count reads back as 4.
		AlertDialog count = clickPreference(settings, "random-count");
		((NumberPicker) count.findViewById(R.id.numberPicker1)).setValue(4);
		confirm(count);
		assertEquals(4, NotificationPreferences.getNumberOfRandomNotifications(app, 2));
	}

	private Intent contact(int option)
	{
		clickDrawer(2);
		// Contact opens a list dialog in which option 0 is email, 1 Twitter and 2 Facebook. The
		// chosen item's intent is then taken from the started activities.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void contactOptionsOpenEmailTwitterAndFacebook()
	{
		Intent email = contact(0);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("feedback@app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject starts with the app's name and version in brackets.
		assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("[Emotion Sense "));
		Intent twitter = contact(1);
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertEquals(home.getString(R.string.twitter_link), twitter.getDataString());
		assertEquals(home.getString(R.string.facebook_link), contact(2).getDataString());
	}

	@Test
	public void faqQuestionOpensItsAnswer()
	{
		clickDrawer(1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(FAQListActivity.class.getName(), intent.getComponent().getClassName());
		FAQListActivity faqs = Robolectric.buildActivity(FAQListActivity.class, intent).setup().get();
		// Finds the list's loader thread by its simple class name and joins it. Idling afterwards
		// applies what the thread posted.
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			// the list loads its file on a thread of its own
			if (t.getClass().getSimpleName().equals("LoadJSONThread"))
				try { t.join(); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		ShadowLooper.idleMainLooper();
		ListView list = faqs.getListView();
		// Opens the second question, which starts InformationActivity with that question's texts.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		InformationActivity info = Robolectric.buildActivity(InformationActivity.class,
				shadowOf(faqs).getNextStartedActivity()).setup().get();
		assertEquals("How do I unlock new feedback?", ((TextView) info.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) info.findViewById(R.id.description)).getText().toString().startsWith("Open 'Emotions'"));
		assertEquals("Frequently Asked Question", ((TextView) info.findViewById(R.id.categoryTitle)).getText().toString());
	}

	@Test
	public void logoutStopsSensingAndNotificationsAndOpensJoin()
	{
		assertTrue(TalmeTroPreferences.sensingEnabled(app));
		// Position 3 is logout.
		clickDrawer(3);
		assertEquals("Logging out...", ShadowToast.getTextOfLatestToast());
		// Logout clears the login, sensing and notifications together, then replaces home with the
		// join screen.
		assertFalse(TalmeTroPreferences.isLoggedIn(app));
		assertFalse(TalmeTroPreferences.sensingEnabled(app));
		assertFalse(NotificationPreferences.notificationsEnabled(app));
		assertEquals(JoinActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
