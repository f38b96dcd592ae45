package com.dallarex.sensormanager.data.pull;

import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccelerometerData extends SensorData
{
	private static final String READINGS = "readings";

	private ArrayList<float[]> sensorReadings = new ArrayList<float[]>();

	public AccelerometerData(long timestamp, SensorConfig config)
	{
		super(timestamp, config, 5001);
	}

	/**
	 * Each reading is {x, y, z} in m/s^2.
	 */
	public ArrayList<float[]> getSensorReadings()
	{
		return sensorReadings;
	}

	public void setSensorReadings(ArrayList<float[]> readings)
	{
		sensorReadings = readings;
	}

	@Override
	protected void writeValues(JSONObject json) throws JSONException
	{
		JSONArray readings = new JSONArray();
		for (float[] value : sensorReadings)
		{
			readings.put(new JSONArray().put(value[0]).put(value[1]).put(value[2]));
		}
		json.put(READINGS, readings);
	}

	@Override
	public void readValues(JSONObject json) throws JSONException
	{
		JSONArray readings = json.getJSONArray(READINGS);
		sensorReadings = new ArrayList<float[]>();
		for (int i = 0; i < readings.length(); i++)
		{
			JSONArray value = readings.getJSONArray(i);
			sensorReadings.add(new float[] { (float) value.getDouble(0), (float) value.getDouble(1),
					(float) value.getDouble(2) });
		}
	}
}
