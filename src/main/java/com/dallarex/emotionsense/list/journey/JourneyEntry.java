/*
 * A profile entry read from JSON that also carries the name of a question file and a list of
 * feedback variable names. The constructor throws JSONException if either key is missing or of the
 * wrong type.
 */
package com.dallarex.emotionsense.list.journey;

import com.dallarex.profilemanager.ui.home.ProfileEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneyEntry extends ProfileEntry 
{
	private static final String ESM_QUESTIONS = "esm_questions";
	private static final String VARIABLES = "feedback_variables";
	
	private final String esmQuestionFile;
	private final String[] variables;

	public JourneyEntry(final JSONObject json) throws JSONException 
	{
		super(json);
		esmQuestionFile = json.getString(ESM_QUESTIONS);
		variables = convert(json.getJSONArray(VARIABLES));
	}

	/**
	 * Copies the array's items in order as strings.
	 */
	private String[] convert(JSONArray array) throws JSONException 
	{
		final String[] entries = new String[array.length()];
		for(int i = 0; i < array.length(); i++)
		{
			entries[i] = array.getString(i);
		}
		return entries;
	}
	
	public String getESMFile()
	{
		return esmQuestionFile;
	}
	
	/**
	 * position must be from 0 to numberOfVariables() - 1.
	 */
	public String getVariable(final int position)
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
}
