package com.dallarex.sensormanager.config;

import java.util.HashMap;

/**
 * Settings shared by all sensors, set through ESSensorManager.setGlobalConfig.
 */
public class GlobalConfig
{
	public static final String PRINT_LOG_D_MESSAGES = "PRINT_LOG_D_MESSAGES";

	private static final HashMap<String, Object> values = new HashMap<String, Object>();

	public static synchronized void setParameter(String key, Object value)
	{
		values.put(key, value);
	}

	public static synchronized boolean shouldLog()
	{
		return Boolean.TRUE.equals(values.get(PRINT_LOG_D_MESSAGES));
	}
}
