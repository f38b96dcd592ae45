/*
 * Tracks a sequence of steps in which each step unlocks one week after the one before it. Unlock
 * times live in JourneyPreferences, keyed by an entry's display text. Position in the sequence is
 * found by matching descriptions against the list held here. progress and canBeUnlocked read the
 * previous step's unlock time; currentStep and nextStep scan the list for the latest unlocked and
 * first locked entries; unlock and lockAll write the times back.
 */
package com.dallarex.emotionsense.list.journey;

import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Journey 
{
	/**
	 * 604,800,000 milliseconds.
	 */
	private static final long ONE_WEEK = 7l * 24l * 60l * 60l * 1000l;
	private final List<JourneyEntry> entries;
	
	/**
	 * Every element must be a JourneyEntry, or the cast throws ClassCastException; the list order
	 * sets the step order.
	 */
	public Journey(List<ProfileEntry> entries)
	{
		this.entries = new ArrayList<JourneyEntry>();
		for(ProfileEntry entry : entries)
		{
			JourneyEntry journeyEntry = (JourneyEntry) entry;
			this.entries.add(journeyEntry);
		}
	}
	
	public boolean isUnlocked(final JourneyEntry entry)
	{
		final long whenUnlocked = JourneyPreferences.whenUnlocked(entry); 
		return whenUnlocked != JourneyPreferences.NEVER_UNLOCKED;
	}
	
	/**
	 * Returns -1 when no entry shares the description, and callers then treat the entry like the
	 * first step.
	 */
	private int index(JourneyEntry entry)
	{
		for(int i = 0; i < entries.size(); i++)
		{
			if(entry.getDescription().equals(entries.get(i).getDescription()))
			{
				return i;
			}
		}
		return -1;
	}
	
	public boolean canBeUnlocked(JourneyEntry entry)
	{
		final int indexOfEntry = index(entry);
		return (indexOfEntry <= 0)   || (progress(entry) >= 100);
	}
	
	public int progress(final JourneyEntry entry)
	{
		final int indexOfEntry = index(entry);
		int progress = 0;
		if(indexOfEntry <= 0)
		{
			progress = 100;
		}
		else
		{
			final JourneyEntry previousEntry = entries.get(indexOfEntry - 1);
			final long unlockedDate = JourneyPreferences.whenUnlocked(previousEntry);
			
			if(unlockedDate != JourneyPreferences.NEVER_UNLOCKED)
			{
				// Percentage of a week elapsed since the previous step was unlocked
				final long currentTime = System.currentTimeMillis();
				// Math.abs keeps the value positive if the stored time is later than now. For
				// example, 3.5 days gives factor 0.5 and progress 50; the result is not capped, so
				// 14 days gives 200.
				final long timeSinceUnlocking = Math.abs(currentTime - unlockedDate);
				double factor = ((double) timeSinceUnlocking) / ((double) ONE_WEEK);
				progress = (int) (100 * factor);
			}
		}
		
		return progress;
	}
	
	public long timeSincePreviousUnlock(JourneyEntry entry) 
	{
		final int indexOfEntry = index(entry);
		long elapsed = 0; 
		if(indexOfEntry > 0)
		{
			final JourneyEntry previousEntry = entries.get(indexOfEntry - 1);
			final long unlockedDate = JourneyPreferences.whenUnlocked(previousEntry);
			if(unlockedDate != JourneyPreferences.NEVER_UNLOCKED)
			{
				elapsed = (System.currentTimeMillis() - unlockedDate);
			}
		}

		return elapsed;
	}
	
	public JourneyEntry currentStep()
	{
		// Index 0 is the result even when it is locked; an empty list throws
		// IndexOutOfBoundsException.
		JourneyEntry currentEntry = entries.get(0);
		for(int i = 1; i <  entries.size(); i++)
		{
			final JourneyEntry entry = entries.get(i);
			if(isUnlocked(entry))
			{
				currentEntry = entry;
			}
		}
		return currentEntry;
	}
	
	public JourneyEntry nextStep()
	{
		for(int i = 0; i <  entries.size(); i++)
		{
			final JourneyEntry entry = entries.get(i);
			if(!isUnlocked(entry))
			{
				return entry;
			}
		}
		// Null once all entries are unlocked.
		return null;
	}
	
	public JourneyEntry randomStep()
	{
		final Random random = new Random();
		return entries.get(random.nextInt(entries.size()));
	}
	
	public void unlock(JourneyEntry entry)
	{
		JourneyPreferences.unlock(entry);
	}
	
	public void lockAll()
	{
		for(JourneyEntry entry : entries)
		{
			JourneyPreferences.lock(entry);
		}
		
		final JourneyEntry first = entries.get(0);
		final String nextSurvey = first.getESMFile();
		UserPreferences.setCurrentESMSurvey(nextSurvey);
	}
}
