package com.dallarex.sensormanager.config;

import java.util.HashMap;

/**
 * Named settings of one sensor; sensed data carries a copy of them.
 */
public class SensorConfig
{
	public static final String POST_SENSE_SLEEP_LENGTH_MILLIS = "POST_SENSE_SLEEP_LENGTH_MILLIS";
	public static final String SENSE_WINDOW_LENGTH_MILLIS = "SENSE_WINDOW_LENGTH_MILLIS";

	private final HashMap<String, Object> parameters = new HashMap<String, Object>();

	public synchronized Object getParameter(String key)
	{
		return parameters.get(key);
	}

	public synchronized void setParameter(String key, Object value)
	{
		parameters.put(key, value);
	}

	public synchronized void removeParameter(String key)
	{
		parameters.remove(key);
	}

	public synchronized SensorConfig copy()
	{
		SensorConfig copy = new SensorConfig();
		copy.parameters.putAll(parameters);
		return copy;
	}
}
