package com.dallarex.sensormanager.data.push;

import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenData extends SensorData
{
	private static final String SCREEN_ON = "screen_on";

	private boolean screenOn;

	public ScreenData(long timestamp, SensorConfig config)
	{
		super(timestamp, config, 5008);
	}

	public void setScreenOn(boolean on)
	{
		screenOn = on;
	}

	@Override
	protected void writeValues(JSONObject json) throws JSONException
	{
		json.put(SCREEN_ON, screenOn);
	}

	@Override
	public void readValues(JSONObject json) throws JSONException
	{
		screenOn = json.getBoolean(SCREEN_ON);
	}
}
