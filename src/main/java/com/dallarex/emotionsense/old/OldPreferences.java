/*
 * Reads the settings kept under the old keys in UserPreferences.getSettings(), so that
 * VersionPreferences can copy them into NotificationPreferences and TalmeTroPreferences. Each
 * getter falls back to a default when its key was never written: notifications allowed, the
 * Variables defaults for times and cap, no account, not logged in.
 */
package com.dallarex.emotionsense.old;

import com.dallarex.emotionsense.constants.Variables;
import com.dallarex.emotionsense.preferences.UserPreferences;

public class OldPreferences {
	
	private static final String NOTIFICATIONS_ALLOWED = "notifications";
	private static final String NOTIFICATION_BEFORE_TIME = "notificationsBefore";
	private static final String NOTIFICATION_AFTER_TIME = "notificationsAfter";
	private static final String NOTIFICATION_CAP = "notificationCap";
	private static final String LOGGED_IN = "loggedIn";
	private static final String USER_ACCOUNT = "userEmailAccount";
	
	public static boolean areNotificationsAllowed() {
		// Notifications count as allowed unless the key was explicitly stored as false.
		return UserPreferences.getSettings().getBoolean(NOTIFICATIONS_ALLOWED, true);
	}

	public static int getBeforeTime(){
		return UserPreferences.getSettings().getInt(NOTIFICATION_BEFORE_TIME, Variables.DEFAULT_BEFORE_TIME);
	}

	public static int getAfterTime(){
		return UserPreferences.getSettings().getInt(NOTIFICATION_AFTER_TIME, Variables.DEFAULT_AFTER_TIME);
	}
	
	public static int dailyNotifications() {
		return UserPreferences.getSettings().getInt(NOTIFICATION_CAP, Variables.DEFAULT_CAP);
	}
	
	public static String getAccount() {
		// A null result means no account was ever stored; VersionPreferences then keeps the user
		// id already held in TalmeTroPreferences.
		return UserPreferences.getSettings().getString(USER_ACCOUNT, null);
	}

	public static boolean isLoggedIn() {
		return UserPreferences.getSettings().getBoolean(LOGGED_IN, false);
	}
}
