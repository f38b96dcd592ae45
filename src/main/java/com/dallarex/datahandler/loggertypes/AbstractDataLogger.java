/*
 * Builds one JSON entry per logged event and hands it to the subclass's log. Sensor entries are
 * the data's own JSON tagged with the sensor log type. Interaction and extra entries carry their
 * own log type and the current time under SensorData.TIMESTAMP; ESDataManager uses the log type to
 * tell them apart.
 */
package com.dallarex.datahandler.loggertypes;

import android.content.Context;
import android.util.Log;

import com.dallarex.sensormanager.data.SensorData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns sensor data, interactions and extras into JSON entries, one per log call; a sensor entry
 * is the data's own JSON with the log type added.
 */
public abstract class AbstractDataLogger
{
	public static final String LOG_TYPE = "log_type";
	public static final String LOG_SENSOR = "sensor";
	public static final String LOG_INTERACTION = "interaction";
	public static final String LOG_EXTRA = "extra";

	protected Context context;

	public AbstractDataLogger(Context context)
	{
		this.context = context;
	}

	public void logSensorData(SensorData data)
	{
		try
		{
			JSONObject entry = data.toJSON();
			entry.put(LOG_TYPE, LOG_SENSOR);
			log(entry);
		}
		catch (JSONException e)
		{
			// An entry that cannot be built is dropped with a debug message; none of these methods
			// throws to the caller.
			Log.d("DataLogger", "Sensor data not logged: " + e.getMessage());
		}
	}

	public void logInteraction(String type, String action, String value)
	{
		try
		{
			JSONObject entry = newEntry(LOG_INTERACTION);
			entry.put("interaction_type", type);
			entry.put("action", action);
			entry.put("value", value);
			log(entry);
		}
		catch (JSONException e)
		{
			Log.d("DataLogger", "Interaction not logged: " + e.getMessage());
		}
	}

	public void logExtra(String type, JSONObject data)
	{
		try
		{
			JSONObject entry = newEntry(LOG_EXTRA);
			entry.put("extra_type", type);
			entry.put("data", data);
			log(entry);
		}
		catch (JSONException e)
		{
			Log.d("DataLogger", "Extra not logged: " + e.getMessage());
		}
	}

	/**
	 * Shared start of interaction and extra entries: the log type plus the time of the call in
	 * milliseconds.
	 */
	private JSONObject newEntry(String logType) throws JSONException
	{
		JSONObject entry = new JSONObject();
		entry.put(LOG_TYPE, logType);
		entry.put(SensorData.TIMESTAMP, System.currentTimeMillis());
		return entry;
	}

	protected abstract void log(JSONObject entry);
}
