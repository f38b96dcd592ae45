/*
 * Loads the stats list through the base JSON loader and changes only how each JSON object becomes
 * an entry, so every item is a StatsEntry carrying its variables and messages.
 */
package com.dallarex.emotionsense.list.stats;

import com.dallarex.profilemanager.ui.home.AbstractProfileListActivity;
import com.dallarex.profilemanager.ui.home.LoadJSONThread;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadStatsThread extends LoadJSONThread
{
	public LoadStatsThread(AbstractProfileListActivity ui)
	{
		super(ui);
	}

	@Override
	protected ProfileEntry build(JSONObject json) throws JSONException
	{
		return new StatsEntry(json);
	}
}
