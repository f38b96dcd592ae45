package com.talmetro;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.talmetro.data.Actions;
import com.talmetro.notifications.NotificationSchedulerService;
import com.talmetro.notifications.config.AbstractNotificationConfiguration;
import com.talmetro.notifications.config.ConfigBuilder;
import com.talmetro.prefs.NotificationPreferences;

/**
 * Interface for the control of notifications. 
 */
public class Notifications extends Background implements NotificationsInterface
{

	public static final String LOG_TAG = "X-Notify";
	
	private static Notifications instance;
	
	private Class<? extends NotificationSchedulerService> notificationScheduler = XScheduleService.class;
	
	/**
	 * Whether the cancelling thread is running. cancel() spawns a thread so that the call is not blocking; this 
	 * variable is used to check if the thread is already running, and if it is to not start it again.
	 */
	private boolean schedulerThreadRunning = false;
	
	/**
	 * Created on first call and kept with the first context it is given. Later contexts are
	 * ignored.
	 */
	public static Notifications getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new Notifications(context);
		}
		
		return instance;
	}
	
	protected Notifications(Context context)
	{
		super(context);
	}

	@Override
	public boolean cancel()
	{
		// Returns false without doing anything if a cancel task is already in progress.
		boolean ret = false;
		
		// Prevents spawning multiple threads while another is already started
		if (!schedulerThreadRunning)
		{
			AsyncTask<Void, Void, Void> cancelScheduling = new AsyncTask<Void, Void, Void>()
			{
				@Override
				public void onPreExecute()
				{
					super.onPreExecute();
					// onPreExecute runs before executeAsyncTask returns, so a second cancel() call
					// sees the flag.
					schedulerThreadRunning = true;
				}
				
				@Override
				protected Void doInBackground(Void... arg0)
				{
					Intent schedule = getIntent(notificationScheduler, Actions.ACTION_SCHEDULE);
					// Must use the same key as the scheduling side, or the code would not match
					// the alarm being cancelled.
					int intentCode = AlarmCodes.getCode(context, "com.talmetro.schedule");
					
					// Cancel any previous scheduler alarm rather than start another
					Notifications.this.cancel(schedule, intentCode);
					
					// Cancel any outstanding notifications AND reset the schedule
					schedule.putExtra(NotificationSchedulerService.EXTRA_UNSET, true);
					// Sent after the alarm is cancelled, so the reset is not followed by another
					// scheduled run.
					context.startService(schedule);
					
					return null;
				}
	
				public void onPostExecute(Void result)
				{
					super.onPostExecute(result);
					schedulerThreadRunning = false;
				}
			};
			
			executeAsyncTask(cancelScheduling, new Void[0]);
			ret = true;
		}
		
		return ret;
	}

	@Override
	public void enable()
	{
		Log.d(LOG_TAG, "Notifications enabled.");
		NotificationPreferences.setNotificationsEnabled(context, true);
	}
	
	@Override
	public void disable()
	{
		Log.d(LOG_TAG, "Notifications disabled.");
		NotificationPreferences.setNotificationsEnabled(context, false);
		// The preference is cleared first, so scheduleNow and scheduleAlarm do nothing from this
		// point on.
		cancel();
	}

	@Override
	public void scheduleNow()
	{
		// Does nothing while notifications are disabled.
		if (NotificationPreferences.notificationsEnabled(context))
		{
			// Run on another thread to avoid blocking the UI
			new Thread()
			{
				@Override
				public void run()
				{
					context.startService(new Intent(context, notificationScheduler));
				}
			}.start();
		}
	}
	
	@Override
	public int scheduleAlarm(Context context, String messageId, long delay) throws Exception
	{
		// Stays 0 when notifications are disabled, which the interface documents as the disabled
		// result.
		int alarmCode = 0;
		
		if (NotificationPreferences.notificationsEnabled(context))
		{
			// Same file name as XScheduleService.NOTIFICATION_CONFIG_FILE. The configuration is
			// rebuilt on every call.
			AbstractNotificationConfiguration notificationConfig = ConfigBuilder.build(context, XScheduleService.NOTIFICATION_CONFIG_FILE);
			alarmCode = notificationConfig.schedule(context, messageId, delay);
		}
		else
		{
			Log.d(LOG_TAG, "Can't notifyNow(): notifications not enabled.");
		}
		
		return alarmCode;
	}
	
}
