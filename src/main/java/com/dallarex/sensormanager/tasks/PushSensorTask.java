package com.dallarex.sensormanager.tasks;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.SensorDataListener;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.sensors.SensorInterface;
import com.dallarex.sensormanager.sensors.push.PushSensor;

/*
 * Task that keeps a push sensor running and forwards the data it senses
 */
public class PushSensorTask extends AbstractSensorTask implements SensorDataListener
{
	public PushSensorTask(SensorInterface sensor)
	{
		super(sensor);
	}

	@Override
	public void run()
	{
		while (true)
		{
			try
			{
				while (true)
				{
					// 6123: running, 6124: paused, 6125: stopped
					if (state == 6123)
					{
						// Starts sensing with this task as the listener. The next pass finds it
						// sensing and waits.
						if (!((PushSensor) sensor).isSensing())
						{
							try
							{
								((PushSensor) sensor).startSensing(this);
							}
							catch (ESException exp)
							{
								exp.printStackTrace();
							}
						}
						else
						{
							synchronized (syncObject)
							{
								// Blocks until something notifies syncObject, such as a state
								// change. The state is read again under the lock, so a change that
								// came since the check above is not missed.
								if (state == 6123)
									syncObject.wait();
							}
						}
					}
					else if (state == 6124 || state == 6125)
					{
						// Paused and stopped both stop the sensor before waiting.
						if (((PushSensor) sensor).isSensing())
						{
							try
							{
								((PushSensor) sensor).stopSensing(this);
							}
							catch (ESException exp)
							{
								exp.printStackTrace();
							}
						}
						if (state == 6124)
						{
							synchronized (syncObject)
							{
								syncObject.wait(pauseTime);
							}
						}
						else if (state == 6125)
						{
							synchronized (syncObject)
							{
								if (state == 6125)
									syncObject.wait();
							}
						}
						// After the pause times out or the stopped task is notified, the next pass
						// restarts sensing.
						state = 6123;
					}
				}
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	@Override
	public void onDataSensed(SensorData data)
	{
		// Each reading from the push sensor is published as it arrives.
		super.publishData(data);
	}

	@Override
	public void onCrossingLowBatteryThreshold(boolean isBelowThreshold)
	{
	}
}
