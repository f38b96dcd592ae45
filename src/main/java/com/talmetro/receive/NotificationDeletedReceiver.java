/*
 * Logs a dismissed notification as an interaction under Interactions.NOTIFICATIONS, with the
 * intent's action as the logged value, through the shared file logger. It returns true whether or
 * not a logger was obtained.
 */
package com.talmetro.receive;

import android.content.Context;
import android.content.Intent;

import com.dallarex.datahandler.loggertypes.AbstractDataLogger;
import com.talmetro.data.Interactions;
import com.talmetro.transfer.FileDataLogger;

/**
 * Target of XNotification's delete intent: logs that the user dismissed a notification.
 */
public class NotificationDeletedReceiver extends TalmeTroReceiver {

	@Override
	protected boolean processData(Context context, Intent intent) {
		AbstractDataLogger dataLogger = FileDataLogger.getInstance(context);
		if (dataLogger != null)
			dataLogger.logInteraction(Interactions.NOTIFICATIONS, intent.getAction(), null);
		return true;
	}

	@Override
	protected String getTag() {
		return "Notification Deleted";
	}

}
