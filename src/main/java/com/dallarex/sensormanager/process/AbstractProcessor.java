package com.dallarex.sensormanager.process;

import android.content.Context;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.process.push.BatteryProcessor;
import com.dallarex.sensormanager.process.push.PassiveLocationProcessor;

/**
 * Turns what a broadcast carries into sensor data.
 */
public abstract class AbstractProcessor
{
	/**
	 * Processors exist for 5002 (battery) and 5020 (passive location); any other type throws.
	 */
	public static AbstractProcessor getProcessor(Context context, int sensorType, boolean rawData,
			boolean featuresData) throws ESException
	{
		switch (sensorType)
		{
		case 5002:
			return new BatteryProcessor();
		case 5020:
			return new PassiveLocationProcessor();
		default:
			throw new ESException("No processor for sensor type: " + sensorType);
		}
	}
}
