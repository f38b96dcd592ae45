/*
 * Builds and posts one notification. Tapping it opens actionIntent as an activity, dismissing it
 * broadcasts deletedIntent, and each post is logged through FileDataLogger. The first constructor
 * derives the delete intent and its request code itself. The second takes both from the caller,
 * and a null delete intent leaves out the delete hook.
 */
package com.talmetro.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talmetro.data.Interactions;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.receive.NotificationDeletedReceiver;
import com.talmetro.transfer.FileDataLogger;

public class XNotification {

	private final Context context;
	private final int notificationIcon;
	private final int notificationCode;
	private final int deletedCode;
	private final Intent actionIntent;
	private final Intent deletedIntent;
	private final String text;
	private final String title;
	private final String id;

	public XNotification(Context context, String id, int notificationCode, Intent action, int notificationIcon, String title, String text) {
		this.context = context;
		this.id = id;
		this.notificationCode = notificationCode;
		this.notificationIcon = notificationIcon;
		this.actionIntent = action;
		this.deletedCode = NotificationPreferences.getNotificationDeletedCode(context);
		// The delete action ends in notificationCode, so code 7 gives "notification_deleted7".
		// Intents of different notifications therefore differ, and one FLAG_CANCEL_CURRENT pending
		// intent does not replace another.
		this.deletedIntent = new Intent(context, NotificationDeletedReceiver.class);
		this.deletedIntent.setAction(Interactions.DELETED + notificationCode);
		this.title = title;
		this.text = text;
	}
	
	public XNotification(Context context, String id, int notificationCode, Intent action, int deletedCode, Intent deletedIntent, int notificationIcon, String title, String text) {
		this.context = context;
		this.id = id;
		this.notificationCode = notificationCode;
		this.notificationIcon = notificationIcon;
		this.actionIntent = action;
		this.deletedCode = deletedCode;
		this.deletedIntent = deletedIntent;
		this.title = title;
		this.text = text;
	}

	public void fire() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		mBuilder.setSmallIcon(notificationIcon);

		// notificationCode is both the request code and the notification id, so firing again with
		// the same code replaces the earlier notification and cancels its old content intent.
		mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationCode, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT));
		if (deletedIntent != null) {
			mBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, deletedCode, deletedIntent, PendingIntent.FLAG_CANCEL_CURRENT));
		}

		mBuilder.setContentTitle(title);
		mBuilder.setContentText(text);

		// DEFAULT_ALL includes vibration; without vibration permission in preferences only lights
		// and sound are used.
		if (NotificationPreferences.canVibrate(context)) {
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
		} else {
			mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
		}

		// With this false, a re-post under the same id alerts the user again.
		mBuilder.setOnlyAlertOnce(false);
		NotificationManager mNotifyMgr = 
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(notificationCode, mBuilder.build());

		FileDataLogger dataLogger = FileDataLogger.getInstance(context);
		// When getInstance returns null, the notification is still shown but nothing is logged.
		if (dataLogger != null) {
			dataLogger.logInteraction(Interactions.NOTIFICATIONS, Interactions.CREATED, this.id);
		}
	}
}
