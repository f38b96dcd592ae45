package com.dallarex.sensormanager.data.pull;

import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicrophoneData extends SensorData
{
	private static final String AMPLITUDES = "amplitudes";

	private int[] amplitudeArray = new int[0];

	public MicrophoneData(long timestamp, SensorConfig config)
	{
		super(timestamp, config, 5005);
	}

	public int[] getAmplitudeArray()
	{
		return amplitudeArray;
	}

	public void setAmplitudeArray(int[] amplitudes)
	{
		amplitudeArray = amplitudes;
	}

	@Override
	protected void writeValues(JSONObject json) throws JSONException
	{
		JSONArray amplitudes = new JSONArray();
		for (int amplitude : amplitudeArray)
		{
			amplitudes.put(amplitude);
		}
		json.put(AMPLITUDES, amplitudes);
	}

	@Override
	public void readValues(JSONObject json) throws JSONException
	{
		JSONArray amplitudes = json.getJSONArray(AMPLITUDES);
		amplitudeArray = new int[amplitudes.length()];
		for (int i = 0; i < amplitudeArray.length; i++)
		{
			amplitudeArray[i] = amplitudes.getInt(i);
		}
	}
}
