package com.talmetro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * A utility class for managing a global collection of app-wide request codes for passing to the alarm manager. 
 */
public class AlarmCodes
{

	private static final String PREFERENCES = "prefs.talmetro.alarms";
	private static final String ALARM_KEY = "alarmKey_";
	private static final String NUM_KEYS = "numKeys";
	
	/**
	 * Maximum number of random draws, and the code that means no code was assigned.
	 */
	private static final int LOOP_LIMIT = 10000, NO_NOTIFICATION_CODE = 0;
	
	/**
	 * Assigns alarmCode as alarmKey's code.
	 * Finds the next index for the keys and adds it to an appropriate alarmKey_i preference before commiting. 
	 * @param pref The talmetro alarms shared preferences. 
	 * @param alarmKey The new alarm/notification key. 
	 * @param alarmCode The code to assign to this key.
	 */
	private static void setAlarmCode(SharedPreferences pref, String alarmKey, int alarmCode)
	{
		// Keys are stored at 1-based indices. With 2 keys stored, the new key goes to alarmKey_3
		// and numKeys becomes 3.
		int len = pref.getInt(NUM_KEYS, 0) + 1;
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putInt(alarmKey, alarmCode);
		editor.putString(ALARM_KEY + len, alarmKey);
		editor.putInt(NUM_KEYS, len);
		
		// commit() writes synchronously, so the new code is visible to the next validCode check.
		editor.commit();
	}
	
	/**
	 * Determines whether alarmCode is unique to all stored keys and thus whether the associated key/service can have this code. 
	 * @param pref The talmetro alarms shared preferences.
	 * @param numKeys The number of already-assigned keys. 
	 * @param alarmCode The code to check for uniqueness. 
	 * @return true if and only if the alarmCode is non-zero and unique
	 */
	private static boolean validCode(SharedPreferences pref, int numKeys, int alarmCode)
	{
		boolean ret = false;
		
		// Check alarmCode for uniqueness
		if (alarmCode != NO_NOTIFICATION_CODE)
		{
			ret = true;
			
			// Keys are stored at indices 1..numKeys
			for (int i = 1; i <= numKeys; i++)
			{
				String key = pref.getString(ALARM_KEY + i, null);
				// The default of 0 can never match, because codes of 0 are rejected before this
				// loop.
				if (key != null && pref.getInt(key, 0) == alarmCode)
				{
					ret = false;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * When checking whether a code has been assigned to a given alarmKey, the key's registered code is returned. Otherwise 
	 * a random number is drawn and the collection of known alarms is searched for this value. If the code is unique, then it 
	 * is returned and added to the list of alarm keys.
	 */
	public static int getCode(Context context, String alarmKey)
	{
		int ret;
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		
		// A preference named alarmKey itself marks the key as already assigned.
		if (!pref.contains(alarmKey))
		{
			Random rand = new Random();
			int numKeys = pref.getInt(NUM_KEYS, 0);
			int it = 0;
			// Starting at 0 forces at least one draw, because 0 is never a valid code.
			ret = NO_NOTIFICATION_CODE;
			
			while (!validCode(pref, numKeys, ret))
			{
				// Each candidate is checked against every stored code by the next loop test.
				ret = Math.abs(rand.nextInt());
				
				// Infinity check
				if (++it > LOOP_LIMIT)
				{
					// Gives up after 10,000 draws, and callers get an exception rather than a
					// code.
					throw new NullPointerException("Unable to allocate non-zero notification code after 10,000 attempts.");
				}
			}
			
			// Add the found alarm code
			setAlarmCode(pref, alarmKey, ret);
		}
		else
		{
			// Previously assigned alarm code
			ret = pref.getInt(alarmKey, NO_NOTIFICATION_CODE);
		}
		
		return ret;
	}
	
}
