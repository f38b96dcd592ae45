/*
 * Configuration whose alarms come from a "schedule" array. Each entry has a fixed hour and minute,
 * plus an "android" object that gives the target class and the alarm type.
 */
package com.talmetro.notifications.config;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinearConfiguration extends AbstractNotificationConfiguration {

	public static final String TYPE = "time_of_day";
	
	private static final String SCHEDULE = "schedule";
	private static final String RECEIVER_TYPE = "alarm_type";
	private static final String RECEIVER_TARGET = "class_target";
	private static final String HOUR = "hour_of_day";
	private static final String MINUTE = "minute_in_hour";
	private static final String ID = "unique_identifier";
	
	private static final String ANDROID_CONFIG = "android";

	public LinearConfiguration(JSONObject json) throws JSONException {
		super(json);
		try {
			JSONArray schedule = this.json.getJSONArray(SCHEDULE);
			for (int i = 0; i < schedule.length(); i++) {
				JSONObject alarm = schedule.getJSONObject(i);
				JSONObject configuration = alarm.getJSONObject(ANDROID_CONFIG);
				// Entries are added in array order, and each id becomes the preference key for its
				// request code.
				this.alarms.add(new AlarmData(alarm.getString(ID), alarm.getInt(HOUR), alarm.getInt(MINUTE),
						configuration.getString(RECEIVER_TARGET),
						configuration.getString(RECEIVER_TYPE)));
			}
		} catch (JSONException e) {
			Log.d("X-Notify", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

}
