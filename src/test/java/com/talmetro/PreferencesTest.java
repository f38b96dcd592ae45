/*
 * Tests the notification preferences: random alarms kept inside the user's do-not-disturb bounds
 * and minimum interval, a daily count against the user's number, request codes read once, and
 * alarm codes per key.
 */
package com.talmetro;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.talmetro.notifications.config.ConfigBuilder;
import com.talmetro.prefs.NotificationPreferences;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest
{
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		app = TestSupport.setUp(1);
	}

	@After
	public void tearDown()
	{
		TestSupport.tearDown();
	}

	@Test
	public void randomAlarmsKeepToTheDoNotDisturbBoundsAndTheirInterval() throws Exception
	{
		// Alarms may fall only between 10:00 (600) and 16:00 (960).
		NotificationPreferences.setDoNotDisturbBeforeMinutes(app, 10 * 60);
		NotificationPreferences.setDoNotDisturbAfterMinutes(app, 16 * 60);
		// The user's number, 3, overrides the configuration's 1, so three alarms are expected.
		NotificationPreferences.setNumberOfRandomNotifications(app, 3);
		ConfigBuilder.build(app, new JSONObject("{'notification_type':'random','num_notifications':1,'min_interval_minutes':60,"
				+ "'class_target':'com.talmetro.TalmeTroService','alarm_type':'service'}")).schedule(app);

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Set<Integer> minutes = new HashSet<Integer>();
		// Each new minute must be at least 60 from every earlier one; the set also makes three
		// distinct minutes the expected count.
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
		{
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(alarm.getTriggerAtMs());
			int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
			assertTrue(minute >= 10 * 60 && minute < 16 * 60);
			for (int other : minutes)
				assertTrue(Math.abs(other - minute) >= 60);
			minutes.add(minute);
		}
		assertEquals(3, minutes.size());
	}

	@Test
	public void dailyCountStopsAtTheUsersNumberAndStartsAgainNextDay()
	{
		// With one allowed, one increment reaches the limit.
		assertTrue(NotificationPreferences.isBelowThreshold(app, 1));
		NotificationPreferences.incrementNotifications(app);
		assertFalse(NotificationPreferences.isBelowThreshold(app, 1));

		// Raising the user's number to 2 makes room for one more.
		NotificationPreferences.setNumberOfRandomNotifications(app, 2);
		assertTrue(NotificationPreferences.isBelowThreshold(app, 1));
		NotificationPreferences.incrementNotifications(app);
		assertFalse(NotificationPreferences.isBelowThreshold(app, 1));

		// Overwriting the stored count with a value not for today starts the count again.
		NotificationPreferences.getSharedPreferences(app).edit().putString("count", "yesterday").commit();
		assertTrue(NotificationPreferences.isBelowThreshold(app, 1));
	}

	@Test
	public void requestCodesArePoppedOnce()
	{
		NotificationPreferences.setRequestCode(app, "random0", 77);
		// A popped code is removed, so a second pop throws NullPointerException.
		assertEquals(77, NotificationPreferences.popRequestCode(app, "random0"));
		try
		{
			NotificationPreferences.popRequestCode(app, "random0");
			fail();
		}
		catch (NullPointerException e)
		{
			// the code is gone
		}
		// The deleted-notification code is nonzero and the same on every call.
		int deleted = NotificationPreferences.getNotificationDeletedCode(app);
		assertNotEquals(0, deleted);
		assertEquals(deleted, NotificationPreferences.getNotificationDeletedCode(app));
	}

	@Test
	public void alarmCodesAreStablePerKeyAndDistinctAcrossKeys()
	{
		Set<Integer> codes = new HashSet<Integer>();
		for (int i = 0; i < 20; i++)
		{
			// Twenty keys give twenty distinct positive codes, and the same key always gives the
			// same code.
			int code = AlarmCodes.getCode(app, "key" + i);
			assertTrue(code > 0);
			codes.add(code);
		}
		assertEquals(20, codes.size());
		assertEquals(AlarmCodes.getCode(app, "key7"), AlarmCodes.getCode(app, "key7"));
	}
}
