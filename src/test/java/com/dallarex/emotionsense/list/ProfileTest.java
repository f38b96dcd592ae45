/*
 * Drives the profile screen under Robolectric. Each test opens it, waits for its background JSON
 * load, and then reads the adapter's header view at position 0 and its survey row at position 1. A
 * survey is answered by following the started-for-result chain by hand: the profile starts the
 * auto survey, which starts a rating question, and each result is passed back up a level. The
 * preferences and the two logged notifications in setUp are what the header expectations rest on,
 * so they must be in place before any activity is built.
 */
package com.dallarex.emotionsense.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarex.emotionsense.AppTestSupport;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.list.profile.ProfileActivity;
import com.dallarex.emotionsense.list.profile.SurveyScoreSummaryActivity;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.emotionsense.survey.questions.RatingListActivity;
import com.talmetro.prefs.TalmeTroPreferences;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The profile list: its header, and its surveys run, shown and redone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
	@Before
	public void setUp() throws Exception
	{
		// AppTestSupport.setUp returns the Application that the user id is written against, so it
		// has to run first.
		TalmeTroPreferences.setUserId(AppTestSupport.setUp(), "ann@example.org");
		UserPreferences.setConsentValueTo(true);
		// Two calls here are why the header reads Notifications=2; adding or removing one changes
		// that expectation.
		DataStore.getInstance().logNotificationSent(System.currentTimeMillis());
		DataStore.getInstance().logNotificationSent(System.currentTimeMillis());
	}

	/**
	 * setup() takes the activity through create, start and resume, and the load is then waited on
	 * so the list holds its rows.
	 */
	private static ProfileActivity open() throws Exception
	{
		return loaded(Robolectric.buildActivity(ProfileActivity.class).setup().get());
	}

	/**
	 * Every live thread whose class has the simple name LoadJSONThread is joined; if none is
	 * running, only the main looper is idled.
	 */
	private static ProfileActivity loaded(ProfileActivity profile) throws Exception
	{
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			if (t.getClass().getSimpleName().equals("LoadJSONThread"))
				t.join();
		}
		// Runs whatever the joined threads posted to the main thread, so their results are applied
		// before the caller reads the list.
		ShadowLooper.idleMainLooper();
		return profile;
	}

	/**
	 * Builds the header at adapter position 0 and joins each child as label=value; for example,
	 * two children give "A=x;B=y;". Every child must hold both a labelText and a valueText, or
	 * getText throws on null.
	 */
	private static String headerRows(ListView list)
	{
		ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < header.getChildCount(); i++)
		{
			rows.append(((TextView) header.getChildAt(i).findViewById(R.id.labelText)).getText()).append('=')
					.append(((TextView) header.getChildAt(i).findViewById(R.id.valueText)).getText()).append(';');
		}
		return rows.toString();
	}

	/**
	 * Position 1 is the first row after the header, and these helpers assume the survey under test
	 * sits there.
	 */
	private static View row(ListView list)
	{
		return list.getAdapter().getView(1, null, list);
	}

	private static void click(ListView list)
	{
		list.performItemClick(row(list), 1, 1);
	}

	private static AlertDialog longClick(ListView list)
	{
		// The listener is called directly. The returned dialog is the latest one shown, so it is
		// null while no dialog has appeared in the test.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list), 1, 1);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static int colour(ListView list)
	{
		// The answer text's colour is the row's state: red before the survey is answered and green
		// after, as the tests assert.
		return ((TextView) row(list).findViewById(R.id.answerText)).getCurrentTextColor();
	}

	/** Answers the life satisfaction survey that the starter started, handing each result back to the profile. */
	private static void runSurvey(Activity starter, ProfileActivity profile)
	{
		// The for-result intent must name the life satisfaction file, and its request code is
		// reused when the final result goes to the profile.
		IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
		assertEquals("user_life_satisfaction.json", started.intent.getStringExtra(AutoSurveyActivity.SURVEY_FILE));
		Activity auto = Robolectric.buildActivity(AutoSurveyActivity.class, started.intent).setup().get();
		IntentForResult question = shadowOf(auto).getNextStartedActivityForResult();
		Activity rating = Robolectric.buildActivity(RatingListActivity.class, question.intent).setup().get();
		rating.findViewById(R.id.submit_button).performClick();
		// Results go back one level at a time: the rating's result goes to the auto survey, and
		// the auto survey's result goes to the profile. The starter and the profile differ when
		// the list was rebuilt while the survey ran.
		shadowOf(auto).receiveResult(question.intent, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
		shadowOf(profile).callOnActivityResult(started.requestCode, shadowOf(auto).getResultCode(), shadowOf(auto).getResultIntent());
		// Lets the profile apply the posted result before the caller checks the row.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Unanswered at first: zero responses, a red row, and no dialog on a long click.
	 */
	@Test
	public void surveyRunsOnClickThenItsSummaryOpensAndALongClickOffersToRedoIt() throws Exception
	{
		ProfileActivity profile = open();
		ListView list = profile.getListView();
		// The expected join date is the consent time in the default date format, so it follows the
		// test locale.
		String joined = DateFormat.getDateInstance().format(new Date(UserPreferences.getConsentTime()));
		assertEquals("Account=ann;Join Date=" + joined + ";Notifications=2;Responses=0;", headerRows(list));
		assertEquals(profile.getResources().getColor(R.color.red), colour(list));
		assertNull(longClick(list));

		click(list);
		runSurvey(profile, profile);
		assertEquals(profile.getResources().getColor(R.color.green), colour(list));
		assertEquals(View.VISIBLE, row(list).findViewById(R.id.viewGridButton).getVisibility());
		assertEquals("View", ((TextView) row(list).findViewById(R.id.viewGridButton)).getText().toString());
		// The new count is read from a newly opened profile, not from the list already on screen.
		assertEquals("Account=ann;Join Date=" + joined + ";Notifications=2;Responses=1;", headerRows(open().getListView()));

		// Once the survey is answered, a click starts the score summary with a plain startActivity
		// instead of a survey.
		click(list);
		Activity summary = Robolectric.buildActivity(SurveyScoreSummaryActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		assertEquals("Your satisfaction with life", ((TextView) summary.findViewById(R.id.questionText)).getText().toString());

		// A long click on an answered row asks before redoing. Accepting starts the same survey
		// again, which runSurvey checks by file name.
		AlertDialog redo = longClick(list);
		assertEquals("Complete again? Your previous results will be lost.", shadowOf(redo).getMessage().toString());
		redo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		runSurvey(profile, profile);
	}

	@Test
	public void aSurveyFinishedAfterTheListWasRebuiltIsMarkedAnswered() throws Exception
	{
		// The controller is kept so the same activity can be recreated, as on a configuration
		// change.
		ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
		ProfileActivity first = loaded(controller.get());
		click(first.getListView());
		// Android rebuilds the list from its saved state while the survey runs.
		ProfileActivity rebuilt = loaded(controller.recreate().get());
		// The survey was started by the first instance, so its intent is read from that one, while
		// the result goes to the rebuilt one.
		runSurvey(first, rebuilt);
		// The answer must be stored and shown even though the activity receiving the result never
		// started the survey.
		assertTrue(UserPreferences.hasRespondedToProfileSurvey("user_life_satisfaction.json"));
		assertEquals(rebuilt.getResources().getColor(R.color.green), colour(rebuilt.getListView()));
	}
}
