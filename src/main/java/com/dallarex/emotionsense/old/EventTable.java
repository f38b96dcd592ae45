/*
 * Defines the events table and reads every row back as Event objects, which ESDatabase.popEvents
 * returns before it empties the table. Each row holds an integer type code, a display time string
 * and the time in milliseconds.
 */
package com.dallarex.emotionsense.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class EventTable extends DatabaseAbstractTable
{
	private static final String key = "key";
	private static final String eventType = "eventType";
	private static final String timeStamp = "timestamp";
	private static final String timeInMillis = "timeMillis";
	
	public EventTable()
	{
		super("events");
	}

	public void updateTable(SQLiteDatabase db) {
	}

	@Override
	public void createTable(SQLiteDatabase db)
	{
		StringBuilder qs = new StringBuilder();
		qs.append("CREATE TABLE IF NOT EXISTS " + tableName + " (");
		qs.append(key + " INTEGER PRIMARY KEY, ");
		qs.append(eventType + " INTEGER NOT NULL, ");
		// Despite its constant name, the timestamp column holds the text form of the time; the
		// milliseconds are stored in timeMillis.
		qs.append(timeStamp + " TEXT NOT NULL, ");
		qs.append(timeInMillis + " INTEGER NOT NULL ");
		qs.append(");");
		db.execSQL(qs.toString());
	}

	public ArrayList<Event> getAllEvents(SQLiteDatabase db)
	{
		ArrayList<Event> eventList = null;
		try
		{
			Cursor results = db.query(tableName, null, null, null, null, null, null, null);
			eventList = format(results);
			results.close();
		}
		catch (SQLiteException e)
		{
			// Passed on, so that the caller does not empty a table it could not read.
			throw e;
		}
		return eventList;
	}

	private ArrayList<Event> format(Cursor results)
	{
		ArrayList<Event> eventList = new ArrayList<Event>();
		// A null or empty cursor gives an empty list instead of null.
		if (results != null && results.getCount() > 0)
		{
			int eventTypeIndex = results.getColumnIndex(eventType);
			int timeInMillisIndex = results.getColumnIndex(timeInMillis);
			int timeStampIndex = results.getColumnIndex(timeStamp);
			
			results.moveToFirst();
			while (!results.isAfterLast())
			{
				// Event takes the milliseconds as its timestamp and the text column as its time
				// string, so the two column names map crosswise.
				Event event = new Event(results.getInt(eventTypeIndex), 
						results.getLong(timeInMillisIndex), results.getString(timeStampIndex));
				eventList.add(event);
				results.moveToNext();
			}
		}
		return eventList;
	}
}
