/*
 * Counts per value of one variable, kept in the order values were first added.
 */
package com.dallarex.profilemanager.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * How many times each value of one variable has been recorded, most frequent first as read from
 * the store.
 */
public class FrequencyDistribution
{
	private final String variable;
	private final LinkedHashMap<String, Integer> counts = new LinkedHashMap<String, Integer>();

	public FrequencyDistribution(String variable)
	{
		this.variable = variable;
	}

	public void add(String value, int count)
	{
		// Adding a value again sums its counts and keeps its first position. For example, add("a",
		// 2) then add("a", 3) gives 5.
		Integer current = counts.get(value);
		counts.put(value, (current == null ? 0 : current) + count);
	}

	public String getVariable()
	{
		return variable;
	}

	public ArrayList<String> getValues()
	{
		// Returns a copy, so changing the list does not change the counts.
		return new ArrayList<String>(counts.keySet());
	}

	public int getCount(String value)
	{
		Integer count = counts.get(value);
		return count == null ? 0 : count;
	}

	/**
	 * Recomputed on each call; 0 when nothing has been added.
	 */
	public int getTotal()
	{
		int total = 0;
		for (int count : counts.values())
		{
			total += count;
		}
		return total;
	}

	public boolean isEmpty()
	{
		return counts.isEmpty();
	}
}
