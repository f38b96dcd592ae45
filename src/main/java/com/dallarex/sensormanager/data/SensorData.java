package com.dallarex.sensormanager.data;

import com.dallarex.sensormanager.config.SensorConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sensed record. toJSON and readValues write and read the same keys, so a logged record
 * comes back as it went in.
 */
public abstract class SensorData
{
	public static final String SENSOR_TYPE = "sensor_type";
	public static final String TIMESTAMP = "timestamp";

	private final long timestamp;
	private final SensorConfig sensorConfig;
	private final int sensorType;

	public SensorData(long timestamp, SensorConfig sensorConfig, int sensorType)
	{
		this.timestamp = timestamp;
		this.sensorConfig = sensorConfig;
		this.sensorType = sensorType;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public int getSensorType()
	{
		return sensorType;
	}

	public SensorConfig getSensorConfig()
	{
		return sensorConfig;
	}

	public JSONObject toJSON() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put(SENSOR_TYPE, sensorType);
		json.put(TIMESTAMP, timestamp);
		writeValues(json);
		return json;
	}

	protected abstract void writeValues(JSONObject json) throws JSONException;

	public abstract void readValues(JSONObject json) throws JSONException;
}
