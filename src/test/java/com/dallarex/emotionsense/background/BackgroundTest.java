/*
 * Checks the app's broadcast receivers against the real preferences, the data manager and the data
 * logger's files. setUp gives the receivers a sticky battery level of 42 and one Wi-Fi scan result
 * to record. receiveAll delivers one intent to each receiver in turn, and logged reads back
 * everything written under talmetro-data. The first test shows that nothing is recorded, logged or
 * scheduled until consent is given. The second fills in the old version's settings and database
 * and shows the boot receiver moving them over once.
 */
package com.dallarex.emotionsense.background;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.dallarex.datahandler.ESDataManager;
import com.dallarex.emotionsense.AppTestSupport;
import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.old.ESDatabase;
import com.dallarex.emotionsense.old.VersionPreferences;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.profilemanager.ProfileDataStore;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.prefs.TalmeTroPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest
{
	private Application app;
	private long start;

	@Before
	public void setUp() throws Exception
	{
		app = AppTestSupport.setUp();
		// getRecentSensorData counts only records from this moment on, so earlier state can't
		// satisfy the asserts.
		start = System.currentTimeMillis();
		// Sticky, so a later registration for battery state still receives this intent.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
				Arrays.asList(ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "", -50, 2412)));
	}

	private void receiveAll()
	{
		// Each receiver is called directly with its action, bypassing the system's dispatch.
		new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		new ShutdownReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
		new BatteryEventReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
		new WifiScanReceiver().onReceive(app, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		new ScheduleNowReceiver().onReceive(app, new Intent("com.talmetro.schedule"));
	}

	/** All that the data logger has written. */
	private String logged() throws Exception
	{
		StringBuilder text = new StringBuilder();
		File[] files = new File(app.getFilesDir(), "talmetro-data").listFiles();
		// listFiles gives null when the folder doesn't exist yet, and that case counts as nothing
		// logged.
		for (File file : files == null ? new File[0] : files)
			text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		return text.toString();
	}

	@Test
	public void receiversActOnlyAfterConsent() throws Exception
	{
		// the old version's user was logged in with notifications off; its data moved already
		UserPreferences.getSettings().edit().putBoolean("loggedIn", true).putBoolean("notifications", false).commit();
		// The user counts as logged in, yet before consent each receiver returns without acting:
		// both sensor queries stay empty, the log holds neither event, and no alarm is set.
		VersionPreferences.setVersion(EmotionSenseApplication.getVersion());
		TalmeTroPreferences.setSensingEnabled(app, true);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ESDataManager data = ESDataManager.getInstance(app);

		receiveAll();
		assertTrue(TalmeTroPreferences.isLoggedIn(app));
		assertEquals(0, data.getRecentSensorData(5002, start).size());
		assertEquals(0, data.getRecentSensorData(5010, start).size());
		assertFalse(logged().contains("reboot") || logged().contains("power_down"));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		UserPreferences.setConsentValueTo(true);
		receiveAll();
		// The same five broadcasts after consent leave exactly one record for each of the two
		// sensors.
		assertEquals(1, data.getRecentSensorData(5002, start).size());
		assertEquals(1, data.getRecentSensorData(5010, start).size());
		assertTrue(logged().contains("reboot") && logged().contains("power_down"));
		// schedule-now resumes sensing
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void theOldSettingsEventsAndEmotionsMoveOverOnce() throws Exception
	{
		// Used as the time of every old row, so the moved emotion's timestamp can be compared
		// exactly.
		long hourAgo = start - 3600000L;
		// Settings under the old keys. The values 540 and 1200 are minutes of the day, that is
		// 09:00 and 20:00.
		UserPreferences.getSettings().edit().putBoolean("loggedIn", true).putString("userEmailAccount", "old@example.com")
				.putInt("notificationsBefore", 540).putInt("notificationsAfter", 1200).putInt("notificationCap", 3).commit();
		UserPreferences.setConsentValueTo(true);
		SQLiteDatabase old = new ESDatabase(app).getWritableDatabase();
		// Three events, one of each type from 0 to 2. After the move they count as one
		// notification and two survey answers.
		for (int type = 0; type < 3; type++)
		{
			ContentValues event = new ContentValues();
			event.put("eventType", type);
			event.put("timestamp", "an hour ago");
			event.put("timeMillis", hourAgo);
			old.insert("events", null, event);
		}
		ContentValues emotion = new ContentValues();
		emotion.put("positivity_rating", 3);
		emotion.put("arousal_rating", -2);
		emotion.put("timestamp", hourAgo);
		emotion.put("location", "Home");
		old.insert("emotions", null, emotion);
		old.close();

		// Only the boot receiver runs here, so it alone must carry out the move.
		new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(TalmeTroPreferences.isLoggedIn(app));
		assertEquals("old@example.com", TalmeTroPreferences.getUserId(app));
		assertTrue(TalmeTroPreferences.sensingEnabled(app));
		assertEquals(540, NotificationPreferences.getDoNotDisturbBeforeMinutes(app));
		assertEquals(1200, NotificationPreferences.getDoNotDisturbAfterMinutes(app));
		assertEquals(3, NotificationPreferences.getNumberOfRandomNotifications(app, 0));
		// Notifications end up on because the old settings never turned them off.
		assertTrue(NotificationPreferences.notificationsEnabled(app));

		// the old database's rows move into the new store on their own thread
		ProfileDataStore profile = ProfileDataStore.getInstance(app);
		// Polls every 20 ms for up to 10 seconds. On a timeout, the assertions below report the
		// failure.
		for (long end = System.currentTimeMillis() + 10000; profile.getDistribution("Location").isEmpty() && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals(1, profile.getDistribution("Location").getCount("Home"));
		DataStore store = DataStore.getInstance();
		assertEquals(1, store.countNotifications());
		assertEquals(2, store.countSurveysAnswers());
		HashMap<String, String> moved = store.getResponses(1).get(0);
		// The old positivity rating of 3 becomes the valence string 3.0.
		assertEquals("3.0", moved.get("valence"));
		assertEquals(String.valueOf(hourAgo), moved.get("timestamp"));
		// The old events table is left empty once its rows have moved.
		assertTrue(new ESDatabase(app).popEvents().isEmpty());

		// once only: what changed since stays
		TalmeTroPreferences.setLoggedIn(app, false);
		// Both values change after the move, and a second receiver call must not copy the old
		// settings over them.
		NotificationPreferences.setDoNotDisturbBeforeMinutes(app, 600);
		new ShutdownReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
		assertFalse(TalmeTroPreferences.isLoggedIn(app));
		assertEquals(600, NotificationPreferences.getDoNotDisturbBeforeMinutes(app));
	}
}
