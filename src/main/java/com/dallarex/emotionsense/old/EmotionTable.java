/*
 * Defines the emotions table and turns all of its rows into string maps keyed by display labels,
 * not column names. format builds a map from label to column index once. It then walks the cursor
 * and asks getValue to read each column with the getter its label calls for. Sensor columns that
 * were never filled hold NO_DATA or null, following the table's defaults.
 */
package com.dallarex.emotionsense.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmotionTable extends DatabaseAbstractTable
{
	private static final String key = "key";
	private static final String horizontal_rating = "positivity_rating";
	private static final String vertical_rating = "arousal_rating";
	private static final String timeStamp = "timestamp";
	private static final String timeString = "timestring";
	private static final String location = "location";
	private static final String sms_patterns = "sms_patterns";
	private static final String accelerometer = "accelerometer";
	private static final String screen = "screen";
	private static final String microphone = "microphone";
	private static final String call_patterns = "call_patterns";
	
	/**
	 * Default stored in the integer sensor columns (sms_patterns, screen, call_patterns) when an
	 * insert leaves them out; callers receive it as the string "-2".
	 */
	public static final int NO_DATA = -2;

	public EmotionTable()
	{
		super("emotions");
	}

	@Override
	public void createTable(SQLiteDatabase db)
	{
		StringBuilder qs = new StringBuilder();
		qs.append("CREATE TABLE IF NOT EXISTS " + tableName + " (");
		qs.append(key + " INTEGER PRIMARY KEY, ");
		qs.append(horizontal_rating + " INTEGER NOT NULL, ");
		qs.append(vertical_rating + " INTEGER NOT NULL, ");
		qs.append(timeStamp + " INTEGER NOT NULL, ");
		qs.append(timeString + " TEXT, ");
		qs.append(location + " TEXT, ");
		qs.append(sms_patterns + " INTEGER DEFAULT " + NO_DATA + ", ");
		qs.append(accelerometer + " TEXT DEFAULT NULL, ");
		qs.append(screen + " INTEGER DEFAULT " + NO_DATA + ", ");
		qs.append(microphone + " TEXT DEFAULT NULL, ");
		qs.append(call_patterns + " INTEGER DEFAULT " + NO_DATA);
		qs.append(");");
		db.execSQL(qs.toString());
	}

	@Override
	public void updateTable(SQLiteDatabase db)
	{
	}
	
	public List<HashMap<String,String>> getResponses(SQLiteDatabase db)
	{
		List<HashMap<String,String>> feedbackList = null;
		try
		{
			// Selects all columns and all rows, in no guaranteed order.
			Cursor results = db.query(tableName, null, null, null, null, null, null, null);
			feedbackList = format(results);
			results.close();
		}
		catch (SQLiteException e)
		{
			// Passed on, so that the caller does not empty a table it could not read.
			throw e;
		}
		return feedbackList;
	}

	/**
	 * label is the name used in format, not a column name. An unknown label gives null, so that
	 * entry is left out.
	 */
	private String getValue(Cursor results, String label, int index)
	{
		if (label.equals("valence") || label.equals("arousal"))
		{
			// The ratings are INTEGER columns but are read as floats, so a stored 3 comes back as
			// "3.0".
			float floatVal = results.getFloat(index);
			return Float.toString(floatVal);
		}
		else if (label.equals("timestamp"))
		{
			long longVal = results.getLong(index);
			return Long.toString(longVal);
		}
		else if (label.equals("SMS Patterns") || label.equals("Call Patterns") || label.equals("Phone Screen"))
		{
			int intVal = results.getInt(index);
			return Integer.toString(intVal);
		}
		else if (label.equals("Time Of Day") || label.equals("Location") || label.equals("Microphone") || label.equals("Accelerometer"))
		{
			// Text columns may be NULL (accelerometer and microphone default to it); getString
			// then gives null, and format leaves the label out.
			return results.getString(index);
		}
		else
		{
			return null;
		}
	}
	
	private List<HashMap<String,String>> format(Cursor results)
	{
		List<HashMap<String,String>> feedbackList = new ArrayList<HashMap<String,String>>();
		// A null or empty cursor yields an empty list, never null.
		if (results != null && results.getCount() > 0)
		{
			// Callers read these labels as keys; VersionUpdateThread, for example, looks up
			// "timestamp".
			HashMap<String, Integer> variableMap = new HashMap<String, Integer>();
			variableMap.put("Time Of Day", results.getColumnIndex(timeString));
			variableMap.put("Location", results.getColumnIndex(location));
			variableMap.put("SMS Patterns", results.getColumnIndex(sms_patterns));
			variableMap.put("Accelerometer", results.getColumnIndex(accelerometer));
			variableMap.put("Phone Screen", results.getColumnIndex(screen));
			variableMap.put("Microphone", results.getColumnIndex(microphone));
			variableMap.put("Call Patterns", results.getColumnIndex(call_patterns));
			variableMap.put("valence", results.getColumnIndex(horizontal_rating));
			variableMap.put("arousal", results.getColumnIndex(vertical_rating));
			variableMap.put("timestamp", results.getColumnIndex(timeStamp));
			
			// moveToFirst is needed before reading, because a fresh cursor sits before the first
			// row.
			results.moveToFirst();
			while (!results.isAfterLast())
			{
				HashMap<String, String> result = new HashMap<String,String>();
				// HashMap key order is unspecified, so labels are visited in no fixed order; only
				// the label-to-value mapping matters.
				for (String variable: variableMap.keySet())
				{
					int varIndex = variableMap.get(variable);
					// getColumnIndex returns -1 for a column the cursor lacks, so such labels are
					// skipped; column 0 is key, which no label maps to.
					if (varIndex > 0)
					{
						String varValue = getValue(results, variable, varIndex);
						if (varValue != null)
						{
							result.put(variable, varValue);
						}
					}
				}
				feedbackList.add(result);
				results.moveToNext();
			}
		}
		return feedbackList;
	}
}
