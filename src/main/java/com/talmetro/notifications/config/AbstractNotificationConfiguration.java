/*
 * Base for configurations parsed from JSON; subclasses fill alarms. schedule sets each alarm still
 * ahead today with AlarmManager and stores its random request code in preferences under the alarm
 * id. cancel pops those stored codes to rebuild matching pending intents. The id-based schedule
 * fires one alarm at an offset from now.
 */
package com.talmetro.notifications.config;

import android.app.AlarmManager;
import android.content.Context;
import android.util.Log;

import com.talmetro.prefs.NotificationPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractNotificationConfiguration {

	private final String type;
	protected final List<AlarmData> alarms;
	protected final JSONObject json;

	public static final String NOTIFICATION_TYPE = "notification_type";

	public static final String ALARM_TYPE_BROADCAST = "broadcast";


	public AbstractNotificationConfiguration(JSONObject json) throws JSONException {
		this.json = json;
		// getString throws JSONException when notification_type is missing, so every configuration
		// must carry that field.
		this.type = json.getString(NOTIFICATION_TYPE);
		this.alarms = new ArrayList<AlarmData>();
	}

	public String getType() {
		return type;
	}

	public void schedule(Context context) {
		AlarmManager alarmManager =
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long time = System.currentTimeMillis();
		for (AlarmData a : alarms) {
			long ts = a.getTimeInMillis();
			// An alarm whose time today has already passed is skipped, not moved to tomorrow.
			if (time < ts) {
				int code = a.set(context, alarmManager);
				NotificationPreferences.setRequestCode(context, a.getId(), code);
			} else {
				Log.d("X-Notify", "Not scheduling: " + a.getId() + " as it is in the past.");
			}
		}
	}

	public void cancel(Context context) {
		AlarmManager alarmManager =
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (AlarmData a : alarms) {
			try {
				int code = NotificationPreferences.popRequestCode(context, a.getId());
				a.unset(context, alarmManager, code);
			} catch (NullPointerException e) {
				// No such alarm for this ID.
			}
		}
	}
	
	/**
	 * Fires the first alarm with a matching id at now plus offset milliseconds. It returns 0 when
	 * no id matches, otherwise the new random code, which is not saved to preferences here.
	 */
	public int schedule(Context context, String id, long offset) {
		int code = 0;
		AlarmManager alarmManager =
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (AlarmData a : alarms) {
			if (a.getId().equals(id)) {
				code = a.fire(context, alarmManager, System.currentTimeMillis() + offset);
				break;
			}
		}
		return code;
	}
}
