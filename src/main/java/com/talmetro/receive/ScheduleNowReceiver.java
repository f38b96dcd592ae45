/*
 * Resumes sensing and asks the notification component to schedule now, each controlled by its own
 * preference. The two steps are independent, so one being disabled does not stop the other. It
 * always returns true.
 */
package com.talmetro.receive;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talmetro.Notifications;
import com.talmetro.Sensing;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.prefs.TalmeTroPreferences;

public class ScheduleNowReceiver extends TalmeTroReceiver {

	public static final int ID = 65832068;

	@Override
	protected boolean processData(Context context, Intent intent) {

		// TalmeTroReceiver already checked this same preference before calling processData, so
		// this else branch runs only if the setting changes between the two reads.
		if (TalmeTroPreferences.sensingEnabled(context)) {
			Sensing control = Sensing.getInstance(context);
			control.resume();
		} else {
			Log.d("X-Sense", "Sensing not enabled.");
		}

		if (NotificationPreferences.notificationsEnabled(context)) {
			Notifications notifications = Notifications.getInstance(context);
			notifications.scheduleNow();
		} else {
			Log.d("X-Notify", "Notifications not enabled.");
		}

		return true;
	}

	@Override
	protected String getTag() {
		return "Scheduling Broadcast";
	}

}
