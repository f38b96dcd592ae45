/*
 * Parses a JSON object with required "local" and "remote" sections into fixed transfer settings:
 * storage directory, file life, target URL, expected post response, alarm period and post
 * parameters. The constructor reads everything up front, so a missing required key makes
 * construction fail with JSONException. The getters only return the stored values.
 */
package com.talmetro.transfer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConfiguration
{
	private final static String LOCAL = "local";
	private final static String LOCAL_FILE_LIFE = "file_life_hours";
	private final static String LOCAL_DIRECTORY = "storage_directory";
	
	private final static String REMOTE = "remote";
	private final static String REMOTE_TRANSFER_ALARM = "transfer_alarm_hours";
	private final static String REMOTE_URL = "target_url";
	private final static String REMOTE_POST_SUCCESS = "on_data_received";
	private final static String REMOTE_PARAMS = "post_parameters";

	/**
	 * Both durations are held in milliseconds, converted from hours at construction.
	 */
	private final long localFileLife;
	private final String localDirectory;
	private final long remoteTransferAlarm;
	private final String remoteURL;
	private final String onPostSucceeded;
	private final HashMap<String, String> postParams;
	
	public DataConfiguration(final JSONObject json) throws JSONException
	{
		JSONObject localConfig = json.getJSONObject(LOCAL);
		// An absent file_life_hours defaults to 30 hours, which is 30 * 3,600,000 = 108,000,000
		// ms.
		localFileLife = getMillis(localConfig, LOCAL_FILE_LIFE, 30);
		localDirectory = localConfig.getString(LOCAL_DIRECTORY);
		
		JSONObject remoteConfig = json.getJSONObject(REMOTE);
		remoteURL = remoteConfig.getString(REMOTE_URL);
		onPostSucceeded = remoteConfig.getString(REMOTE_POST_SUCCESS);
		// An absent alarm key defaults to 1 hour, which is 3,600,000 ms.
		remoteTransferAlarm = getMillis(remoteConfig, REMOTE_TRANSFER_ALARM, 1);
		
		JSONObject remoteParams = remoteConfig.getJSONObject(REMOTE_PARAMS);
		postParams = getParams(remoteParams);
	}
	
	// Reads a value in hours (or uses the default) and converts it to milliseconds
	private long getMillis(final JSONObject json, final String key, int defaultHours) throws JSONException
	{
		// The default applies only when the key is absent; a value that is present but that getInt
		// cannot read throws instead.
		int hours = defaultHours;
		if (json.has(key))
		{
			hours = json.getInt(key);
		}
		// The long literal makes the multiplication 64-bit, so large hour counts do not wrap as
		// int arithmetic would.
		return (hours * 3600000L);
	}
	
	private HashMap<String, String> getParams(final JSONObject json)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		
		Iterator<String> keyIterator = json.keys();
		while (keyIterator.hasNext())
		{
			// A key whose value getString rejects is printed and left out, so one bad entry does
			// not drop the other parameters.
			try
			{
				String key = keyIterator.next();
				String value = json.getString(key);
				params.put(key, value);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return params;
	}

	public long getLocalFileLife()
	{
		return localFileLife;
	}
	
	public String getLocalDirectory()
	{
		return localDirectory;
	}
	
	public String getRemoteURL()
	{
		return remoteURL;
	}
	
	public long getRemoteTransferAlarm()
	{
		return remoteTransferAlarm;
	}
	
	public String getOnPostSucceeded()
	{
		return onPostSucceeded;
	}
	
	public HashMap<String, String> getPostParams()
	{
		// Returns the stored map itself, so changes a caller makes show up in later reads.
		return postParams;
	}
}
