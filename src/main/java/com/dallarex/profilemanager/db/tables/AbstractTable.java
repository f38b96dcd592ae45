/*
 * Base for SQLite tables that keeps the table name, leaves creating the table to subclasses and
 * upgrades by dropping and recreating, so an upgrade discards every row.
 */
package com.dallarex.profilemanager.db.tables;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractTable
{

	protected final String tableName;

	public AbstractTable(final String tableName)
	{
		// Spaces become underscores because the name is put into SQL unquoted, so "My Table"
		// becomes "My_Table".
		this.tableName = tableName.replaceAll(" ", "_");
	}

	public abstract void createTable(SQLiteDatabase db);

	public void dropTable(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}

	public void removeContents(SQLiteDatabase db)
	{
		db.delete(tableName, null, null);
	}

	public void upgradeTable(SQLiteDatabase db)
	{
		dropTable(db);
		createTable(db);
	}
}
