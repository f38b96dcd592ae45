/*
 * Returns a per-installation id: the first call draws a random UUID and stores it in a dedicated
 * preferences file, and later calls return the stored value. The method is synchronized on the
 * class, so two concurrent first calls cannot store different ids.
 */
package com.talmetro.prefs;

import android.content.Context;

import java.util.UUID;

/**
 * A stable id for this installation: drawn once at random and kept in its own preferences file.
 */
public class TalmeTroDevice extends AbstractPreferences {

	private final static String PREFERENCES = "com.talmetro.prefs-device";
	private final static String ID = "id";

	public static synchronized String getId(Context context) {
		String id = getSettings(context, PREFERENCES).getString(ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			setString(context, PREFERENCES, ID, id);
		}
		return id;
	}
}
