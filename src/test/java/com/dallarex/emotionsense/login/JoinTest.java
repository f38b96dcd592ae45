package com.dallarex.emotionsense.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Button;

import com.braleren.surveymanager.control.SurveyControl;
import com.braleren.surveymanager.data.questions.AbstractQuestion;
import com.dallarex.emotionsense.AppTestSupport;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.constants.Variables;
import com.dallarex.emotionsense.home.MainActivity;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.emotionsense.survey.questions.InstructionMultiActivity;
import com.dallarex.emotionsense.survey.questions.LoginActivity;
import com.dallarex.stubserver.StandInServer;
import com.sun.net.httpserver.HttpServer;
import com.talmetro.TalmeTroService;
import com.talmetro.XScheduleService;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.prefs.TalmeTroPreferences;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinTest
{
	/**
	 * The name the account chooser returns, expected both in the registration body and as the
	 * stored user id.
	 */
	private static final String ACCOUNT = "ann@mail.example";

	private Application app;
	private StandInServer server;

	@Before
	public void setUp() throws Exception
	{
		app = AppTestSupport.setUp();
		// A fresh server per test, so its registrations list holds only this test's requests.
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	/** Builds the activity that the given one started for result last, as Android would. */
	private static Activity next(Activity from, int requestCode)
	{
		// Takes the latest for-result start and checks its request code before building the target
		// screen.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(classOf(started.intent), started.intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent)
	{
		try
		{
			// The cast is unchecked. A missing class becomes an AssertionError so it reports as a
			// test failure, but a non-Activity class only fails later, when built.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private static void handBack(Activity starter, Activity finished)
	{
		// The screen must have finished. Its own intent, the one the starter sent, is passed back
		// with its result code and data.
		assertTrue(finished.isFinishing());
		shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Starts the app at its launcher, home, which sends a user without consent or login to join. */
	private static JoinActivity startJoin()
	{
		// Home, with no consent or login, must start join and finish itself; join is then built
		// from that intent.
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent join = shadowOf(home).getNextStartedActivity();
		assertEquals(JoinActivity.class.getName(), join.getComponent().getClassName());
		assertTrue(home.isFinishing());
		return Robolectric.buildActivity(JoinActivity.class, join).setup().get();
	}

	/**
	 * The first for-result start from join is the consent survey, whose first question has id
	 * consent. Consent is not stored until the survey completes.
	 */
	@Test
	public void firstStartGoesToJoinWhichStartsTheConsentSurvey()
	{
		Activity consent = next(startJoin(), SurveyControl.SURVEY_REQUEST);
		assertTrue(consent instanceof InstructionMultiActivity);
		AbstractQuestion first = consent.getIntent().getParcelableExtra(SurveyControl.CURRENT_QUESTION);
		assertEquals("consent", first.getId());
		assertFalse(UserPreferences.hasGivenConsent());
	}

	@Test
	public void joiningStoresConsentRegistersAndOpensHome() throws Exception
	{
		JoinActivity join = startJoin();
		Activity consent = next(join, SurveyControl.SURVEY_REQUEST);
		((Button) consent.findViewById(R.id.submit_button)).performClick();
		// Submitting the consent question moves on to the account question, which is also started
		// for a result.
		Activity account = next(consent, SurveyControl.SURVEY_REQUEST);
		assertTrue(account instanceof LoginActivity);

		// The account screen asks the chooser; a cancelled choice leaves it on its question.
		((Button) account.findViewById(R.id.submit_button)).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(account).getNextStartedActivityForResult();
		assertTrue(Arrays.asList(picker.intent.getStringArrayExtra("allowableAccountTypes")).contains("com.google"));
		shadowOf(account).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertFalse(account.isFinishing());

		((Button) account.findViewById(R.id.submit_button)).performClick();
		picker = shadowOf(account).getNextStartedActivityForResult();
		// An accepted pick carries the account name under KEY_ACCOUNT_NAME.
		shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
		// Innermost first: account to consent, then consent to join, which then registers.
		handBack(consent, account);
		handBack(join, consent);
		// Runs the work queued on the main thread, which the stored state checked below depends
		// on.
		ShadowLooper.idleMainLooper();

		assertTrue(UserPreferences.hasGivenConsent());
		// Exactly one request is expected. Its body carries the account and build details, and
		// os_version must end with a comma followed by the incremental build string.
		assertEquals(1, server.registrations.size());
		JSONObject details = new JSONObject(server.registrations.get(0));
		assertEquals(ACCOUNT, details.getString("account_name"));
		assertEquals(Build.VERSION.SDK_INT, details.getInt("api_level"));
		assertEquals(Build.MODEL, details.getString("model"));
		assertEquals(Build.DEVICE, details.getString("device"));
		assertTrue(details.getString("os_version").endsWith("," + Build.VERSION.INCREMENTAL));

		assertTrue(TalmeTroPreferences.isLoggedIn(app));
		assertEquals(ACCOUNT, TalmeTroPreferences.getUserId(app));
		assertTrue(TalmeTroPreferences.sensingEnabled(app));
		// One repeating alarm every 15 * 60 * 1000 = 900,000 ms, whose pending intent targets
		// TalmeTroService.
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals(15 * 60 * 1000L, alarms.get(0).getIntervalMs());
		assertEquals(TalmeTroService.class.getName(),
				shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());

		// The notification settings must equal the defaults in Variables, cast to int to match
		// what the preferences return.
		assertEquals((int) Variables.DEFAULT_BEFORE_TIME, NotificationPreferences.getDoNotDisturbBeforeMinutes(app));
		assertEquals((int) Variables.DEFAULT_AFTER_TIME, NotificationPreferences.getDoNotDisturbAfterMinutes(app));
		assertEquals((int) Variables.DEFAULT_CAP, NotificationPreferences.getNumberOfRandomNotifications(app, 0));
		assertTrue(NotificationPreferences.notificationsEnabled(app));
		// The scheduler service, which sets the notification alarms, is started on a thread.
		boolean scheduling = false;
		// getNextStartedService returns null until a service starts, so this polls every 20 ms for
		// up to five seconds. Any other service is skipped and the next one is read.
		for (long end = System.currentTimeMillis() + 5000; !scheduling && System.currentTimeMillis() < end;)
		{
			Intent service = shadowOf(app).getNextStartedService();
			if (service == null)
				Thread.sleep(20);
			else
				scheduling = XScheduleService.class.getName().equals(service.getComponent().getClassName());
		}
		assertTrue(scheduling);

		// Join starts home and finishes itself.
		Intent home = shadowOf(join).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(join.isFinishing());
		// Home, now with consent and login, stays open.
		assertFalse(Robolectric.buildActivity(MainActivity.class, home).setup().get().isFinishing());
	}

	@Test
	public void refusedRegistrationLeavesTheUserLoggedOutWithTheReason()
	{
		// A user who consented before joins again with an account the server refuses (no name).
		UserPreferences.setConsentValueTo(true);
		TalmeTroPreferences.setUserId(app, "");
		JoinActivity join = startJoin();
		// Login is set only after join is built, so the test shows that a refused registration
		// clears it.
		TalmeTroPreferences.setLoggedIn(app, true);

		((Button) join.findViewById(R.id.submit_button)).performClick();
		ShadowLooper.idleMainLooper();

		// One refused request: the server's reason shows as a toast, login is cleared, sensing
		// stays off, and join neither finishes nor starts home.
		assertEquals(1, server.registrations.size());
		assertFalse(TalmeTroPreferences.isLoggedIn(app));
		assertEquals("No account name given.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(join).getNextStartedActivity());
		assertFalse(join.isFinishing());
		assertFalse(TalmeTroPreferences.sensingEnabled(app));
	}

	@Test
	public void aRegistrationThatFailsWithoutAMessageIsStillAFailure() throws Exception
	{
		// A server that redirects to itself; the client's error has no message.
		HttpServer nowhere = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request gets a 302 with no body whose Location is its own URI.
		nowhere.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Location", exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		nowhere.start();
		// Port 0 let the system pick a free port, which is read back here to build the
		// registration address.
		System.setProperty("emotionsense.register.url", "http://127.0.0.1:" + nowhere.getAddress().getPort() + "/register");
		UserPreferences.setConsentValueTo(true);
		TalmeTroPreferences.setUserId(app, ACCOUNT);
		// With consent and a user id already stored, the test uses join's own submit button
		// instead of going through the surveys.
		JoinActivity join = startJoin();

		((Button) join.findViewById(R.id.submit_button)).performClick();
		ShadowLooper.idleMainLooper();
		// Stopped with no delay, once the click's queued work has run.
		nowhere.stop(0);

		assertFalse(TalmeTroPreferences.isLoggedIn(app));
		// A failure without a message still shows the generic error and leaves the user logged
		// out.
		assertEquals("Unexpected Error! Please try again.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(join).getNextStartedActivity());
	}

	@Test
	public void cancellingTheConsentSurveyClosesJoin()
	{
		JoinActivity join = startJoin();
		Activity consent = next(join, SurveyControl.SURVEY_REQUEST);
		// Backing out of the consent survey finishes it. Handing that result back closes join
		// without storing consent or registering.
		consent.onBackPressed();
		handBack(join, consent);

		assertTrue(join.isFinishing());
		assertFalse(UserPreferences.hasGivenConsent());
		assertTrue(server.registrations.isEmpty());
	}
}
