/*
 * Intent action strings shared by the scheduling and notification code; AlarmData and
 * RandomConfiguration put ACTION_NOTIFY on every alarm intent they build.
 */
package com.talmetro.data;

public class Actions {

	public static final String ACTION_SCHEDULE = "com.talmetro.schedule";
	
	/**
	 * Action describing a notification firing event.
	 */
	public static final String ACTION_NOTIFY = "com.talmetro.notify";
	
	public static final String ACTION_SENSE = "com.talmetro.sense";
	
	public static final String REQUEST_NOTIFICATION = "com.talmetro.notification";
	
}
