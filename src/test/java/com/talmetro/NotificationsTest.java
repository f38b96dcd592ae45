/*
 * Tests how notifications are scheduled, cancelled and posted: enabling or disabling starts the
 * schedule service, which the test runs through its full lifecycle before reading the alarms the
 * shadow alarm service holds. Alarm times are compared as minutes of the day, and the
 * configurations are parsed from single-quoted JSON.
 */
package com.talmetro;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talmetro.notifications.XNotification;
import com.talmetro.notifications.config.AbstractNotificationConfiguration;
import com.talmetro.notifications.config.ConfigBuilder;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.service.JSONFileLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest
{
	/**
	 * The alarm's target service; substring(1) drops its opening brace so the fields can be
	 * spliced into a larger object.
	 */
	private static final String TARGET = "{'class_target':'com.talmetro.TalmeTroService','alarm_type':'service'}";

	private Application app;
	private AlarmManager alarms;

	@Before
	public void setUp() throws Exception
	{
		app = TestSupport.setUp(1);
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	@After
	public void tearDown()
	{
		TestSupport.tearDown();
	}

	/**
	 * Takes the next started service, checks it is the schedule service, and runs create, start
	 * and destroy so the scheduling happens before the test reads the alarms.
	 */
	private void runScheduler() throws Exception
	{
		Intent started = TestSupport.nextStartedService(app);
		assertEquals(XScheduleService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(XScheduleService.class, started).create().startCommand(0, 1).destroy();
	}

	/** The minutes of the day at which the set alarms go off, earliest first. */
	private List<Integer> alarmMinutes()
	{
		// Trigger times become minutes after local midnight, sorted: 10:15 gives 615.
		List<Integer> minutes = new ArrayList<Integer>();
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
		{
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(alarm.getTriggerAtMs());
			minutes.add(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
		}
		Collections.sort(minutes);
		return minutes;
	}

	@Test
	public void enableSchedulesTheConfiguredAlarmsAndDisableUnsetsThem() throws Exception
	{
		// The app's own configuration asset wins over this file when it is there.
		TestSupport.writeFile(app, XScheduleService.NOTIFICATION_CONFIG_FILE, "{'notification_type':'random',"
				+ "'num_notifications':2,'min_interval_minutes':120," + TARGET.substring(1));
		// Read back with the same loader, so the asserts use the configuration that actually
		// applied.
		JSONObject config = new JSONFileLoader().loadFileContents(app, XScheduleService.NOTIFICATION_CONFIG_FILE);
		Notifications notifications = Notifications.getInstance(app);

		notifications.enable();
		runScheduler();

		List<Integer> set = alarmMinutes();
		assertEquals(config.getInt("num_notifications"), set.size());
		// The earliest after 08:00 (480) and the last before 22:00 (1320).
		assertTrue(set.get(0) >= 8 * 60 && set.get(1) < 22 * 60);
		assertTrue(set.get(1) - set.get(0) >= config.getInt("min_interval_minutes"));
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The alarm's pending intent must start the configured target class.
		assertEquals(config.getString("class_target"), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		notifications.disable();
		runScheduler();
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void linearAndRelativeConfigurationsSetTheirTimesAndScheduleByKey() throws Exception
	{
		// Do-not-disturb ends at 9:30, minute 570.
		NotificationPreferences.setDoNotDisturbBeforeMinutes(app, 9 * 60 + 30);
		AbstractNotificationConfiguration linear = ConfigBuilder.build(app, new JSONObject("{'notification_type':'time_of_day',"
				+ "'schedule':[{'unique_identifier':'morning','hour_of_day':10,'minute_in_hour':15,'android':" + TARGET + "}]}"));
		AbstractNotificationConfiguration relative = ConfigBuilder.build(app, new JSONObject("{'notification_type':'user_preference',"
				+ "'schedule':[{'unique_identifier':'wake','time_type':'earliest','android':" + TARGET + "},"
				+ "{'unique_identifier':'sleep','time_type':'latest','android':" + TARGET + "}]}"));

		linear.schedule(app);
		relative.schedule(app);
		// The earliest slot takes the 570 bound, morning its fixed 615, and the latest slot 1320.
		assertEquals(Arrays.asList(9 * 60 + 30, 10 * 60 + 15, 22 * 60), alarmMinutes());

		// Cancelling the relative configuration removes only its two alarms.
		relative.cancel(app);
		assertEquals(Arrays.asList(10 * 60 + 15), alarmMinutes());

		long before = System.currentTimeMillis();
		// A known key yields a nonzero result and an alarm one minute ahead; an unknown key yields
		// 0.
		assertTrue(linear.schedule(app, "morning", 60000) != 0);
		assertEquals(0, linear.schedule(app, "unknown", 60000));
		long at = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs();
		// The trigger lies between a minute after the start and a minute after now.
		assertTrue(at >= before + 60000 && at <= System.currentTimeMillis() + 60000);
	}

	@Test
	public void scheduleAlarmDoesNothingWhileNotificationsAreDisabled() throws Exception
	{
		// Notifications are never enabled here, so no alarm is set and 0 is returned.
		assertEquals(0, Notifications.getInstance(app).scheduleAlarm(app, "random0", 1000));
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void firePostsTheNotificationWithItsDeleteIntentAndLogsIt() throws Exception
	{
		// Vibration off, so the defaults below hold only lights and sound.
		NotificationPreferences.setVibrate(app, false);
		new XNotification(app, "survey", 420, new Intent(app, TalmeTroActivity.class), android.R.drawable.ic_dialog_info,
				"Title", "Text").fire();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(manager).getNotification(420);
		assertNotNull(posted);
		assertEquals("Title", shadowOf(posted).getContentTitle().toString());
		assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND, posted.defaults);
		Intent deleted = shadowOf(posted.deleteIntent).getSavedIntent();
		assertEquals("com.talmetro.receive.NotificationDeletedReceiver", deleted.getComponent().getClassName());
		// Firing logs exactly one created interaction.
		assertEquals(Arrays.asList("Notifications/notification_created:"), TestSupport.interactions(app));

		// a second notification keeps the first one's delete intent alive
		new XNotification(app, "other", 421, new Intent(app, TalmeTroActivity.class), android.R.drawable.ic_dialog_info,
				"Title", "Text").fire();
		assertFalse(shadowOf(posted.deleteIntent).isCanceled());
	}
}
