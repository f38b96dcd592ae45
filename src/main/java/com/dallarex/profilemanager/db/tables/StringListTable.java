/*
 * Keeps a one-column text table used as a set of strings. Adding and removing first ask
 * variableExists, so adding a value already present, or removing one that is absent, changes
 * nothing; getVariables reads the values back.
 */
package com.dallarex.profilemanager.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StringListTable extends AbstractTable
{
	protected static final String variableName = "variableName";
	protected static final int NOT_FOUND = -1;

	public StringListTable(String tableName) {
		super(tableName);
	}
	
	@Override
	public void createTable(SQLiteDatabase db)
	{
		// @formatter:off
		String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + " (" + 
									variableName + " TEXT NOT NULL);";
		// @formatter:on
		db.execSQL(TABLE_CREATE);
	}

	public void removeVariable(SQLiteDatabase db, String variable)
	{
		if(variableExists(db, variable))
		{
			db.delete(tableName, variableName + " = ? ", new String[] { variable });
		}
	}
	
	public void addVariable(SQLiteDatabase db, String variable)
	{
		if(!variableExists(db, variable))
		{
  		ContentValues insertValues = new ContentValues();
  		insertValues.put(variableName, variable);
  		db.insert(tableName, null, insertValues);
		}
	}
	
	/**
	 * True only when the query returns at least one matching row; a null cursor or any exception
	 * gives false.
	 */
	public boolean variableExists(SQLiteDatabase db, String variable)
	{
		Cursor c = null;
		try
		{
			c = db.query(tableName, null, variableName + " = ? ",
					new String[] { variable }, null, null, null);

			if (c != null)
			{
				boolean exists = (c.getCount() > 0);
				c.close();
				return exists;
			}
		} 
		catch (Exception e)
		{
			
		}
		return false;
	}
	
	/**
	 * Returns one entry per row in cursor order, an empty array for an empty table, and null if
	 * the query throws or returns no cursor.
	 */
	public String[] getVariables(SQLiteDatabase db)
	{
		Cursor c = null;
		try
		{
			c = db.query(tableName, null, null, null, null, null, null);
			if (c != null)
			{
				// The column is looked up by name because the query selects all columns.
				int varIdx = c.getColumnIndex(StringListTable.variableName);
				String[] varList = new String[c.getCount()];
				int idx = 0;
				c.moveToFirst();
    		while (!c.isAfterLast())
				{
    			varList[idx++] = c.getString(varIdx);
					c.moveToNext();
				}
    		c.close();
    		return varList;
			}
		} catch (Exception e)
		{
		}
		
		return null;
	}
}
