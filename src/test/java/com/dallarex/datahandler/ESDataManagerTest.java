/*
 * Writes a mix of sensor records and one interaction through FileDataLogger, then reads them back
 * through ESDataManager by sensor type and start time. Each record must come back as its own data
 * class with its values, records older than the cutoff are left out, and a type that was never
 * logged gives an empty list.
 */
package com.dallarex.datahandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.data.pull.AbstractContentReaderListData;
import com.dallarex.sensormanager.data.pull.AccelerometerData;
import com.dallarex.sensormanager.data.pull.MicrophoneData;
import com.dallarex.sensormanager.data.pull.SMSData;
import com.dallarex.sensormanager.data.push.ScreenData;
import com.talmetro.transfer.FileDataLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ESDataManagerTest
{
	private static final long HOUR = 3600000L;

	@Test
	public void loggedDataComesBackTypedAndFilteredByTypeAndTime() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// The logger's private static instance is cleared by reflection, so getInstance builds a
		// fresh logger for this test's application rather than reusing one from an earlier test.
		Field instance = FileDataLogger.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		FileDataLogger logger = FileDataLogger.getInstance(app);
		long now = System.currentTimeMillis();

		// Three hours old, so it falls before the two-hour cutoff used below.
		AccelerometerData old = new AccelerometerData(now - 3 * HOUR, null);
		ArrayList<float[]> oldReadings = new ArrayList<float[]>();
		oldReadings.add(new float[] { 9, 9, 9 });
		old.setSensorReadings(oldReadings);
		AccelerometerData recent = new AccelerometerData(now, null);
		ArrayList<float[]> readings = new ArrayList<float[]>();
		readings.add(new float[] { 3, 4, 0 });
		recent.setSensorReadings(readings);
		MicrophoneData microphone = new MicrophoneData(now, null);
		microphone.setAmplitudeArray(new int[] { 10, 20 });
		SMSData sms = new SMSData(now, null);
		// The SMS snapshot holds two rows dated one and five hours ago; only the first is within
		// two hours.
		for (long hours : new long[] { 1, 5 })
		{
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("date", String.valueOf(now - hours * HOUR));
			sms.addEntry(row);
		}
		logger.logSensorData(old);
		logger.logInteraction("System", "reboot", null);
		logger.logSensorData(recent);
		logger.logSensorData(microphone);
		logger.logSensorData(new ScreenData(now, null));
		// An empty SMS snapshot from an hour ago, logged before the current one.
		logger.logSensorData(new SMSData(now - HOUR, null));
		logger.logSensorData(sms);

		ESDataManager manager = ESDataManager.getInstance(app);
		List<SensorData> accelerometer = manager.getRecentSensorData(5001, now - 2 * HOUR);
		// Only the recent accelerometer record passes the cutoff; the three-hour-old one is
		// excluded.
		assertEquals(1, accelerometer.size());
		assertArrayEquals(new float[] { 3, 4, 0 }, ((AccelerometerData) accelerometer.get(0)).getSensorReadings().get(0), 0);
		assertArrayEquals(new int[] { 10, 20 },
				((MicrophoneData) manager.getRecentSensorData(5005, now - 2 * HOUR).get(0)).getAmplitudeArray());
		// The screen record counts even with no fields set.
		assertEquals(1, manager.getRecentSensorData(5008, now - 2 * HOUR).size());
		// The latest snapshot comes first, as DataCollectorTask reads it.
		AbstractContentReaderListData back = (AbstractContentReaderListData) manager.getRecentSensorData(5013, now - 24 * HOUR).get(0);
		// Of the snapshot's two rows, only the one dated an hour ago is after now minus two hours.
		assertEquals(1, back.getNumberOfEntriesSince(now - 2 * HOUR));
		// No call log data was logged, so even a query from time 0 returns an empty list.
		assertEquals(0, manager.getRecentSensorData(5014, 0).size());
	}
}
