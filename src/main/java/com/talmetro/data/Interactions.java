/*
 * Labels passed to the interaction logger. XNotification logs NOTIFICATIONS with CREATED, and it
 * appends the notification code to DELETED to form a separate delete action for each notification.
 */
package com.talmetro.data;

public class Interactions {

	public static final String SYSTEM = "System";
	public static final String POWER_DOWN = "power_down";
	public static final String REBOOT = "reboot";
	public static final String DELETED = "notification_deleted";
	public static final String CREATED = "notification_created:";
	public static final String PREFERENCE_CHANGED = "settings_changed";
	public static final String NOTIFICATIONS = "Notifications";

	public static final String APP_USAGE = "AppUsage";
	
}
