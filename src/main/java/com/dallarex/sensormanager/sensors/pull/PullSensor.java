/*
 * Base for sensors that are read on demand: subclasses implement sense(), which returns one
 * SensorData per call, and read numeric settings through getLongConfig. Every pull sensor starts
 * with a post-sense sleep setting; subclasses add their own window after calling this constructor.
 */
package com.dallarex.sensormanager.sensors.pull;

import android.content.Context;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.sensors.AbstractSensor;

/**
 * A sensor read on demand; each read returns data holding a copy of the sensor's settings.
 */
public abstract class PullSensor extends AbstractSensor
{
	public PullSensor(Context context, int sensorType)
	{
		super(context, sensorType);
		// 15 * 60 * 1000 = 900000 ms, that is 15 minutes, stored as a Long.
		sensorConfig.setParameter(SensorConfig.POST_SENSE_SLEEP_LENGTH_MILLIS, 15 * 60 * 1000L);
	}

	public abstract SensorData sense() throws ESException;

	protected long getLongConfig(String key)
	{
		// The cast needs the parameter to be stored as a Long: an Integer value throws
		// ClassCastException, and a missing key gives null, which throws NullPointerException on
		// unboxing.
		return (Long) sensorConfig.getParameter(key);
	}
}
