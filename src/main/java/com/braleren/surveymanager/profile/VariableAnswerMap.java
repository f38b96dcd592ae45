/*
 * Groups string values under variable names, keeping every value in the order it was added,
 * duplicates included.
 */
package com.braleren.surveymanager.profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The values that one answer gives to each feedback variable.
 */
public class VariableAnswerMap
{
	private final HashMap<String, List<String>> responses = new HashMap<String, List<String>>();

	public void add(String variable, String value)
	{
		// A variable's list is created on its first value.
		List<String> values = responses.get(variable);
		if (values == null)
		{
			values = new ArrayList<String>();
			responses.put(variable, values);
		}
		values.add(value);
	}

	/**
	 * Returns the live map rather than a copy, so changes by the caller show up here.
	 */
	public HashMap<String, List<String>> getResponseMap()
	{
		return responses;
	}
}
