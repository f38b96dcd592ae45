/*
 * Turns screen-on and screen-off broadcasts into ScreenData for the current listener. start()
 * registers the receiver for both actions and stop() unregisters it; PushSensor calls these from
 * startSensing and stopSensing. Each broadcast yields one record, with screenOn true only for
 * ACTION_SCREEN_ON.
 */
package com.dallarex.sensormanager.sensors.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dallarex.sensormanager.SensorDataListener;
import com.dallarex.sensormanager.data.push.ScreenData;

/**
 * Reports each screen on/off broadcast.
 */
public class ScreenSensor extends PushSensor
{
	private final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ScreenData data = new ScreenData(System.currentTimeMillis(), sensorConfig.copy());
			data.setScreenOn(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
			SensorDataListener current;
			// The listener is read under the sensor's lock but called outside it, so a slow
			// listener does not block startSensing or stopSensing; a stop that lands between the
			// read and the call still lets this last record reach the old listener.
			synchronized (ScreenSensor.this)
			{
				current = listener;
			}
			// Null when the broadcast arrives after stopSensing has cleared the listener; the
			// record is then dropped.
			if (current != null)
			{
				current.onDataSensed(data);
			}
		}
	};

	public ScreenSensor(Context context)
	{
		super(context, 5008);
	}

	@Override
	protected void start()
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// From API level 33 the receiver is registered with an export flag; RECEIVER_NOT_EXPORTED
		// still lets system broadcasts such as screen on and off through.
		if (Build.VERSION.SDK_INT >= 33)
		{
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			context.registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void stop()
	{
		// Reached only through stopSensing after a matching startSensing, so the receiver is
		// registered here.
		context.unregisterReceiver(receiver);
	}
}
