/*
 * Configuration whose schedule entries fire at an edge of the user's allowed window. "earliest"
 * uses the do-not-disturb-before minute and "latest" the do-not-disturb-after minute, both read
 * once at construction.
 */
package com.talmetro.notifications.config;

import android.content.Context;
import android.util.Log;

import com.talmetro.prefs.NotificationPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelativeConfiguration extends AbstractNotificationConfiguration {

	public static final String TYPE = "user_preference";
	
	private static final String SCHEDULE = "schedule";
	private static final String RECEIVER_TYPE = "alarm_type";
	private static final String RECEIVER_TARGET = "class_target";
	private static final String EARLIEST = "earliest";
	private static final String LATEST = "latest";
	private static final String USER_TIME = "time_type";
	private static final String ID = "unique_identifier";
	
	private static final String ANDROID_CONFIG = "android";

	public RelativeConfiguration(Context context, JSONObject json) throws JSONException {
		super(json);
		try {
			JSONArray schedule = this.json.getJSONArray(SCHEDULE);
			for (int i = 0; i < schedule.length(); i++) {
				JSONObject alarm = schedule.getJSONObject(i);
				String id = alarm.getString(ID);
				JSONObject configuration = alarm.getJSONObject(ANDROID_CONFIG);
				String target = configuration.getString(RECEIVER_TARGET);
				String alarmType = configuration.getString(RECEIVER_TYPE);
				String userTime = alarm.getString(USER_TIME);
				int minuteOfDay = 0;
				if (userTime.equals(EARLIEST)) {
					minuteOfDay = NotificationPreferences.getDoNotDisturbBeforeMinutes(context);
				} else if (userTime.equals(LATEST)) {
					minuteOfDay = NotificationPreferences.getDoNotDisturbAfterMinutes(context);
				} else {
					// This NullPointerException is not caught by the JSONException handler and
					// leaves the constructor. One bad time_type therefore aborts the whole
					// configuration, while JSON errors only stop parsing.
					throw new NullPointerException("Unknown relative type: " + userTime);
				}
				// A before-minute of 480 gives an alarm at 8:00 today through the minute-of-day
				// constructor.
				this.alarms.add(new AlarmData(id, minuteOfDay, target, alarmType));
			}
		} catch (JSONException e) {
			Log.d("X-Notify", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

}
