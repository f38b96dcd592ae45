/*
 * Keeps sensing, login and identity values in a private preferences file separate from the
 * notification settings, each read or written through the shared helpers. Flags read as false and
 * ids as null until they are first set.
 */
package com.talmetro.prefs;

import android.content.Context;

public class TalmeTroPreferences extends AbstractPreferences {
	
	private final static String PREFERENCES = "com.talmetro.prefs-sensing";
	private final static String CAN_SENSE = "can-sense";
	private final static String USER_ID = "user-id";
	private final static String DEVICE_ID = "device-id";
	private final static String LOGGED_IN = "logged-in";
	
	public static boolean sensingEnabled(Context context) {
		return getSettings(context, PREFERENCES).getBoolean(CAN_SENSE, false);
	}
	
	/**
	 * The value is stored under can-sense, which sensingEnabled reads back.
	 */
	public static void setSensingEnabled(Context context, boolean enable) {
		setBoolean(context, PREFERENCES, CAN_SENSE, enable);
	}
	
	public static String getUserId(Context context) {
		return getSettings(context, PREFERENCES).getString(USER_ID, null);
	}
	
	/**
	 * A null id is ignored by setString, so clearing an id must go through removeUserId or
	 * removeDeviceId.
	 */
	public static void setUserId(Context context, String userId) {
		setString(context, PREFERENCES, USER_ID, userId);
	}
	
	/**
	 * Deletes the key outright, after which getUserId returns null again.
	 */
	public static void removeUserId(Context context) {
		remove(context, PREFERENCES, USER_ID);
	}
	
	public static String getDeviceId(Context context) {
		return getSettings(context, PREFERENCES).getString(DEVICE_ID, null);
	}
	
	public static void setDeviceId(Context context, String deviceId) {
		setString(context, PREFERENCES, DEVICE_ID, deviceId);
	}
	
	public static void removeDeviceId(Context context) {
		remove(context, PREFERENCES, DEVICE_ID);
	}
	
	public static boolean isLoggedIn(Context context) {
		return getSettings(context, PREFERENCES).getBoolean(LOGGED_IN, false);
	}
	
	public static void setLoggedIn(Context context, boolean loggedIn) {
		setBoolean(context, PREFERENCES, LOGGED_IN, loggedIn);
	}
}
