/*
 * Base for the alarm-driven controllers: keeps a context and its AlarmManager, builds explicit
 * service intents, wraps them as PendingIntents keyed by a request code, and starts or cancels
 * repeating wake-up alarms with them. A cancel must pass the same intent and code used to start,
 * since both select the PendingIntent.
 */
package com.talmetro;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

public abstract class Background
{

	protected final Context context;
	protected final AlarmManager alarmManager;
	
	protected Background(Context context)
	{
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// From Honeycomb on, the thread pool executor lets tasks run side by side instead of
			// one after another.
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
		else 
		{
			asyncTask.execute(params);
		}
	}
	
	public abstract boolean cancel();
	
	protected void cancel(Intent service, int intentCode)
	{
		if (service != null)
		{
			alarmManager.cancel(toPendingIntent(service, intentCode));
		}
	}
	
	protected void startAlarm(Intent service, int intentCode, long startTime, long alarmIntervalMs)
	{
		// Validity check
		if (service != null && alarmIntervalMs > 0)
		{
			PendingIntent pendingIntent = toPendingIntent(service, intentCode);
			
			// Ensure everything is removed
			alarmManager.cancel(pendingIntent);

			// Start the alarm
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, alarmIntervalMs, pendingIntent);
		}
	}
	
	protected Intent getIntent(Class<? extends Service> longRunningService, String intentAction)
	{
		Intent service = null;
		
		// Validity check
		if (longRunningService != null)
		{
			service = new Intent(context, longRunningService);
			service.setAction(intentAction);
		}
		
		return service;
	}
	
	private PendingIntent toPendingIntent(Intent intent, int intentCode)
	{
		return PendingIntent.getService(context, intentCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	protected boolean shouldLog()
	{
		return true;
	}
	
}
