package com.dallarex.sensormanager.sensors;

import com.dallarex.sensormanager.ESException;

/**
 * Sensor ids and the names that sensing configurations use for them.
 */
public class SensorUtils
{
	private static final int[] TYPES = { 5001, 5002, 5005, 5008, 5010, 5013, 5014, 5020 };
	private static final String[] NAMES = { "Accelerometer", "Battery", "Microphone", "Screen",
			"WiFi", "SMS", "CallLog", "PassiveLocation" };

	public static String getSensorName(int sensorType) throws ESException
	{
		for (int i = 0; i < TYPES.length; i++)
		{
			if (TYPES[i] == sensorType)
			{
				return NAMES[i];
			}
		}
		throw new ESException("Unknown sensor type: " + sensorType);
	}

	public static int getSensorType(String sensorName) throws ESException
	{
		for (int i = 0; i < NAMES.length; i++)
		{
			if (NAMES[i].equals(sensorName))
			{
				return TYPES[i];
			}
		}
		throw new ESException("Unknown sensor name: " + sensorName);
	}
}
