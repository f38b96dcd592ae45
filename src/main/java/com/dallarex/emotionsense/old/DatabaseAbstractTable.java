/*
 * Base for the two tables of ESDatabase: each subclass fixes its table name and its schema, and
 * removeAll deletes every row of the table with an unconditional delete.
 */
package com.dallarex.emotionsense.old;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseAbstractTable
{
    protected final String tableName;

    public DatabaseAbstractTable(final String tableName)
    {
        this.tableName = tableName;
    }

    public String getTableName()
    {
        return tableName;
    }

    public abstract void createTable(final SQLiteDatabase db);

    public abstract void updateTable(final SQLiteDatabase db);
    
    public void removeAll(final SQLiteDatabase dbWrite)
    {
        dbWrite.delete(tableName, null, null);
    }
}
