/*
 * A profile entry that also holds the feedback variable names and their messages, read from its
 * JSON object; StatsListActivity uses them to choose a feedback screen.
 */
package com.dallarex.emotionsense.list.stats;

import com.dallarex.profilemanager.ui.home.ProfileEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsEntry extends ProfileEntry
{
	private static final String VARIABLES = "feedback_variables";
	private static final String MESSAGE = "feedback_message";
	
	private final String[] variables;
	private final String[] messages;
	
	public StatsEntry(JSONObject json) throws JSONException
	{
		super(json);
		// Both arrays are required: a missing key makes getJSONArray throw and the entry is not
		// built. Index i of messages pairs with index i of variables.
		variables = convert(json.getJSONArray(VARIABLES));
		messages = convert(json.getJSONArray(MESSAGE));
	}
	
	private String[] convert(JSONArray array) throws JSONException
	{
		String[] entries = new String[array.length()];
		for (int i = 0; i < array.length(); i++)
		{
			entries[i] = array.getString(i);
		}
		return entries;
	}

	public String getMessage(int position)
	{
		return messages[position];
	}
	
	public String getVariable(int position)
	{
		return variables[position];
	}
	
	public int numberOfVariables()
	{
		return variables.length;
	}

	public String[] getVariables()
	{
		return variables;
	}
	
	public String[] getMessages()
	{
		return messages;
	}
}
