/*
 * Stores the notification settings in one private preferences file: an on/off switch, a
 * do-not-disturb window held as minutes past midnight, vibration, a daily notification limit with
 * a per-day sent counter, and request codes kept under caller-given keys. Setters for the switch
 * and the window compare against the stored value and act only on a real change: they write the
 * new value and then tell Notifications to cancel or reschedule. The sent counter is tied to a day
 * key, so the first read on a new day resets it to zero before counting.
 */
package com.talmetro.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talmetro.Notifications;

import java.util.Calendar;
import java.util.Random;

public class NotificationPreferences extends AbstractPreferences {

	/**
	 * Zero marks a missing int and is the fallback for request codes and the deleted code, so it
	 * is never handed out as a generated code.
	 */
	private final static int ERROR = 0;
	private final static String PREFERENCES = "com.talmetro.prefs-user";
	private final static String CAN_NOTIFY = "can-notify";
	private final static String BEFORE = "before";
	private final static String AFTER = "after";
	private final static String VIBRATE = "vibrate";
	private final static String NUM_RANDOM = "random-count";

	private final static String DELETED = "deleted";

	private final static String NOTIFICATION_COUNT = "today";
	private final static String NOTIFICATION_COUNT_DAY = "count";

	/**
	 * Window bounds are minutes past midnight: 8 * 60 = 480 and 22 * 60 = 1320.
	 */
	private final static int DEFAULT_BEFORE = 8 * 60; // 8am
	private final static int DEFAULT_AFTER = 22 * 60; // 10pm

	public static SharedPreferences getSharedPreferences(Context context) {
		return getSettings(context, PREFERENCES);
	}
	
	public static boolean notificationsEnabled(Context context) {
		return getSettings(context, PREFERENCES).getBoolean(CAN_NOTIFY, false);
	}

	public static void setNotificationsEnabled(Context context, boolean canNotify) {
		boolean previousCanNotify = notificationsEnabled(context);
		// Nothing is written or rescheduled when the value is unchanged, so repeated calls with
		// the same state cost only a read.
		if (previousCanNotify != canNotify) {
			setBoolean(context, PREFERENCES, CAN_NOTIFY, canNotify);
			Notifications notifier = Notifications.getInstance(context);
			if (canNotify) {
				notifier.scheduleNow();
			} else {
				notifier.cancel(); // cancel any random notifications which have been scheduled.
			}
		}
	}

	private static void reset(Context context) {
		Log.d("X-Notify", "Reset from preference change.");
		Notifications instance = Notifications.getInstance(context);
		instance.cancel(); // clear all pending notifications
		// Cancel runs before scheduleNow, so pending notifications scheduled under the old window
		// are cleared before new ones are scheduled.
		instance.scheduleNow();
	}

	public static int getDoNotDisturbBeforeMinutes(Context context) {
		int before = getSettings(context, PREFERENCES).getInt(BEFORE, DEFAULT_BEFORE);
		Log.d("X-Notify", "Do not disturb before: "+ before);
		return before;
	}

	public static void setDoNotDisturbBeforeMinutes(Context context, int minuteOfDay) { 
		int previousBefore = getDoNotDisturbBeforeMinutes(context);
		if (previousBefore != minuteOfDay) {
			// The new bound is stored before reset runs, so any rescheduling that reads it sees
			// the updated window.
			setInteger(context, PREFERENCES, BEFORE, minuteOfDay);
			reset(context);
		}
	}

	public static int getDoNotDisturbAfterMinutes(Context context) {
		int after = getSettings(context, PREFERENCES).getInt(AFTER, DEFAULT_AFTER);
		Log.d("X-Notify", "Do not after: "+ after);
		return after;
	}

	public static void setDoNotDisturbAfterMinutes(Context context, int minuteOfDay) {
		int previousAfter = getDoNotDisturbAfterMinutes(context);
		if (previousAfter != minuteOfDay) {
			setInteger(context, PREFERENCES, AFTER, minuteOfDay);
			reset(context);
		}
	}

	/**
	 * Return the request code (popping it from the preferences list) associated 
	 * with the given daily reminder class
	 * @param context
	 * @param daily class which is set to be repeated.
	 * @return the associated request code.
	 */
	public static int popRequestCode(Context context, String daily) throws NullPointerException {
		SharedPreferences preferences = getSettings(context, PREFERENCES);
		// contains separates a missing key from a stored value, so a missing key throws instead of
		// quietly returning the ERROR fallback.
		if (preferences.contains(daily)) {
			int requestCode = preferences.getInt(daily, ERROR);
			// return and remove in one go.
			preferences.edit().remove(daily).commit();
			return requestCode;
		} else {
			throw new NullPointerException("No request code for: "+ daily);
		}
	}

	/**
	 * Set the request code for the given daily reminder class for future.
	 * @param context
	 * @param daily class
	 * @param requestCode associated with the daily class name.
	 */
	public static void setRequestCode(Context context, String daily, int requestCode) {
		setInteger(context, PREFERENCES, daily, requestCode);
	}

	public static int getNotificationDeletedCode(Context context) {
		int code = getSettings(context, PREFERENCES).getInt(DELETED, ERROR);
		// The first call draws random ints until one is non-zero and stores it. Later calls return
		// that same stored code.
		if (code == ERROR) {
			Random rand = new Random();
			while (code == ERROR) { // not 0
				code = rand.nextInt();
			}
			setInteger(context, PREFERENCES, DELETED, code);
		}
		return code;
	}

	public static int getNumberOfRandomNotifications(Context context, int defaultCount) {
		return getSettings(context, PREFERENCES).getInt(NUM_RANDOM, defaultCount);
	}

	public static void setNumberOfRandomNotifications(Context context, int num) {
		setInteger(context, PREFERENCES, NUM_RANDOM, num);
	}

	private static String getCurrentDayKey() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so the key is day-month-year with January as 0. The key
		// only needs to differ from one day to the next.
		return calendar.get(Calendar.DAY_OF_MONTH) +"-"+ calendar.get(Calendar.MONTH) +"-"+ calendar.get(Calendar.YEAR);
	}
	
	private static int getCurrentNumberOfNotifications(Context context) {
		String currentDayKey = getCurrentDayKey();
		String previousCountDay = getSettings(context, PREFERENCES).getString(NOTIFICATION_COUNT_DAY, null);
		// On the first call ever, or the first call of a new day, the stored day is replaced and
		// the counter zeroed, so counts never carry over between days.
		if (previousCountDay == null || !currentDayKey.equals(previousCountDay)) { // then reset stats
			setString(context, PREFERENCES, NOTIFICATION_COUNT_DAY, currentDayKey);
			setInteger(context, PREFERENCES, NOTIFICATION_COUNT, 0);
		}
		return getSettings(context, PREFERENCES).getInt(NOTIFICATION_COUNT, 0);
	}

	public static boolean isBelowThreshold(Context context, int defaultNumberNotifications) {
		int sentCount = getCurrentNumberOfNotifications(context);
		Log.d("X-Notify", "Notifications sent today: "+ sentCount +", default: "+ defaultNumberNotifications);
		// The limit is the stored random count, or the caller's default if none is set. For
		// example, with 2 sent and a limit of 2, 2 < 2 is false and no more are allowed.
		return sentCount < getSettings(context, PREFERENCES).getInt(NUM_RANDOM, defaultNumberNotifications);
	}

	public static void incrementNotifications(Context context) {
		// Going through getCurrentNumberOfNotifications applies the day rollover first, so the
		// first increment of a day yields 1.
		int current = getCurrentNumberOfNotifications(context);
		setInteger(context, PREFERENCES, NOTIFICATION_COUNT, current + 1);
	}
	
	public static boolean canVibrate(Context context) {
		// Vibration is on when it has never been set.
		return getSettings(context, PREFERENCES).getBoolean(VIBRATE, true);
	}
	
	public static void setVibrate(Context context, boolean vibrate) {
		setBoolean(context, PREFERENCES, VIBRATE, vibrate);
	}
}
