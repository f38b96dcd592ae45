/*
 * Reads back the sensor entries that the transfer logger has written to disk and not yet uploaded.
 * The logger's constructor calls setStorageDirectory, which stores the directory name in shared
 * preferences. getRecentSensorData later reads that name and scans the directory's .log files
 * oldest first. It keeps the sensor entries of one type and time range, rebuilding each as a
 * SensorData through newData. Until a logger has been built the name is unset, and every read
 * returns an empty list.
 */
package com.dallarex.datahandler;

import android.content.Context;

import com.dallarex.datahandler.except.DataHandlerException;
import com.dallarex.datahandler.loggertypes.AbstractAsyncTransferLogger;
import com.dallarex.datahandler.loggertypes.AbstractDataLogger;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.data.pull.AccelerometerData;
import com.dallarex.sensormanager.data.pull.CallLogData;
import com.dallarex.sensormanager.data.pull.MicrophoneData;
import com.dallarex.sensormanager.data.pull.SMSData;
import com.dallarex.sensormanager.data.pull.WifiData;
import com.dallarex.sensormanager.data.push.BatteryData;
import com.dallarex.sensormanager.data.push.PassiveLocationData;
import com.dallarex.sensormanager.data.push.ScreenData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads back the sensor data that the transfer logger keeps in its storage directory (files not
 * yet uploaded).
 */
public class ESDataManager
{
	private static final String PREFERENCES = "prefs.datahandler";
	private static final String STORAGE_DIRECTORY = "storage_directory";

	/**
	 * Single shared instance, replaced by getInstance when a different application context is
	 * passed.
	 */
	private static ESDataManager instance;

	private final Context context;

	private ESDataManager(Context context)
	{
		this.context = context;
	}

	public static synchronized ESDataManager getInstance(Context context) throws DataHandlerException
	{
		if (context == null)
		{
			throw new DataHandlerException("No context.");
		}
		// Falls back to the given context when getApplicationContext() returns null.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext)
		{
			instance = new ESDataManager(appContext);
		}
		return instance;
	}

	/**
	 * Records the logger's storage directory, so that it is read back after a restart too.
	 */
	public static File setStorageDirectory(Context context, String name)
	{
		// commit() writes synchronously, so the name is stored before the directory is returned
		// and any later read finds it.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(STORAGE_DIRECTORY, name).commit();
		return new File(context.getFilesDir(), name);
	}

	/**
	 * The logged data of the given type with a timestamp at or after since, the latest logged first;
	 * empty when nothing has been logged.
	 */
	public ArrayList<SensorData> getRecentSensorData(int sensorType, long since) throws DataHandlerException
	{
		ArrayList<SensorData> result = new ArrayList<SensorData>();
		String name = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(STORAGE_DIRECTORY, null);
		File[] files = name == null ? null : new File(context.getFilesDir(), name).listFiles();
		if (files == null)
		{
			return result;
		}
		// Each file is named by its start time in milliseconds plus .log. When those numbers have
		// the same digit count, name order is time order; for example, 1000.log comes before
		// 2000.log.
		Arrays.sort(files);
		try
		{
			for (File file : files)
			{
				if (file.getName().endsWith(AbstractAsyncTransferLogger.FILE_SUFFIX))
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							new FileInputStream(file), "UTF-8"));
					try
					{
						String line;
						while ((line = reader.readLine()) != null)
						{
							JSONObject entry = new JSONObject(line);
							// Interaction and extra entries lack the sensor log type and are
							// skipped. A line that is not JSON, or a sensor entry missing its
							// sensor type or timestamp, throws and fails the whole read.
							if (AbstractDataLogger.LOG_SENSOR.equals(entry.optString(AbstractDataLogger.LOG_TYPE))
									&& entry.getInt(SensorData.SENSOR_TYPE) == sensorType
									&& entry.getLong(SensorData.TIMESTAMP) >= since)
							{
								SensorData data = newData(sensorType, entry.getLong(SensorData.TIMESTAMP));
								data.readValues(entry);
								// Inserting at the front reverses the read order: entries A then
								// B, read oldest first, end up as [B, A].
								result.add(0, data);
							}
						}
					}
					finally
					{
						reader.close();
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new DataHandlerException("Cannot read logs: " + e.getMessage());
		}
		catch (JSONException e)
		{
			throw new DataHandlerException("Bad log entry: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Builds a data object holding only the timestamp for each listed type code, for readValues to
	 * fill. An unlisted code throws, but only once an entry of that type has passed the filter.
	 */
	private static SensorData newData(int sensorType, long timestamp) throws DataHandlerException
	{
		switch (sensorType)
		{
		case 5001:
			return new AccelerometerData(timestamp, null);
		case 5002:
			return new BatteryData(timestamp, null);
		case 5005:
			return new MicrophoneData(timestamp, null);
		case 5008:
			return new ScreenData(timestamp, null);
		case 5010:
			return new WifiData(timestamp, null);
		case 5013:
			return new SMSData(timestamp, null);
		case 5014:
			return new CallLogData(timestamp, null);
		case 5020:
			return new PassiveLocationData(timestamp, null);
		default:
			throw new DataHandlerException("Unknown sensor type: " + sensorType);
		}
	}
}
