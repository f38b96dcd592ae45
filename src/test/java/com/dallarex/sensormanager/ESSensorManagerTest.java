/*
 * Exercises the sensor manager by sensor id: rejected uses, a one-off accelerometer pull fed by
 * the shadow sensor service, a screen subscription driven by broadcasts, and an SMS reader backed
 * by an in-memory content provider. The manager senses on its own threads, so the tests poll with
 * waitFor before injecting events and idle the main looper to deliver broadcasts.
 */
package com.dallarex.sensormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;

import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.data.pull.AbstractContentReaderListData;
import com.dallarex.sensormanager.data.pull.AccelerometerData;
import com.dallarex.sensormanager.sensors.SensorUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ESSensorManagerTest
{
	private static final long HOUR = 3600000L;

	private Application app;
	private ESSensorManager manager;

	@Before
	public void setUp() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		// The manager is obtained for the application.
		manager = ESSensorManager.getSensorManager(app);
	}

	/**
	 * Polls up to 500 times at 10 ms, about five seconds, then asserts, failing if the condition
	 * never turned true.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void unknownSensorsAndWrongUsesThrow()
	{
		assertThrows(ESException.class, () -> SensorUtils.getSensorType("Thermometer"));
		assertThrows(ESException.class, () -> SensorUtils.getSensorName(4999));
		// screen is a push sensor, battery only a processor, and this device has no accelerometer
		assertThrows(ESException.class, () -> manager.getDataFromSensor(5008));
		assertThrows(ESException.class, () -> manager.subscribeToSensorData(5002, null));
		assertThrows(ESException.class, () -> manager.getDataFromSensor(5001));
		// 42 is an id no subscribe call returned.
		assertThrows(ESException.class, () -> manager.unsubscribeFromSensorData(42));
	}

	@Test
	public void oneOffPullSensesOverTheWindowWithoutTheSleepSetting() throws Exception
	{
		// The accelerometer exists only once it is added to the shadow sensor service.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager device = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		device.addSensor(accelerometer);
		// A one-second window bounds how long the pull below blocks.
		manager.setSensorConfig(5001, "SENSE_WINDOW_LENGTH_MILLIS", 1000L);
		// The pull blocks for the window, so it runs on another thread; the event is sent only
		// after the manager has registered its listener.
		FutureTask<SensorData> pull = new FutureTask<SensorData>(() -> manager.getDataFromSensor(5001));
		new Thread(pull).start();
		waitFor(() -> !device.getListeners().isEmpty());
		device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 3, 4, 0 })
				.setTimestamp(1).build());

		// Blocks until the window ends and yields the single event's reading.
		AccelerometerData data = (AccelerometerData) pull.get();
		assertEquals(1, data.getSensorReadings().size());
		assertEquals(4f, data.getSensorReadings().get(0)[1], 0);
		// The returned data's config has no post-sense sleep although the manager still holds a
		// value, so a one-off pull skips the sleep.
		assertNull(data.getSensorConfig().getParameter("POST_SENSE_SLEEP_LENGTH_MILLIS"));
		assertNotNull(manager.getSensorConfigValue(5001, "POST_SENSE_SLEEP_LENGTH_MILLIS"));
		// The listener is removed once the pull is done.
		assertTrue(device.getListeners().isEmpty());
	}

	@Test
	public void subscriptionDeliversScreenEventsUntilUnsubscribed() throws Exception
	{
		// A copy-on-write list because the listener can be called off the test thread.
		final List<SensorData> sensed = new CopyOnWriteArrayList<SensorData>();
		int id = manager.subscribeToSensorData(5008, new SensorDataListener()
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
		});
		Intent off = new Intent(Intent.ACTION_SCREEN_OFF);
		// Waits for the screen receiver to be registered, or the broadcast would reach nothing.
		waitFor(() -> shadowOf(app).hasReceiverForIntent(off));
		app.sendBroadcast(off);
		// Idling the main looper delivers the broadcast to the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, sensed.size());
		assertFalse(sensed.get(0).toJSON().getBoolean("screen_on"));

		manager.unsubscribeFromSensorData(id);
		// After unsubscribing, the receiver must be gone, so the screen-on broadcast adds nothing.
		waitFor(() -> !shadowOf(app).hasReceiverForIntent(off));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, sensed.size());
	}

	@Test
	public void smsReaderReadsTheLastDayAndCountsEntriesSinceATime() throws Exception
	{
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		long now = System.currentTimeMillis();
		// Rows one, three and thirty hours old.
		for (long hours : new long[] { 1, 3, 30 })
		{
			ContentValues row = new ContentValues();
			row.put("date", now - hours * HOUR);
			row.put("type", 1);
			app.getContentResolver().insert(Uri.parse("content://sms"), row);
		}
		// The reader keeps only the last day, so the thirty-hour row is dropped: two rows since 0,
		// and only the one-hour row since two hours ago.
		AbstractContentReaderListData data = (AbstractContentReaderListData) manager.getDataFromSensor(5013);
		assertEquals(1, data.getNumberOfEntriesSince(now - 2 * HOUR));
		assertEquals(2, data.getNumberOfEntriesSince(0));
	}

	/** The device's SMS store: a table of dated rows. */
	public static class SmsProvider extends ContentProvider
	{
		private SQLiteDatabase db;

		@Override
		public boolean onCreate()
		{
			// create(null) opens a database that lives only in memory.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE sms (date INTEGER, type INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// The uri is ignored; every query reads the one table.
			return db.query("sms", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			// Returns the uri it was given, not one for the new row.
			db.insert("sms", null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}
}
