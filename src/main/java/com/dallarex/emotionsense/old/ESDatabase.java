/*
 * Opens the local SQLite store that holds the emotions and events tables, and hands out their
 * contents once. Each pop method reads all rows and then empties that table while the same
 * database is open. VersionUpdateThread uses these methods to move the rows into DataStore.
 */
package com.dallarex.emotionsense.old;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ESDatabase extends SQLiteOpenHelper
{
	private static final int dbVersion = 6;
	private static final String databaseName = "emotionsense_db";
	
	private EmotionTable emotionTable;
	private EventTable eventTable;
	
	@SuppressWarnings("deprecation")
	public ESDatabase(Context context) {
		super(context, databaseName, null, dbVersion);
		this.emotionTable = new EmotionTable();
		this.eventTable = new EventTable();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		emotionTable.createTable(db);
		eventTable.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each table's updateTable is called on a version change; both shown implementations leave
		// the schema as it is.
		emotionTable.updateTable(db);
		eventTable.updateTable(db);
	}
	
	/**
	 * Returns null if opening, reading or deleting throws; a table that could not be read is not
	 * emptied. Callers treat null like an empty result.
	 */
	public List<HashMap<String,String>> popResponses()
	{
		List<HashMap<String, String>> feedbackList = null;
		try
		{
			SQLiteDatabase db = getWritableDatabase();
			feedbackList = emotionTable.getResponses(db);
			// Rows are deleted only after getResponses has returned, so a read that throws leaves
			// them in place.
			emotionTable.removeAll(db);
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return feedbackList;
	}
	
	public ArrayList<Event> popEvents()
	{
		ArrayList<Event> eventsList = null;
		try
		{
			SQLiteDatabase db = getWritableDatabase();
			eventsList = eventTable.getAllEvents(db);
			eventTable.removeAll(db);
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return eventsList;
	}
}
