/*
 * Performs a one-off move from the old settings and database to the new preference stores and
 * DataStore. enableTalmeTro copies the login state, account, notification limits and enabled flag
 * from OldPreferences, and enables sensing for a logged-in user who has consented. It then marks
 * the move as done in its own preferences file, so later calls return at once. When no app version
 * has been stored yet, the old database rows are also migrated on a VersionUpdateThread.
 */
package com.dallarex.emotionsense.old;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.talmetro.Sensing;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.prefs.TalmeTroDevice;
import com.talmetro.prefs.TalmeTroPreferences;

public class VersionPreferences {
	
	/**
	 * getVersion returns this value when no version has ever been saved.
	 */
	public static final int NO_VERSION = -1;
	
	public static final String PROFILE_DB = "profileDB"; 
	public static final String EVENT_DB = "eventDB";
	public static final String EMOTION_DB = "emotionsDB";

	private static final String VERSION = "app-version";
	private static final String X_SENSE_UPDATED = "talmetro";
	
	private static final String PREFERENCES = "es_update_preferences";

	private static SharedPreferences getSettings() {
		return EmotionSenseApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
	
	public static void setVersion(int version) {
		Editor editor = getSettings().edit();
		editor.putInt(VERSION, version);
		editor.commit();
	}
	
	public static int getVersion() {
		return getSettings().getInt(VERSION, NO_VERSION);
	}
	
	public static void enableTalmeTro(Context context) {
		SharedPreferences settings = getSettings();
		boolean done = settings.getBoolean(X_SENSE_UPDATED, false);
		if (done == false) {
			Log.d("X-Sense", "Enabling x-sense.");

			// Need to copy over old settings.
			TalmeTroPreferences.setLoggedIn(context, OldPreferences.isLoggedIn());
			
			String account = OldPreferences.getAccount();
			if (account != null) TalmeTroPreferences.setUserId(context, account);
			
			// Sensing starts only if the old store says the user is logged in and consent has been
			// given; the user id is the one just copied, or the one already stored if the old
			// account was null.
			if (OldPreferences.isLoggedIn() && UserPreferences.hasGivenConsent()) {
				Sensing sensing = EmotionSenseApplication.getSensing();
				sensing.enable(TalmeTroPreferences.getUserId(context), TalmeTroDevice.getId(context));
				sensing.resume();
			}
			
			NotificationPreferences.setDoNotDisturbAfterMinutes(context, OldPreferences.getAfterTime());
			NotificationPreferences.setDoNotDisturbBeforeMinutes(context, OldPreferences.getBeforeTime());
			NotificationPreferences.setNumberOfRandomNotifications(context, OldPreferences.dailyNotifications());
			NotificationPreferences.setNotificationsEnabled(context, OldPreferences.areNotificationsAllowed());

			// Okay, done. Don't bother again in the future.
			Editor editor = settings.edit();
			editor.putBoolean(X_SENSE_UPDATED, true);
			editor.commit();
			
			// If no version has been stored yet, record the current one and migrate the old data.
			if (getVersion() == NO_VERSION) {
				setVersion(EmotionSenseApplication.getVersion());
				VersionUpdateThread updater = new VersionUpdateThread();
				updater.start();
			}
		}		
	}
}
