/*
 * Loads journey entries from JSON, using build to turn each object it is given into a
 * JourneyEntry, which the cast in Journey's constructor requires.
 */
package com.dallarex.emotionsense.list.journey;

import com.dallarex.profilemanager.ui.home.AbstractProfileListActivity;
import com.dallarex.profilemanager.ui.home.LoadJSONThread;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadJourneyThread extends LoadJSONThread 
{

	public LoadJourneyThread(AbstractProfileListActivity ui) 
	{
		super(ui);
	}

	@Override
	protected ProfileEntry build(JSONObject json) throws JSONException 
	{
		return new JourneyEntry(json);
	}
}
