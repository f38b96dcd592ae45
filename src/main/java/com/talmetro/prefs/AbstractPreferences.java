/*
 * Static helpers that open a private SharedPreferences file named by the tag and write one key per
 * call. Each write is committed before the helper returns.
 */
package com.talmetro.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AbstractPreferences { 

	protected static SharedPreferences getSettings(Context context, String tag) {
		return context.getSharedPreferences(tag, Context.MODE_PRIVATE);
	}

	/**
	 * commit() blocks until the write finishes and returns a success flag, which these helpers
	 * discard.
	 */
	protected static void setBoolean(Context context, String tag, String key, boolean value) {
		Editor editor = getSettings(context, tag).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	protected static void setInteger(Context context, String tag, String key, int value) {
		Editor editor = getSettings(context, tag).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	protected static void remove(Context context, String tag, String key) {
		Editor editor = getSettings(context, tag).edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * A null value is ignored rather than stored, so any existing entry stays; clearing a key has
	 * to go through remove.
	 */
	protected static void setString(Context context, String tag, String key, String value) {
		if (value != null) {
			Editor editor = getSettings(context, tag).edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
}
