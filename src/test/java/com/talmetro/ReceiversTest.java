/*
 * Drives the app's broadcast receivers by calling onReceive directly on a fresh Application and
 * checks what they leave behind: sensor entries in ESDataManager, "type/action" lines in the
 * logger's files, a scheduled alarm and a started service. setUp gives the receivers something to
 * read (a sticky battery broadcast and a Wi-Fi scan result) and turns notifications and sensing
 * on. Each test then sets logged-in and sensing before calling the receivers, and that choice
 * alone decides whether they act.
 */
package com.talmetro;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.dallarex.datahandler.ESDataManager;
import com.talmetro.data.Interactions;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.prefs.TalmeTroPreferences;
import com.talmetro.receive.BatteryEventReceiver;
import com.talmetro.receive.BootCompleteReceiver;
import com.talmetro.receive.NotificationDeletedReceiver;
import com.talmetro.receive.PassiveLocationReceiver;
import com.talmetro.receive.ScheduleNowReceiver;
import com.talmetro.receive.ShutdownReceiver;
import com.talmetro.receive.WifiScanReceiver;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest
{
	private Application app;
	/**
	 * Taken before any receiver runs; every getRecentSensorData query below starts here, so it
	 * sees only entries made by this test.
	 */
	private long start;

	@Before
	public void setUp() throws Exception
	{
		app = TestSupport.setUp(1);
		start = System.currentTimeMillis();
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42);
		// The battery receiver is later handed a bare ACTION_BATTERY_CHANGED intent, so the level
		// 42 asserted in the first test can only come from this sticky broadcast.
		app.sendStickyBroadcast(battery);
		// The scan result's SSID "home" is what the first test reads back; the receiver's own
		// intent carries no results.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
				Arrays.asList(ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "", -50, 2412)));
		NotificationPreferences.setNotificationsEnabled(app, true);
		// Taking this service out of the queue here lets the first test read the schedule-now
		// receiver's service as the next one and the second test assert that none follows.
		assertNotNull(TestSupport.nextStartedService(app)); // enabling schedules once
		TalmeTroPreferences.setSensingEnabled(app, true);
	}

	@After
	public void tearDown()
	{
		TestSupport.tearDown();
	}

	/**
	 * Calls each receiver in turn on the calling thread with the intent it expects; the location
	 * receiver reads its fix from the KEY_LOCATION_CHANGED extra, whose latitude 52.2 is checked
	 * later.
	 */
	private void receiveAll()
	{
		Location location = new Location(LocationManager.PASSIVE_PROVIDER);
		location.setLatitude(52.2);
		new BatteryEventReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED));
		new WifiScanReceiver().onReceive(app, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		new PassiveLocationReceiver().onReceive(app, new Intent().putExtra(LocationManager.KEY_LOCATION_CHANGED, location));
		new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		new ShutdownReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
		new NotificationDeletedReceiver().onReceive(app, new Intent(Interactions.DELETED));
		new ScheduleNowReceiver().onReceive(app, new Intent());
	}

	@Test
	public void receiversLogOrActWhenLoggedInAndSensing() throws Exception
	{
		// With sensing already on from setUp, logging in is the one remaining condition for every
		// receiver to act.
		TalmeTroPreferences.setLoggedIn(app, true);
		receiveAll();

		ESDataManager data = ESDataManager.getInstance(app);
		assertEquals(42, data.getRecentSensorData(5002, start).get(0).toJSON().getInt("level"));
		assertEquals("home", data.getRecentSensorData(5010, start).get(0).toJSON().getJSONArray("scan_results").getJSONObject(0).getString("ssid"));
		assertEquals(52.2, data.getRecentSensorData(5020, start).get(0).toJSON().getDouble("latitude"), 0);
		// Only the boot, shutdown and notification-deleted receivers add interaction lines, and
		// they appear in the order receiveAll calls them; the battery, Wi-Fi and location readings
		// go to the sensor store instead.
		assertEquals(Arrays.asList("System/reboot", "System/power_down", "Notifications/notification_deleted"), TestSupport.interactions(app));
		// schedule-now resumes sensing and starts the notification scheduler
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertEquals(XScheduleService.class.getName(), TestSupport.nextStartedService(app).getComponent().getClassName());
	}

	@Test
	public void receiversDoNothingWhenLoggedOutOrNotSensing() throws Exception
	{
		// Two passes: first logged out with sensing on, then logged in with sensing off; either
		// alone must keep every receiver idle.
		receiveAll();
		TalmeTroPreferences.setLoggedIn(app, true);
		TalmeTroPreferences.setSensingEnabled(app, false);
		receiveAll();

		assertEquals(0, ESDataManager.getInstance(app).getRecentSensorData(5002, start).size());
		assertEquals(0, TestSupport.interactions(app).size());
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		// Meaningful only because setUp already took out the service started when notifications
		// were enabled.
		assertNull(TestSupport.nextStartedService(app));
	}
	@Test
	public void batteryEventReadsThePlugTypeFromTheReceivedIntentWhenRegisteringIsNotAllowed() throws Exception
	{
		TalmeTroPreferences.setLoggedIn(app, true);
		// registerReceiver throwing ReceiverCallNotAllowedException is how Android treats a
		// context handed to a manifest receiver, so the sticky battery intent cannot be fetched
		// and the plug type must come from the intent passed to onReceive.
		Context restricted = new ContextWrapper(app)
		{
			@Override
			public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
			{
				throw new ReceiverCallNotAllowedException("restricted");
			}
		};
		new BatteryEventReceiver().onReceive(restricted, new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));

		// The entry is read through the app's ESDataManager although onReceive got the wrapper, so
		// the data store is shared across contexts.
		assertEquals(BatteryManager.BATTERY_PLUGGED_USB,
				ESDataManager.getInstance(app).getRecentSensorData(5002, start).get(0).toJSON().getInt("plug_type"));
	}
}
