/*
 * Gives a transfer logger its settings, read once from a bundled JSON file into a static
 * DataConfiguration, and takes the user and device IDs from preferences. getInstance builds the
 * single instance on first use. Each override then forwards one config value, so config must be
 * set before any override runs.
 */
package com.talmetro.transfer;

import android.content.Context;
import android.util.Log;

import com.dallarex.datahandler.except.DataHandlerException;
import com.dallarex.datahandler.loggertypes.AbstractAsyncTransferLogger;
import com.dallarex.sensormanager.ESException;
import com.talmetro.prefs.TalmeTroPreferences;
import com.talmetro.service.JSONFileLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class FileDataLogger extends AbstractAsyncTransferLogger
{
	public final static String CONFIG_FILE = "talmetro-data.json";

	/**
	 * Stays null if loading failed, so getInstance can return null and tries loading again on the
	 * next call.
	 */
	private static FileDataLogger instance;
	private static DataConfiguration config;

	public static FileDataLogger getInstance(final Context context)
	{
		if (instance == null)
		{
			try
			{
				Log.d("X-Sense", "Loading data management config.");
				JSONObject data = new JSONFileLoader().loadFileContents(
						context, CONFIG_FILE);
				// Config is assigned before the constructor runs so the overrides have values to
				// read; if parsing succeeds but construction throws, config stays set while
				// instance stays null.
				config = new DataConfiguration(data);
				// Passing the application context means the long-lived singleton does not keep the
				// caller's context.
				instance = new FileDataLogger(context.getApplicationContext());
			}
			catch (Exception e)
			{
				Log.d("X-Sense", e.getLocalizedMessage());
			}
		}
		return instance;
	}

	protected FileDataLogger(Context context) throws DataHandlerException,
			ESException
	{
		super(context);
	}

	@Override
	protected String getLocalStorageDirectoryName()
	{
		return config.getLocalDirectory();
	}

	@Override
	protected String getDataPostURL()
	{
		return config.getRemoteURL();
	}

	@Override
	protected long getFileLifeMillis()
	{
		return config.getLocalFileLife();
	}

	@Override
	protected long getTransferAlarmLengthMillis()
	{
		return config.getRemoteTransferAlarm();
	}

	@Override
	protected String getUniqueUserId()
	{
		// context here is the field inherited from the superclass.
		return TalmeTroPreferences.getUserId(context);
	}

	@Override
	protected String getDeviceId()
	{
		return TalmeTroPreferences.getDeviceId(context);
	}

	@Override
	protected String getSuccessfulPostResponse()
	{
		return config.getOnPostSucceeded();
	}

	@Override
	protected HashMap<String, String> getPostParameters()
	{
		return config.getPostParams();
	}

	@Override
	protected boolean shouldPrintLogMessages()
	{
		// Always false, so log messages stay off for this logger.
		return false;
	}
}
