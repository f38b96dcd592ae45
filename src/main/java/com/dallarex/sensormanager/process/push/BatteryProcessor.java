package com.dallarex.sensormanager.process.push;

import android.content.Intent;
import android.os.BatteryManager;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.push.BatteryData;
import com.dallarex.sensormanager.process.AbstractProcessor;

public class BatteryProcessor extends AbstractProcessor
{
	/**
	 * Reads the extras of a battery-changed broadcast; missing ones are -1.
	 */
	public BatteryData process(long timestamp, SensorConfig config, Intent intent) throws ESException
	{
		if (intent == null)
		{
			throw new ESException("No battery status.");
		}
		BatteryData data = new BatteryData(timestamp, config);
		data.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
		data.setPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
		data.setBatteryLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
		data.setScale(intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
		data.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
		data.setVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
		data.setHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
		data.setPlugType(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
		return data;
	}
}
