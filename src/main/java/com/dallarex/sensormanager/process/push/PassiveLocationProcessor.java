package com.dallarex.sensormanager.process.push;

import android.location.Location;

import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.push.PassiveLocationData;
import com.dallarex.sensormanager.process.AbstractProcessor;

public class PassiveLocationProcessor extends AbstractProcessor
{
	public PassiveLocationData process(long timestamp, Location location, SensorConfig config)
	{
		PassiveLocationData data = new PassiveLocationData(timestamp, config);
		data.setLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
		return data;
	}
}
