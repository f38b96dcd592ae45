/*
 * Runs a pull sensor in a loop that holds syncObject throughout. Each pass reads the sensor,
 * publishes the reading, then waits for the post-sense sleep length from the sensor's config.
 * Every wait releases the lock, so a notify cuts it short. Paused and stopped states skip sensing
 * and wait instead.
 */
package com.dallarex.sensormanager.tasks;

import android.util.Log;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.config.GlobalConfig;
import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.sensors.SensorInterface;
import com.dallarex.sensormanager.sensors.SensorUtils;
import com.dallarex.sensormanager.sensors.pull.PullSensor;

public class PullSensorTask  extends AbstractSensorTask
{
	public PullSensorTask(SensorInterface sensor)
	{
		super(sensor);
	}

	public SensorData getCurrentSensorData(boolean oneOffSensing) throws ESException
	{
		SensorData data = ((PullSensor) sensor).sense();
		if (data != null && oneOffSensing)
		{
			// For one-off readings the post-sense sleep setting is dropped from the config carried
			// by the data; run passes false and keeps it.
			data.getSensorConfig().removeParameter(SensorConfig.POST_SENSE_SLEEP_LENGTH_MILLIS);
		}
		return data;
	}

	@Override
	public void run()
	{
		synchronized (syncObject)
		{
			while (true)
			{
				try
				{
					while (true)
					{
						// 6123: running, 6124: paused, 6125: stopped
						if (state != 6124 && state != 6125)
						{
							if (GlobalConfig.shouldLog())
								Log.d(getLogTag(), "Pulling from: "
										+ SensorUtils.getSensorName(sensor.getSensorType()));
							SensorData sensorData = getCurrentSensorData(false);
							publishData(sensorData);
							long sleepTime = (Long) sensor.getSensorConfig(SensorConfig.POST_SENSE_SLEEP_LENGTH_MILLIS);
							// A sleep length of 0 becomes wait(0), which blocks until syncObject
							// is notified.
							syncObject.wait(sleepTime);
						}
						else
						{
							if (state == 6124)
								syncObject.wait(pauseTime);
							else if (state == 6125)
							{
								syncObject.wait();
							}
							// Whether the wait timed out or was notified, sensing resumes on the
							// next pass.
							state = 6123;
						}
					}
				}
				catch (InterruptedException e)
				{
				}
				catch (ESException e)
				{
					e.printStackTrace();
					try
					{
						// After a sensing failure, the task retries after 30 seconds. The wait
						// releases syncObject, so a state change can still come in and end it.
						syncObject.wait(30 * 1000);
					}
					catch (Exception exp)
					{
						exp.printStackTrace();
					}
				}
			}
		}
	}
}
