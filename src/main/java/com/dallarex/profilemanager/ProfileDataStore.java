/*
 * Keeps the user's profile in one SQLite database with two tables: a log of typed, timestamped
 * JSON maps and per-variable value counts. Events go in through addEvent and come back from
 * getEvents as string maps, oldest first. addToDistribution increments a count, and
 * getDistribution reads the counts back into a FrequencyDistribution, most frequent first. Every
 * public method is synchronized on the single shared instance, so each read-modify-write finishes
 * before the next call starts.
 */
package com.dallarex.profilemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallarex.profilemanager.data.FrequencyDistribution;
import com.dallarex.profilemanager.db.tables.AbstractTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's profile in SQLite: timed events by type, each with a map of string values, and the
 * frequency distribution of each variable's values.
 */
public class ProfileDataStore extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "profile_db";
	private static final int DATABASE_VERSION = 1;
	private static final long DAY_MILLIS = 24L * 3600 * 1000;
	private static final long HALF_DAY_MILLIS = 12L * 3600 * 1000;

	/**
	 * Shared store, rebuilt only when a different application context is passed in.
	 */
	private static ProfileDataStore instance;

	private final Context context;

	/**
	 * Table definitions; onCreate and onUpgrade hand the database to both.
	 */
	private final EventTable events = new EventTable();
	private final DistributionTable distributions = new DistributionTable();

	/**
	 * One store per application.
	 */
	public static synchronized ProfileDataStore getInstance(Context context)
	{
		if (instance == null || instance.context != context.getApplicationContext())
		{
			instance = new ProfileDataStore(context.getApplicationContext());
		}
		return instance;
	}

	private ProfileDataStore(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		events.createTable(db);
		distributions.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		events.upgradeTable(db);
		distributions.upgradeTable(db);
	}

	public synchronized void addEvent(String type, long timeInMillis, HashMap<String, String> data)
	{
		// The map becomes a JSON object, so each value is stored under its key as a string.
		addEvent(type, timeInMillis, new JSONObject(data));
	}

	public synchronized void addEvent(String type, long timeInMillis, JSONObject data)
	{
		ContentValues values = new ContentValues();
		values.put(EventTable.TYPE, type);
		values.put(EventTable.TIME, timeInMillis);
		values.put(EventTable.DATA, data.toString());
		// The row's _id comes from the INTEGER PRIMARY KEY, so the same event added twice gives
		// two rows.
		getWritableDatabase().insert(EventTable.NAME, null, values);
	}

	/**
	 * @param daysInPast how far back to read: Integer.MAX_VALUE reads all, and 0 the last 12
	 * hours
	 * @return the value maps of the events of that type, oldest first
	 */
	public synchronized List<HashMap<String, String>> getEvents(String type, int daysInPast)
	{
		// daysInPast is widened to long before multiplying by DAY_MILLIS, so large values do not
		// overflow int. Example: 7 gives since = now - 604800000 and 0 gives now - 43200000.
		// Integer.MAX_VALUE keeps since at 0, so every event with a non-negative time is returned.
		long since = 0;
		if (daysInPast != Integer.MAX_VALUE)
		{
			since = System.currentTimeMillis() - (daysInPast == 0 ? HALF_DAY_MILLIS : daysInPast * DAY_MILLIS);
		}
		List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		Cursor cursor = getReadableDatabase().query(EventTable.NAME, new String[] { EventTable.DATA },
				EventTable.TYPE + " = ? AND " + EventTable.TIME + " >= ?",
				new String[] { type, String.valueOf(since) }, null, null, EventTable.TIME + " ASC");
		try
		{
			while (cursor.moveToNext())
			{
				result.add(toMap(cursor.getString(0)));
			}
		}
		finally
		{
			cursor.close();
		}
		return result;
	}

	/**
	 * Parses a stored JSON object into a string map; getString also turns numbers and other
	 * non-string values into text. On a parse error the stack trace is printed and the keys read
	 * so far are returned, or none when the text is not JSON.
	 */
	private static HashMap<String, String> toMap(String json)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		try
		{
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				map.put(key, object.getString(key));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return map;
	}

	public synchronized int countEvents(String type)
	{
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), EventTable.NAME, EventTable.TYPE + " = ?",
				new String[] { type });
	}

	/**
	 * Counts value numberOfTimes more times in the variable's distribution.
	 */
	public synchronized void addToDistribution(String variable, String value, int numberOfTimes)
	{
		// Reads, then writes, inside one synchronized call. The (variable, value) primary key
		// keeps at most one row per pair.
		SQLiteDatabase db = getWritableDatabase();
		String where = DistributionTable.VARIABLE + " = ? AND " + DistributionTable.VALUE + " = ?";
		String[] args = new String[] { variable, value };
		Cursor cursor = db.query(DistributionTable.NAME, new String[] { DistributionTable.COUNT }, where, args, null,
				null, null);
		try
		{
			ContentValues values = new ContentValues();
			// Example: a stored count of 3 with numberOfTimes 2 becomes 5; a new pair starts at
			// numberOfTimes itself.
			if (cursor.moveToFirst())
			{
				values.put(DistributionTable.COUNT, cursor.getInt(0) + numberOfTimes);
				db.update(DistributionTable.NAME, values, where, args);
			}
			else
			{
				values.put(DistributionTable.VARIABLE, variable);
				values.put(DistributionTable.VALUE, value);
				values.put(DistributionTable.COUNT, numberOfTimes);
				db.insert(DistributionTable.NAME, null, values);
			}
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * @return the variable's values, most frequent first; empty if none is stored
	 */
	public synchronized FrequencyDistribution getDistribution(String variable)
	{
		FrequencyDistribution distribution = new FrequencyDistribution(variable);
		Cursor cursor = getReadableDatabase().query(DistributionTable.NAME,
				new String[] { DistributionTable.VALUE, DistributionTable.COUNT }, DistributionTable.VARIABLE + " = ?",
				new String[] { variable }, null, null, DistributionTable.COUNT + " DESC");
		try
		{
			while (cursor.moveToNext())
			{
				// FrequencyDistribution keeps insertion order, so the query's count-descending
				// order becomes the order of its values.
				distribution.add(cursor.getString(0), cursor.getInt(1));
			}
		}
		finally
		{
			cursor.close();
		}
		return distribution;
	}

	private static class EventTable extends AbstractTable
	{
		static final String NAME = "events";
		static final String TYPE = "eventType";
		static final String TIME = "timeMillis";
		static final String DATA = "data";

		EventTable()
		{
			super(NAME);
		}

		@Override
		public void createTable(SQLiteDatabase db)
		{
			// IF NOT EXISTS leaves an existing table and its rows as they are.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY, " + TYPE
					+ " TEXT NOT NULL, " + TIME + " INTEGER NOT NULL, " + DATA + " TEXT NOT NULL);");
		}
	}

	private static class DistributionTable extends AbstractTable
	{
		static final String NAME = "distributions";
		static final String VARIABLE = "variable";
		static final String VALUE = "value";
		static final String COUNT = "frequency";

		DistributionTable()
		{
			super(NAME);
		}

		@Override
		public void createTable(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + VARIABLE + " TEXT NOT NULL, " + VALUE
					+ " TEXT NOT NULL, " + COUNT + " INTEGER NOT NULL, PRIMARY KEY (" + VARIABLE + ", " + VALUE
					+ "));");
		}
	}
}
