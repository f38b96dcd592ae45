/*
 * Static helpers that store journey state in the shared settings from UserPreferences, with each
 * write committed at once. An entry's unlock time is saved under a key built from its display
 * text, so two entries with the same display text share one time.
 */
package com.dallarex.emotionsense.list.journey;

import android.content.SharedPreferences;

import com.dallarex.emotionsense.preferences.UserPreferences;

public class JourneyPreferences 
{
	/**
	 * Sentinel for no stored time; lock writes it rather than removing the key, and reads of a
	 * missing key return it.
	 */
	public static final long NEVER_UNLOCKED = -1;
	
	private static final String SENSOR_UNLOCKED_DATE = "unlockedDate_";
	private static final String SENSING_CYCLE_TIME = "sensorCycleTime";
	
	public static void setSensingCycleTime(final long time)
	{
		SharedPreferences.Editor editor = UserPreferences.getSettings().edit();
		editor.putLong(SENSING_CYCLE_TIME, time);
		editor.commit();
	}
	
	public static long getSensingCycleTime()
	{
		return UserPreferences.getSettings().getLong(SENSING_CYCLE_TIME, 0l);
	}
	
	public static long whenUnlocked(final JourneyEntry entry)
	{
		return UserPreferences.getSettings().getLong(SENSOR_UNLOCKED_DATE
				+ entry.getDisplayText(), NEVER_UNLOCKED);
	}
	
	public static void unlock(final JourneyEntry entry)
	{
		setWhenUnlocked(entry.getDisplayText(), System.currentTimeMillis());
		// Unlocking also makes this entry's question file the current survey.
		UserPreferences.setCurrentESMSurvey(entry.getESMFile());
	}
	
	public static void lock(final JourneyEntry entry)
	{	
		setWhenUnlocked(entry.getDisplayText(), NEVER_UNLOCKED);
	}
	
	public static void setWhenUnlocked(final String sensor, final long time)
	{
		SharedPreferences.Editor editor = UserPreferences.getSettings().edit();
		editor.putLong(SENSOR_UNLOCKED_DATE + sensor, time);
		editor.commit();
	}
}
