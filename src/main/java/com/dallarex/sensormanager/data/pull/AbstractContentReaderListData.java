package com.dallarex.sensormanager.data.pull;

import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows read from a content provider, each a column -> value map with a "date" in milliseconds.
 */
public abstract class AbstractContentReaderListData extends SensorData
{
	public static final String DATE = "date";
	private static final String ENTRIES = "entries";

	private final ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();

	public AbstractContentReaderListData(long timestamp, SensorConfig config, int sensorType)
	{
		super(timestamp, config, sensorType);
	}

	public void addEntry(HashMap<String, String> entry)
	{
		entries.add(entry);
	}

	/**
	 * Counts the rows dated at or after the given time; rows without a date are not counted.
	 */
	public int getNumberOfEntriesSince(long time)
	{
		int count = 0;
		for (HashMap<String, String> entry : entries)
		{
			String date = entry.get(DATE);
			if (date != null && Long.parseLong(date) >= time)
			{
				count++;
			}
		}
		return count;
	}

	@Override
	protected void writeValues(JSONObject json) throws JSONException
	{
		JSONArray array = new JSONArray();
		for (HashMap<String, String> entry : entries)
		{
			array.put(new JSONObject(entry));
		}
		json.put(ENTRIES, array);
	}

	@Override
	public void readValues(JSONObject json) throws JSONException
	{
		entries.clear();
		JSONArray array = json.getJSONArray(ENTRIES);
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject row = array.getJSONObject(i);
			HashMap<String, String> entry = new HashMap<String, String>();
			Iterator<String> keys = row.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				entry.put(key, row.getString(key));
			}
			entries.add(entry);
		}
	}
}
