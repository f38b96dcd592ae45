/*
 * Holds one alarm: an id, a time of day, a target class name and a delivery type. set and fire
 * register a pending intent with AlarmManager under a fresh random request code and return that
 * code. unset needs the same code to rebuild an equal pending intent and cancel it.
 */
package com.talmetro.notifications.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talmetro.data.Actions;

import java.util.Calendar;
import java.util.Random;

public class AlarmData {

	private final int hour;
	private final int minute;
	private final String id;
	private final String target;
	private final String type;

	public AlarmData(String id, int hour, int minute, String target, String type) {
		this.hour = hour;
		this.minute = minute;
		this.id = id;
		this.target = target;
		this.type = type;
	}
	
	public AlarmData(String id, int minuteOfDay, String target, String type) {
		// The minute of day is split into hour and minute, so 545 gives 9:05.
		this.hour = minuteOfDay / 60;
		this.minute = minuteOfDay % 60;
		this.id = id;
		this.target = target;
		this.type = type;
	}

	public long getTimeInMillis() {
		// Gives today's date at the stored hour and minute with zero seconds, even when that time
		// has passed; at 10:00, an alarm for 9:05 lies behind now.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, this.hour);
		calendar.set(Calendar.MINUTE, this.minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public int getMinuteOfDay() {
		return hour * 60 + minute;
	}

	public String getTarget() {
		return this.target;
	}

	public String getId() {
		return this.id;
	}

	public String getType() {
		return this.type;
	}

	private PendingIntent toPending(Context context, int code) {
		PendingIntent pIntent = null;
		try {
			// target must be a fully qualified class name; an unknown name is logged and returns a
			// null pending intent.
			Class<?> clazz = Class.forName(this.target);
			Intent intent = new Intent(context, clazz);
			intent.setAction(Actions.ACTION_NOTIFY);
			// The type "broadcast" delivers to a receiver; any other value starts a service.
			if (this.type.equals(AbstractNotificationConfiguration.ALARM_TYPE_BROADCAST)) {
				pIntent = PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			} else {
				pIntent = PendingIntent.getService(context, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			}
		} catch (ClassNotFoundException e) {
			Log.d("X-Notify", e.getLocalizedMessage());
			e.printStackTrace();
		}
		return pIntent;
	}

	public int set(Context context, AlarmManager alarmManager) {
		return fire(context, alarmManager, getTimeInMillis());
	}
	
	public int fire(Context context, AlarmManager alarmManager, long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// The code spans the whole int range, so it can be negative or repeat. The caller must
		// keep it, because it is the only way to match this pending intent later.
		int code = new Random().nextInt();
		Log.d("X-Notify", "Setting alarm for: " + calendar.getTime().toString() + " with id: " + code + ", " + this.target);
		PendingIntent pIntent = toPending(context, code);
		// RTC_WAKEUP reads time as wall-clock milliseconds and wakes the device to deliver.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, pIntent);
		return code;
	}


	public void unset(Context context, AlarmManager alarmManager, int code) {
		Log.d("X-Notify", "Canceling alarm: " + code + ", " + this.target);
		PendingIntent pIntent = toPending(context, code);
		alarmManager.cancel(pIntent);
	}

}
