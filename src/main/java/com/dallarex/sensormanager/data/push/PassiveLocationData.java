package com.dallarex.sensormanager.data.push;

import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;

import org.json.JSONException;
import org.json.JSONObject;

public class PassiveLocationData extends SensorData
{
	private double latitude;
	private double longitude;
	private float accuracy;

	public PassiveLocationData(long timestamp, SensorConfig config)
	{
		super(timestamp, config, 5020);
	}

	public void setLocation(double latitude, double longitude, float accuracy)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
	}

	@Override
	protected void writeValues(JSONObject json) throws JSONException
	{
		json.put("latitude", latitude);
		json.put("longitude", longitude);
		json.put("accuracy", (double) accuracy);
	}

	@Override
	public void readValues(JSONObject json) throws JSONException
	{
		setLocation(json.getDouble("latitude"), json.getDouble("longitude"),
				(float) json.getDouble("accuracy"));
	}
}
