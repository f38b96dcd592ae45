/*
 * Draws numNotifications random firing times between now (or the window start, if later) and the
 * window end, at least minInterval minutes apart. It then schedules them through the base class.
 * Alarms get ids "random0", "random1" and so on, and cancel walks those ids to pop the stored
 * codes. The count and window come from preferences; the interval, target and alarm type come from
 * the JSON.
 */
package com.talmetro.notifications.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talmetro.data.Actions;
import com.talmetro.prefs.NotificationPreferences;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomConfiguration extends AbstractNotificationConfiguration {

	public static final String TYPE = "random";
	
	private static final String NUM_NOTIFICATIONS = "num_notifications";
	private static final String INTERVAL_MINUTES = "min_interval_minutes";
	private static final String TARGET = "class_target";
	private static final String ALARM_TYPE = "alarm_type";

	private static final int ERROR = -1;
	
	private final String target;
	private final String type;
	
	private final Random random = new Random();
	private int numNotifications;
	private int minInterval;
	
	private static final int MAX_SCHEDULING_ATTEMPTS = 10000;

	public RandomConfiguration(Context context, JSONObject data) throws JSONException {
		super(data);
		this.random.setSeed(System.currentTimeMillis());
		this.numNotifications = NotificationPreferences.getNumberOfRandomNotifications(
				context, data.getInt(NUM_NOTIFICATIONS));
		this.minInterval = data.getInt(INTERVAL_MINUTES);
		this.target = data.getString(TARGET);
		this.type = data.getString(ALARM_TYPE);
	}
	
	private int currentMinute(Calendar calendar) {
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		return h * 60 + m;
	}

	private int pickRandomTimeWithinPreferences(int currentMinute, int leftBoundsMinutes, int rightBoundsMinutes) {
		// The window starts at the later of the left bound and now. With bounds 540 to 1260 at
		// minute 600, the pick falls in 600 to 1259, because nextInt's bound is exclusive and the
		// right bound itself is never chosen.
		int minimumTime = leftBoundsMinutes > currentMinute ? leftBoundsMinutes : currentMinute;
		//  If there is some time between the current minute and the do not disturb time:
		if (rightBoundsMinutes - minimumTime > 0) {
			return minimumTime + random.nextInt(rightBoundsMinutes - minimumTime);
		} else {
			// ERROR (-1) is returned when no minute is left, for example once now is past the
			// right bound.
			return ERROR;
		}
	}

	private boolean match(AlarmData preFire, AlarmData postFire, int minuteInterval) {
		// Calculate time between these two:
		int preFireMinutesSinceMidnight = preFire.getMinuteOfDay();
		int postFireMinutesSinceMidnight = postFire.getMinuteOfDay();
		// The first alarm must be strictly earlier. With an interval of 30, the pair 600 and 630
		// matches, but 600 and 620 does not, and neither do equal times.
		if (preFireMinutesSinceMidnight < postFireMinutesSinceMidnight) {
			if (postFireMinutesSinceMidnight - preFireMinutesSinceMidnight >= minuteInterval) {
				return true;
			}
		} 
		return false;
	}

	/**
	 * Keeps alarms sorted by minute with every neighbouring gap at least minuteInterval. It tries
	 * the front, then the back, then each inner gap, and returns false when no place fits.
	 */
	private boolean inserted(AlarmData toInsert, int minuteInterval) {
		boolean inserted = false;
		if (alarms.isEmpty()) {
			alarms.add(toInsert);
			inserted = true;
		} else {
			if (match(toInsert, alarms.get(0), minuteInterval)) {
				alarms.add(0, toInsert);
				inserted = true;
			} else if (match(alarms.get(alarms.size() - 1), toInsert, minuteInterval)) {
				alarms.add(toInsert);
				inserted = true;
			} else {
				for (int i = 1; i < alarms.size(); i++) {
					AlarmData preFire = alarms.get(i - 1);
					AlarmData postFire = alarms.get(i);
					if (match(preFire, toInsert, minuteInterval) && match(toInsert, postFire, minuteInterval)) {
						alarms.add(i, toInsert);
						inserted = true;
						break;
					}
				}
			}
		}
		return inserted;
	}

	private void createRandomAlarms(Context context) {
		Log.d("X-Notify", "Attempting to create " + numNotifications + " random alarms.");
		Calendar calendar = Calendar.getInstance();
		int currentMinute = currentMinute(calendar);
		int leftBoundsMinutes = NotificationPreferences.getDoNotDisturbBeforeMinutes(context);
		int rightBoundsMinutes = NotificationPreferences.getDoNotDisturbAfterMinutes(context);
		for (int i = 0; i < numNotifications; i++) {
			// Each notification gets up to MAX_SCHEDULING_ATTEMPTS draws. If all fail, that index
			// gets no alarm, so fewer alarms than requested may be created; a window of 600 to 660
			// with an interval of 30 fits at most two, such as 600 and 630.
			for (int attempt = 0; attempt < MAX_SCHEDULING_ATTEMPTS; attempt++) {
				int firingMinutesSinceMidnight = pickRandomTimeWithinPreferences(
						currentMinute, leftBoundsMinutes, rightBoundsMinutes);
				if (firingMinutesSinceMidnight != ERROR) {
					// The id is TYPE plus the loop index, the same naming that cancel walks.
					AlarmData firing = new AlarmData(TYPE + i, 
							firingMinutesSinceMidnight, target, this.type);
					if (inserted(firing, minInterval)) {
						break;
					}
				}
			}
		}
		Log.d("X-Notify", "Created " + alarms.size() + " alarms.");
	}

	@Override
	public void schedule(Context context) {
		// Alarms are drawn when this is called, before the base class sets them. A pick in the
		// current minute lands at its zero second, is already past, and is skipped.
		createRandomAlarms(context);
		super.schedule(context);
	}

	@Override
	public void cancel(Context context) {
		AlarmManager alarmManager =
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancels by index-built ids rather than the alarm list, which a freshly built
		// configuration leaves empty. It goes on while a code is stored, so alarms set under a
		// higher count than the current one are cancelled too.
		for (int i = 0; NotificationPreferences.getSharedPreferences(context).contains(TYPE + i); i++) {
			int code = NotificationPreferences.popRequestCode(context, TYPE + i);
			PendingIntent pIntent = toPending(context, code);
			alarmManager.cancel(pIntent);
		}
	}

	/**
	 * Builds the same pending intent as AlarmData does for a given code, so a cancel here matches
	 * an alarm set through AlarmData.
	 */
	private PendingIntent toPending(Context context, int code) {
		PendingIntent pIntent = null;
		try {
			Class<?> clazz = Class.forName(this.target);
			Intent intent = new Intent(context, clazz);
			intent.setAction(Actions.ACTION_NOTIFY);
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

}
