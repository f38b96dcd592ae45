package com.dallarex.sensormanager.data.push;

import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryData extends SensorData
{
	private static final String[] KEYS = { "status", "plugged", "level", "scale", "temperature",
			"voltage", "health", "plug_type" };

	// In the order of KEYS.
	private final int[] values = new int[KEYS.length];

	public BatteryData(long timestamp, SensorConfig config)
	{
		super(timestamp, config, 5002);
	}

	public void setStatus(int status)
	{
		values[0] = status;
	}

	public void setPlugged(int plugged)
	{
		values[1] = plugged;
	}

	public void setBatteryLevel(int level)
	{
		values[2] = level;
	}

	public void setScale(int scale)
	{
		values[3] = scale;
	}

	public void setTemperature(int temperature)
	{
		values[4] = temperature;
	}

	public void setVoltage(int voltage)
	{
		values[5] = voltage;
	}

	public void setHealth(int health)
	{
		values[6] = health;
	}

	public void setPlugType(int plugType)
	{
		values[7] = plugType;
	}

	@Override
	protected void writeValues(JSONObject json) throws JSONException
	{
		for (int i = 0; i < KEYS.length; i++)
		{
			json.put(KEYS[i], values[i]);
		}
	}

	@Override
	public void readValues(JSONObject json) throws JSONException
	{
		for (int i = 0; i < KEYS.length; i++)
		{
			values[i] = json.getInt(KEYS[i]);
		}
	}
}
