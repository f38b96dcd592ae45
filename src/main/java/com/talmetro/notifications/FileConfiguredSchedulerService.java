/*
 * Scheduler service whose subclasses name a JSON config file. Each schedule or cancel request
 * rebuilds the configuration from that file through ConfigBuilder and hands the work to it.
 */
package com.talmetro.notifications;

import android.util.Log;

import com.talmetro.notifications.config.AbstractNotificationConfiguration;
import com.talmetro.notifications.config.ConfigBuilder;

public abstract class FileConfiguredSchedulerService extends
		NotificationSchedulerService {

	protected abstract String getConfigFileName();
	
	@Override
	protected void scheduleNotifications() {
		try {
			AbstractNotificationConfiguration config = 
					ConfigBuilder.build(this, getConfigFileName());
			config.schedule(this);
		} catch (Exception e) {
			// Any failure, such as an unreadable file or an unknown config type, is only logged,
			// so onStartCommand still reaches its stop.
			Log.d("X-Notify", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void cancelNotifications() {
		try {
			// A freshly built configuration does not know the codes used when scheduling; its
			// cancel recovers them from the request codes stored in preferences.
			AbstractNotificationConfiguration config = 
					ConfigBuilder.build(this, getConfigFileName());
			config.cancel(this);
		} catch (Exception e) {
			Log.d("X-Notify", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

}
