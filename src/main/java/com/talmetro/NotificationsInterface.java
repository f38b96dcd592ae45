package com.talmetro;

import android.content.Context;

/**
 * Interface class for the control of notifications. 
 */
public interface NotificationsInterface
{

	/**
	 * Indicates to the notification handler that notifications may be scheduled.
	 */
	void enable();
	
	/**
	 * Disables notifications and removes any future ones. Also cancels any outstanding future notifications.
	 */
	void disable();
	
	/**
	 * Starts a load of notifications now.
	 */
	void scheduleNow();
	
	/**
	 * Schedules a notification for the given key to occur in the given number of milliseconds.
	 * @param context The application context. 
	 * @param notificationKey The key to find the notification in the {@link AbstractNotificationConfiguration} JSON file.
	 * @param millisUntilAlarm The number of milliseconds until the alarm should go off.
	 * @return The notification's code which can be used to cancel it, or 0 if notifications are not enabled.
	 * @throws Exception If the notification could not be scheduled.
	 */
	int scheduleAlarm(Context context, String notificationKey, long millisUntilAlarm) throws Exception;
	
	/**
	 * Cancels all notifications both currently unread and scheduled for a future alarm.
	 * @return true if and only if the cancelling was started
	 */
	boolean cancel();
	
}
