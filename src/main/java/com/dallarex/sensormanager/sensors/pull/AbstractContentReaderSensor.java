package com.dallarex.sensormanager.sensors.pull;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.data.pull.AbstractContentReaderListData;

import java.util.HashMap;

/**
 * Reads the rows of the last day from a content provider whose rows have a "date" column.
 */
public abstract class AbstractContentReaderSensor extends PullSensor
{
	private static final long ONE_DAY = 24 * 3600 * 1000L;

	private final Uri uri;
	private final String[] columns;

	public AbstractContentReaderSensor(Context context, int sensorType, Uri uri, String[] columns)
	{
		super(context, sensorType);
		this.uri = uri;
		this.columns = columns;
	}

	protected abstract AbstractContentReaderListData newData(long timestamp);

	@Override
	public SensorData sense() throws ESException
	{
		long now = System.currentTimeMillis();
		AbstractContentReaderListData data = newData(now);
		Cursor cursor;
		try
		{
			cursor = context.getContentResolver().query(uri, columns,
					AbstractContentReaderListData.DATE + " >= ?",
					new String[] { String.valueOf(now - ONE_DAY) }, null);
		}
		catch (SecurityException e)
		{
			throw new ESException("Not allowed to read " + uri);
		}
		if (cursor == null)
		{
			throw new ESException("Cannot read " + uri);
		}
		try
		{
			while (cursor.moveToNext())
			{
				HashMap<String, String> entry = new HashMap<String, String>();
				for (int i = 0; i < columns.length; i++)
				{
					entry.put(columns[i], cursor.getString(i));
				}
				data.addEntry(entry);
			}
		}
		finally
		{
			cursor.close();
		}
		return data;
	}
}
