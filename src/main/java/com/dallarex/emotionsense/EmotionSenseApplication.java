/*
 * Holds the application context in a static field from onCreate onwards. This lets the static
 * helpers here reach the package manager and build the sensing and notification controllers
 * without a caller's context.
 */
package com.dallarex.emotionsense;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dallarex.emotionsense.old.VersionPreferences;
import com.talmetro.Notifications;
import com.talmetro.Sensing;

/**
 * The application named in the manifest. It keeps the application context for the app's static
 * helpers and hands out the sensing and notification controllers built on it.
 */
public class EmotionSenseApplication extends Application
{
	private static Context context;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Until this runs the field is null, so every static method here depends on onCreate
		// having been called first.
		context = getApplicationContext();
	}

	public static Context getContext()
	{
		return context;
	}

	/**
	 * The manifest's version code, or VersionPreferences.NO_VERSION if the package is not found.
	 */
	public static int getVersion()
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return VersionPreferences.NO_VERSION;
		}
	}

	public static Sensing getSensing()
	{
		return Sensing.getInstance(context);
	}

	public static Notifications getNotifications()
	{
		return Notifications.getInstance(context);
	}
}
