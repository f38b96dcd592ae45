/*
 * Base service that, on its first start command, either cancels or schedules notifications through
 * the subclass hooks and then stops itself. A true EXTRA_UNSET extra selects cancelling. Otherwise
 * scheduling happens only when preferences have notifications enabled.
 */
package com.talmetro.notifications;

import android.app.AlarmManager;
import android.content.Intent;
import android.util.Log;

import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.service.WakeLockService;

public abstract class NotificationSchedulerService extends WakeLockService {

	protected abstract void scheduleNotifications();
	protected abstract void cancelNotifications();
	
	protected AlarmManager alarmManager;
	public static final String EXTRA_UNSET = "unset";
		
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// hasRun is inherited; once it is set, later start commands on the same instance only
			// stop the service.
			if (!hasRun) {
				Log.d("X-Notify", "Scheduling.");
				if (intent.getBooleanExtra(EXTRA_UNSET, false)) {
					cancelNotifications();
				} else if (NotificationPreferences.notificationsEnabled(this)) {
					scheduleNotifications();
				}
				hasRun = true;
			} else {
				stopSelf();
			}
		} catch (Exception e) {
			Log.d("X-Notify", e.getLocalizedMessage());
		} finally {
			Log.d("X-Notify", "Stopping Scheduler.");
			// The finally block stops the service on every path, including after a caught
			// exception, so the work is done at most once per start.
			stopSelf();
		}
		return START_STICKY;
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("X-Notify", "Destroying service.");
    }

	
}
