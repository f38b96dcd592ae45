package com.talmetro;

import android.app.Activity;

import com.talmetro.notifications.FileConfiguredSchedulerService;

/**
 * An out-of-the-box implementation of a schedule service. Subclasses the full implementation and only configures 
 * the JSON file name and the main activity. 
 */
public class XScheduleService extends FileConfiguredSchedulerService 
{

	/**
	 * Must equal the file name Notifications.scheduleAlarm builds its configuration from.
	 */
	public static final String NOTIFICATION_CONFIG_FILE = "talmetro-notifications.json";
	
	@Override
	protected Class<? extends Activity> getMainActivityClass() 
	{
		// Main activity used by the schedule service.
		return TalmeTroActivity.class;
	}

	@Override
	protected String getConfigFileName() 
	{
		return NOTIFICATION_CONFIG_FILE;
	}

}
