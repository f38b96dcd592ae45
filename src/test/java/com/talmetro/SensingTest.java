/*
 * Exercises the sensing life cycle of Sensing (enable, resume, cancel, disable), the alarm-started
 * TalmeTroService, passive location logging and SensorPollThread against Robolectric's alarm,
 * sensor, location and content-provider shadows. setUp registers an SMS content provider holding
 * one incoming message an hour old, so the service's SMS reading finds an entry. TalmeTroService
 * does its work on background threads, so the first test waits with waitFor for listeners and
 * receivers to appear before feeding them events, and idles the main looper so broadcasts and
 * alarm changes are delivered.
 */
package com.talmetro;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.dallarex.datahandler.ESDataManager;
import com.dallarex.sensormanager.ESSensorManagerTest.SmsProvider;
import com.dallarex.sensormanager.SensorDataListener;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.data.pull.AbstractContentReaderListData;
import com.dallarex.sensormanager.data.pull.AccelerometerData;
import com.dallarex.sensormanager.data.pull.MicrophoneData;
import com.talmetro.prefs.TalmeTroPreferences;
import com.talmetro.sense.config.SensingConfiguration;
import com.talmetro.sense.thread.SensorPollThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensingTest
{
	private static final long HOUR = 3600000L;

	private Application app;
	private AlarmManager alarms;

	@Before
	public void setUp() throws Exception
	{
		app = TestSupport.setUp(1);
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// SmsProvider comes from ESSensorManagerTest and answers under the authority "sms", the
		// one the row below is inserted into.
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		ContentValues row = new ContentValues();
		// Dated one hour back; the first test counts entries since two hours before its start,
		// which takes in this row.
		row.put("date", System.currentTimeMillis() - HOUR);
		row.put("type", 1);
		app.getContentResolver().insert(Uri.parse("content://sms"), row);
	}

	@After
	public void tearDown()
	{
		TestSupport.tearDown();
	}

	private static void waitFor(long millis, BooleanSupplier condition) throws InterruptedException
	{
		// Checks every 20 ms until the condition holds or the deadline passes; the assertTrue
		// after the loop tests it once more, so a timeout fails the test instead of letting it
		// carry on.
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void resumedSensingRunsTheServiceWhichLogsWhatItSensesAndStops() throws Exception
	{
		Sensing sensing = Sensing.getInstance(app);
		// resume refuses while sensing has not been enabled, and the same false comes back after
		// disable at the end.
		assertFalse(sensing.resume());
		sensing.enable("user", "device");
		assertTrue(sensing.resume());
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The alarm repeats every 15 minutes.
		assertEquals(15 * 60000L, alarm.getIntervalMs());
		Calendar quarter = Calendar.getInstance();
		quarter.setTimeInMillis(alarm.getTriggerAtMs());
		// The first trigger lies in the future and no more than one interval away.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() && alarm.getTriggerAtMs() - System.currentTimeMillis() <= 15 * 60000L);
		// The sum is zero only when the minute is a multiple of 15 and seconds and milliseconds
		// are both zero, e.g. 01:30:00.000 passes while 01:31:00.000 gives 1; the Calendar reads
		// local time in the zone TestSupport set.
		assertEquals(0, quarter.get(Calendar.MINUTE) % 15 + quarter.get(Calendar.SECOND) + quarter.get(Calendar.MILLISECOND));
		// The intent inside the alarm's PendingIntent is reused below to start the service as the
		// alarm would.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(TalmeTroService.class.getName(), fired.getComponent().getClassName());

		// the alarm goes off; the test plays the device: accelerometer moves, screen goes off
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager device = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		device.addSensor(accelerometer);
		// Taken before the service starts, so the queries below see only what this run sensed.
		long start = System.currentTimeMillis();
		ServiceController<TalmeTroService> service = Robolectric.buildService(TalmeTroService.class, fired).create().startCommand(0, 1);
		// The service registers its sensor listener from a background thread; events sent before
		// that would reach no listener.
		waitFor(5000, () -> !device.getListeners().isEmpty());
		device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 3, 4, 0 }).setTimestamp(1).build());
		// Two accelerometer readings go in, and the service is expected to store them as one entry
		// whose second reading has z = 7.
		device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 7 }).setTimestamp(2).build());
		Intent off = new Intent(Intent.ACTION_SCREEN_OFF);
		// The screen-off receiver is likewise registered in the background; the broadcast is sent
		// only once it exists and is delivered by idling the main looper.
		waitFor(5000, () -> shadowOf(app).hasReceiverForIntent(off));
		app.sendBroadcast(off);
		shadowOf(Looper.getMainLooper()).idle();
		// Up to 90 seconds for the service to finish its sensing and call stopSelf.
		waitFor(90000, () -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();

		ESDataManager data = ESDataManager.getInstance(app);
		List<SensorData> moves = data.getRecentSensorData(5001, start);
		assertEquals(1, moves.size());
		assertEquals(7f, ((AccelerometerData) moves.get(0)).getSensorReadings().get(1)[2], 0);
		assertEquals(16, ((MicrophoneData) data.getRecentSensorData(5005, start).get(0)).getAmplitudeArray().length);
		assertEquals(1, data.getRecentSensorData(5008, start).size());
		AbstractContentReaderListData sms = (AbstractContentReaderListData) data.getRecentSensorData(5013, start).get(0);
		assertEquals(1, sms.getNumberOfEntriesSince(start - 2 * HOUR));
		// Querying from just after now finds nothing, so getRecentSensorData filters by time
		// rather than returning everything stored.
		assertEquals(0, data.getRecentSensorData(5008, System.currentTimeMillis() + 1).size());

		// cancel reports true here and removes the repeating alarm once the main looper runs its
		// work.
		assertTrue(sensing.cancel());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		sensing.disable();
		assertFalse(TalmeTroPreferences.sensingEnabled(app));
		assertFalse(sensing.resume());
	}

	@Test
	public void resumedSensingLogsPassiveLocationsUntilCancelled() throws Exception
	{
		// The permission and logged-in state are set before resume so the passive location updates
		// get registered and their fixes logged.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		TalmeTroPreferences.setLoggedIn(app, true);
		Sensing sensing = Sensing.getInstance(app);
		sensing.enable("user", "device");
		sensing.resume();
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		long start = System.currentTimeMillis();
		Location location = new Location(LocationManager.PASSIVE_PROVIDER);
		location.setLatitude(52.2);
		// Delivered to the registered listeners and pending intents; idling the main looper lets
		// the resulting broadcast reach the receiver before the store is read.
		shadowOf(locations).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		List<SensorData> logged = ESDataManager.getInstance(app).getRecentSensorData(5020, start);
		assertEquals(52.2, logged.get(0).toJSON().getDouble("latitude"), 0);

		sensing.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// After cancel no location-update PendingIntent remains registered.
		assertTrue(shadowOf(locations).getLocationUpdatePendingIntents().isEmpty());
	}

	@Test
	public void disablingWhileTheResumeTaskRunsLeavesNoSensingAlarm()
	{
		List<Runnable> running = new ArrayList<Runnable>();
		// Async tasks are collected instead of run, so resume's background task is still waiting
		// when disable runs.
		ShadowPausedAsyncTask.overrideExecutor(running::add);
		Sensing sensing = Sensing.getInstance(app);
		sensing.enable("user", "device");
		sensing.resume();
		sensing.disable();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The held task now runs after disable; with the executor back to running in place and the
		// looper idled, any alarm it could still set would show up below.
		running.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void pollSkipsASensorSensedWithinItsInterval() throws Exception
	{
		// org.json accepts the single-quoted keys and strings; one SMS sensor polled only when its
		// last data is older than 60.
		SensingConfiguration config = new SensingConfiguration(new JSONObject(
				"{'sensors':[{'sensor_type':'SMS','sense_type':'poll','sense_if_last_data_older_than':60}]}"));
		// A thread-safe list, since onDataSensed is not tied to the test's thread.
		final List<SensorData> sensed = new CopyOnWriteArrayList<SensorData>();
		SensorDataListener listener = new SensorDataListener()
		{
			@Override
			public void onDataSensed(SensorData data)
			{
				sensed.add(data);
			}

			@Override
			public void onCrossingLowBatteryThreshold(boolean isBelowThreshold)
			{
			}
		};
		// Built but not created; the service serves only as the context the poll threads sense
		// with.
		TalmeTroService service = Robolectric.buildService(TalmeTroService.class).get();

		new SensorPollThread(service, config, listener).sense();
		// A second, separate SensorPollThread right after the first senses nothing, so the time of
		// the last SMS data is kept outside the thread object.
		new SensorPollThread(service, config, listener).sense();
		assertEquals(1, sensed.size());
		assertEquals(5013, sensed.get(0).getSensorType());
	}
}
