/*
 * Stores, for each sensor type, the time it was last sensed in private shared preferences keyed by
 * the type string. It also decides whether a given number of minutes has passed since then.
 */
package com.talmetro.sense;

import android.content.Context;
import android.content.SharedPreferences;

public class SensorLogs {

	private static final String PREFERENCES = "prefs.talmetro.sensors";
	private final Context context;

	public SensorLogs(Context context) {
		this.context = context;
	}

	public SharedPreferences getSettings() {
		return this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public long getLastSensed(String type) {
		// A type never recorded reads as 0, so shouldSense returns true for it.
		return this.getSettings().getLong(type, 0);
	}

	public boolean shouldSense(String type, int every) {
		final long senseTime = this.getLastSensed(type);
		final long elapsed = System.currentTimeMillis() - senseTime;
		// every is in minutes. For example, every = 15 gives 900000 ms. Math.abs means a stored
		// time in the future counts as elapsed once it is at least that far ahead.
		return Math.abs(elapsed) >= (every * 60 * 1000L);
	}

	public void setLastSensed(String type, long value) {
		SharedPreferences.Editor editor = this.getSettings().edit();
		editor.putLong(type, value);
		// commit writes synchronously, so a following getLastSensed sees the new value.
		editor.commit();
	}

}
