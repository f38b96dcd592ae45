/*
 * Drives the notification path end to end. The schedule service sets the day's alarms, the
 * PreNotificationService behind an alarm senses and then posts a notification, and tapping it or
 * opening home runs the current survey. setUp fixes a time zone where the clock reads 01:00,
 * records a first start and joins the user, consuming the service that the first start launches.
 * The sensing cycle time in JourneyPreferences is the shared state: finishing a sensing cycle sets
 * it, and whichever screen runs the survey resets it to 0 so the other screen doesn't run it
 * again.
 */
package com.dallarex.emotionsense.background;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.braleren.surveymanager.control.SurveyControl;
import com.dallarex.datahandler.ESDataManager;
import com.dallarex.emotionsense.AppTestSupport;
import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.home.MainActivity;
import com.dallarex.emotionsense.home.NotificationResponseActivity;
import com.dallarex.emotionsense.list.journey.JourneyPreferences;
import com.dallarex.emotionsense.old.VersionPreferences;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.emotionsense.survey.questions.AffectGridActivity;
import com.dallarex.sensormanager.ESSensorManager;
import com.dallarex.sensormanager.config.SensorConfig;
import com.talmetro.XScheduleService;
import com.talmetro.prefs.TalmeTroPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationFlowTest
{
	/**
	 * Captured when the class loads, before any test changes the JVM-wide default, and restored in
	 * tearDown.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	private static final long DAY = 24 * 3600000L;

	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception
	{
		app = AppTestSupport.setUp();
		// the clock reads one in the night, so the whole day's alarms lie ahead
		long offset = ((3600000L - System.currentTimeMillis() % DAY) % DAY + DAY) % DAY;
		// The offset makes local time read 01:00. For example, at 10:00 UTC, 1h minus 10h is -9h,
		// and adding 24h with modulo gives 15h. Since that is over 12h it becomes -9h, and 10:00
		// reads as 01:00. The double modulo turns Java's negative remainder into the range 0 to
		// 24h, and the fold keeps the offset within -12h to +12h.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Test"));
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// first start (nothing old to move; notifications on, which schedules once), then joined
		VersionPreferences.setVersion(EmotionSenseApplication.getVersion());
		// Starts a service on a background thread. startedService waits for that start and
		// consumes it.
		VersionPreferences.enableTalmeTro(app);
		assertNotNull(startedService());
		UserPreferences.setConsentValueTo(true);
		TalmeTroPreferences.setLoggedIn(app, true);
	}

	@After
	public void tearDown()
	{
		TimeZone.setDefault(ZONE);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 20 ms for up to 20 seconds, then asserts once more so that a timeout fails
		// the test.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertTrue(condition.getAsBoolean());
	}

	/** The service that a background thread starts. */
	private Intent startedService() throws InterruptedException
	{
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		// The peek leaves the service queued, while getNextStartedService removes it, so each
		// start is read only once.
		return shadowOf(app).getNextStartedService();
	}

	/** The survey that the activity started: its identifier, checked to open on its first screen. */
	private static String startedSurvey(Activity activity)
	{
		// Removes the started activity from the queue, so two calls need two starts.
		IntentForResult question = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AffectGridActivity.class.getName(), question.intent.getComponent().getClassName());
		return question.intent.<SurveyControl>getParcelableExtra(SurveyControl.SURVEY_CONTROL).getSurveyIdentifier();
	}

	@Test
	public void theDaysAlarmSensesThenNotifiesAndTheTapRunsTheCurrentSurvey() throws Exception
	{
		UserPreferences.setCurrentESMSurvey("esm_emotion_long.json");
		EmotionSenseApplication.getNotifications().scheduleNow();
		// Runs the schedule service through its whole lifecycle, with the intent that scheduleNow
		// started.
		Robolectric.buildService(XScheduleService.class, startedService()).create().startCommand(0, 1).destroy();

		List<ScheduledAlarm> set = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		List<Integer> minutes = new ArrayList<Integer>();
		for (ScheduledAlarm alarm : set)
		{
			// Calendar uses the default zone set in setUp, so these are local minutes of the day.
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			minutes.add(at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
			assertEquals(PreNotificationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
		Collections.sort(minutes);
		assertEquals(2, minutes.size());
		// Expects two alarms, both between 08:00 and 22:00 and at least 120 minutes apart. Both
		// lie ahead only because the day starts at 01:00.
		assertTrue(minutes.get(0) >= 8 * 60 && minutes.get(1) < 22 * 60 && minutes.get(1) - minutes.get(0) >= 120);

		// the alarm goes off: the service senses (with short windows) and then notifies
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Registers an accelerometer with the shadow SensorManager so that sensing finds one. It
		// also shortens both sensors' windows to 500 ms so the service finishes quickly.
		for (int sensor : new int[] { 5001, 5005 })
			ESSensorManager.getSensorManager(app).setSensorConfig(sensor, SensorConfig.SENSE_WINDOW_LENGTH_MILLIS, 500L);
		long start = System.currentTimeMillis();
		// Uses the first alarm's saved intent, as the alarm would deliver it.
		ServiceController<PreNotificationService> service = Robolectric.buildService(PreNotificationService.class,
				shadowOf(set.get(0).operation).getSavedIntent()).create().startCommand(0, 1);
		// The service stops itself only after it has sensed and notified, which happens on its own
		// threads.
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		ESDataManager data = ESDataManager.getInstance(app);
		assertEquals(1, data.getRecentSensorData(5001, start).size());
		assertEquals(1, data.getRecentSensorData(5005, start).size());
		Notification posted = shadowOf(notifications).getNotification(PreNotificationService.NOTIFICATION_CODE);
		assertNotNull(posted);
		assertEquals(1, DataStore.getInstance().countNotifications());
		// Finishing the cycle stamps the cycle time, which later tells a screen that there is a
		// survey to run.
		assertTrue(JourneyPreferences.getSensingCycleTime() >= start);

		// the tap runs the current survey and, when the survey's screens hand it back, closes
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		NotificationResponseActivity response = Robolectric.buildActivity(NotificationResponseActivity.class, tap).setup().get();
		// Peeked rather than removed, so startedSurvey can still check and remove it while its
		// intent is kept for receiveResult.
		IntentForResult question = shadowOf(response).peekNextStartedActivityForResult();
		assertEquals("esm_emotion_long.json", startedSurvey(response));
		// Opening the survey from the notification resets the cycle time to 0.
		assertEquals(0, JourneyPreferences.getSensingCycleTime());
		shadowOf(response).receiveResult(question.intent, Activity.RESULT_OK, question.intent);
		assertTrue(response.isFinishing());

		// the survey was answered from the notification, so the home screen doesn't start it again
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the cycle time at 0, home starts nothing.
		assertNull(shadowOf(home).getNextStartedActivityForResult());
	}

	@Test
	public void noNotificationWhenDisabledOrAtTheDailyCapAndHomeRunsTheSurveyAfterACycle() throws Exception
	{
		// The service is built but not created: finishedSensing is called directly, skipping the
		// sensing itself.
		PreNotificationService service = Robolectric.buildService(PreNotificationService.class).get();
		EmotionSenseApplication.getNotifications().disable();
		service.finishedSensing();
		assertNull(shadowOf(notifications).getNotification(PreNotificationService.NOTIFICATION_CODE));
		// A disabled notifier posts nothing and leaves the cycle time unset.
		assertEquals(0, JourneyPreferences.getSensingCycleTime());

		EmotionSenseApplication.getNotifications().enable();
		long start = System.currentTimeMillis();
		// Three finished cycles. The third is over the daily cap, so only two notifications are
		// stored, though one is still showing.
		for (int cycle = 0; cycle < 3; cycle++)
			service.finishedSensing();
		assertNotNull(shadowOf(notifications).getNotification(PreNotificationService.NOTIFICATION_CODE));
		assertEquals(2, DataStore.getInstance().countNotifications());
		assertTrue(JourneyPreferences.getSensingCycleTime() >= start);

		// the user opens the app instead of tapping: home runs the current survey once
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The user opens home instead of tapping, and home runs the current survey.
		assertEquals(UserPreferences.getCurrentESMSurvey(), startedSurvey(home));
		// Running the survey from home resets the cycle time to 0, as the tap did.
		assertEquals(0, JourneyPreferences.getSensingCycleTime());
	}
}
