/*
 * Builds list entries from two parallel string arrays rather than from parsed JSON; each variable
 * name fills the entry's first two fields, and the message at the same index fills the third.
 */
package com.dallarex.emotionsense.list.stats;

import com.dallarex.profilemanager.ui.home.AbstractProfileListActivity;
import com.dallarex.profilemanager.ui.home.LoadJSONThread;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.ArrayList;

public class LoadOptionsThread extends LoadJSONThread
{
	private final String[] variables;
	private final String[] messages;
	
	public LoadOptionsThread(AbstractProfileListActivity ui, String[] vars, String[] mess)
	{
		super(ui);
		variables = vars;
		messages = mess;
	}

	@Override
	protected boolean loadData()
	{
		data = new ArrayList<ProfileEntry>();
		for (int i = 0; i < variables.length; i++)
		{
			// A null messages array leaves every entry's message null.
			String message = null;
			if (messages != null)
			{
				message = messages[i];
			}
			data.add(new ProfileEntry(variables[i], variables[i], message));
		}
		return true;
	}
}
