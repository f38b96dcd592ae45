/*
 * Samples the accelerometer for one sensing window and returns the readings as AccelerometerData.
 * sense() registers a listener that copies the x, y and z values of each event into a shared list.
 * It then sleeps the calling thread for the configured window, unregisters the listener and hands
 * a snapshot of the list to the data object. The call blocks for the whole window, and the list is
 * locked because events can arrive on a thread other than the sleeping one.
 */
package com.dallarex.sensormanager.sensors.pull;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.data.pull.AccelerometerData;

import java.util.ArrayList;

/**
 * Collects the accelerometer's events over the sensing window.
 */
public class AccelerometerSensor extends PullSensor
{
	public AccelerometerSensor(Context context)
	{
		// 5001 is the sensorType passed up to PullSensor; the data manager test reads
		// accelerometer records back by this same number.
		super(context, 5001);
		// Overrides the window with 8000 ms of sampling per sense call; it must be a Long for
		// getLongConfig.
		sensorConfig.setParameter(SensorConfig.SENSE_WINDOW_LENGTH_MILLIS, 8000L);
	}

	@Override
	public SensorData sense() throws ESException
	{
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null)
		{
			throw new ESException("No accelerometer.");
		}
		final ArrayList<float[]> readings = new ArrayList<float[]>();
		SensorEventListener listener = new SensorEventListener()
		{
			@Override
			public void onSensorChanged(SensorEvent event)
			{
				synchronized (readings)
				{
					// The first three values go into a fresh array rather than keeping a reference
					// to event.values, so each reading is independent of the event object.
					readings.add(new float[] { event.values[0], event.values[1], event.values[2] });
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy)
			{
			}
		};
		// The timestamp is taken before registering and so marks the start of the window; the
		// settings are copied so later changes leave this record alone.
		AccelerometerData data = new AccelerometerData(System.currentTimeMillis(), sensorConfig.copy());
		manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
		try
		{
			Thread.sleep(getLongConfig(SensorConfig.SENSE_WINDOW_LENGTH_MILLIS));
		}
		catch (InterruptedException e)
		{
			// An interrupt cuts the window short but is not an error: the flag is restored and the
			// readings gathered so far are still returned.
			Thread.currentThread().interrupt();
		}
		finally
		{
			// Runs on both a normal and an interrupted wake, so the listener never stays
			// registered after sense returns.
			manager.unregisterListener(listener);
		}
		synchronized (readings)
		{
			// Copied under the lock, so an event delivered late cannot change the list handed to
			// the data object.
			data.setSensorReadings(new ArrayList<float[]>(readings));
		}
		return data;
	}
}
