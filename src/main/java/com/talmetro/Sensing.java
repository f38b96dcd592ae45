package com.talmetro;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.talmetro.data.Actions;
import com.talmetro.prefs.TalmeTroPreferences;
import com.talmetro.receive.PassiveLocationReceiver;
import com.talmetro.sense.AbstractSensingService;

import java.util.Calendar;

/**
 * Class to enable sensing.
 */
public class Sensing extends Background implements SensingInterface
{

	public static final String LOG_TAG = "X-Sense";
	
	/** Default alarm interval, in minutes, after which the phone wakes up and performs a new round of data collection. */
	private static final int ALARM_INTERVAL_MINS = 15;
	
	/** {@link #ALARM_INTERVAL_MINS} in milliseconds. */
	private static final long ALARM_INTERVAL = ALARM_INTERVAL_MINS * 60 * 1000;

	private static Sensing instance;
	
	private final Class<? extends AbstractSensingService> sensingService = TalmeTroService.class;

	private final LocationManager locationManager;

	/**
	 * Whether the sensing alarm thread is running. When resuming sensing, a thread is spawned to start alarms at a given 
	 * frequency/interval. But this means that the user could call resume() twice. This variable is used to check if the 
	 * thread is already running, and to not start it again if it is.
	 */
	private boolean sensingThreadRunning = false;
	
	/**
	 * Created on first call and kept with the first context it is given.
	 */
	public static Sensing getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new Sensing(context);
		}
		
		return instance;
	}
	
	protected Sensing(Context context)
	{
		super(context);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The broadcast that hands passive locations to {@link PassiveLocationReceiver}; resume() asks for them with it and
	 * cancel() removes them with the same one. Mutable, so that the location can be filled in.
	 */
	private PendingIntent passiveLocationIntent()
	{
		Intent receiver = new Intent(context, PassiveLocationReceiver.class);
		int intentCode = AlarmCodes.getCode(context, "com.talmetro.location");
		return PendingIntent.getBroadcast(context, intentCode, receiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}
	
	@Override
	public boolean resume()
	{
		// Returns true whenever sensing is enabled, even if a start task is already running.
		boolean ret = false;
		
		if (TalmeTroPreferences.sensingEnabled(context))
		{
			// This flag is shared with cancel(), so neither task starts while the other is
			// running.
			if (!sensingThreadRunning)
			{
				AsyncTask<Void, Void, Void> startSensing = new AsyncTask<Void, Void, Void>()
				{
					@Override
					public void onPreExecute()
					{
						super.onPreExecute();
						sensingThreadRunning = true;
					}
					
					@Override
					protected Void doInBackground(Void... arg0)
					{
						// Get our intent and intentCode
						Intent service = getIntent(sensingService, Actions.ACTION_SENSE);
						// Same key as in cancel(), so both get the same code and refer to the same
						// alarm.
						int intentCode = AlarmCodes.getCode(context, "com.talmetro.sense");
						
						// Whenever we start (or restart) an alarm, ensure all else is cancelled
						Sensing.super.cancel(service, intentCode);
						
						// Start the alarm at the next quarter of the hour
						long nearestQuarter = millisAtQuarter();
						startAlarm(service, intentCode, nearestQuarter, ALARM_INTERVAL);
						
						// Locations that other apps ask for are passed on as well, where the user allows it
						try
						{
							locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, passiveLocationIntent());
						}
						catch (SecurityException e)
						{
							Log.d(LOG_TAG, "Passive locations not allowed.");
						}
						
						return null;
					}
					

					// Returns the next quarter hour strictly after now. At 10:07 the result is
					// 10:15:00.000. At 10:15 it is 10:30. At 10:50 the minute becomes 0, giving
					// 10:00, which is in the past, so one hour is added to get 11:00.
					private long millisAtQuarter()
					{
						Calendar c = Calendar.getInstance();
						Log.d(LOG_TAG, "Current time: " + c.getTime().toString());
						
						int currMin = c.get(Calendar.MINUTE);
						// The range includes 60, so any minute from 0 to 59 finds a later quarter
						// and the loop always breaks.
						for (int min = 0; min <= 60; min += ALARM_INTERVAL_MINS)
						{
							if (currMin < min)
							{
								// Maps 60 to 0, which the next check moves into the following
								// hour.
								c.set(Calendar.MINUTE, min % 60);
								// Move to the next hour if the time has wrapped to before now
								if (c.getTimeInMillis() < System.currentTimeMillis())
								{
									c.add(Calendar.HOUR_OF_DAY, 1);
								}
								break;
							}
						}

						// Seconds are cleared only after the past-time check. That check only
						// matters for minute 0, which is always earlier than now.
						c.set(Calendar.SECOND, 0);
						c.set(Calendar.MILLISECOND, 0);
						Log.d(LOG_TAG, "Sensing starts at: " + c.getTime().toString());
						
						return c.getTimeInMillis();
					}
		
					public void onPostExecute(Void result)
					{
						super.onPostExecute(result);
						sensingThreadRunning = false;
						// A disable() that came while this task ran could not cancel; cancel now.
						if (!TalmeTroPreferences.sensingEnabled(context))
						{
							Sensing.this.cancel();
						}
					}
				};
				
				executeAsyncTask(startSensing, new Void[0]);
			}
			else
			{
				Log.d(LOG_TAG, "Sensing alarm is already being started.");
			}
			ret = true;
		}
		else
		{
			Log.d(LOG_TAG, "Sensing not enabled.");
		}
		
		return ret;
	}
	
	@Override
	public boolean cancel()
	{
		// Returns false while either a resume or a cancel task is running.
		boolean ret = false;

		// Ensure that if resume() occurs concurrently no other thread is spawned
		if (!sensingThreadRunning)
		{
			AsyncTask<Void, Void, Void> stopSensing = new AsyncTask<Void, Void, Void>()
			{
				@Override
				public void onPreExecute()
				{
					super.onPreExecute();
					sensingThreadRunning = true;
				}
				
				@Override
				protected Void doInBackground(Void... arg0)
				{
					// Get our intent and intentCode
					Intent service = getIntent(sensingService, Actions.ACTION_SENSE);
					int intentCode = AlarmCodes.getCode(context, "com.talmetro.sense");
					
					// Cancel the sensing alarm
					Sensing.super.cancel(service, intentCode);
					locationManager.removeUpdates(passiveLocationIntent());
					
					return null;
				}
				
				public void onPostExecute(Void result)
				{
					super.onPostExecute(result);
					sensingThreadRunning = false;
				}
			};
			
			executeAsyncTask(stopSensing, new Void[0]);
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	public void enable(String userId, String deviceId)
	{
		// At least one ID is required. Both are stored as given, including a null one.
		if (userId == null && deviceId == null)
		{
			Log.d(LOG_TAG, "Both userId and deviceId are null, failing.");
			throw new NullPointerException("One of userId/deviceId needs to be non-null.");
		}
		else
		{
			// All good, let's log in
			Log.d(LOG_TAG, "Sensing enabled: user-id: " + (userId != null) + ", device-id: " + (deviceId != null));
			// Logs only whether each ID is present, not its value.
			TalmeTroPreferences.setUserId(context, userId);
			TalmeTroPreferences.setDeviceId(context, deviceId);
			TalmeTroPreferences.setSensingEnabled(context, true);
		}
	}

	@Override
	public void disable()
	{
		TalmeTroPreferences.setSensingEnabled(context, false);
		// The preference is cleared first. cancel() does nothing while a resume task is still
		// running; that task cancels when it ends.
		cancel();
	}
	
}
