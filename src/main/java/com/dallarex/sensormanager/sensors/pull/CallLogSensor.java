/*
 * Reads the platform call log through the shared content-reader sensor, asking only for each
 * call's date, type and duration, under sensor type 5014. newData returns a CallLogData carrying
 * the given timestamp and a copy of this sensor's settings.
 */
package com.dallarex.sensormanager.sensors.pull;

import android.content.Context;
import android.provider.CallLog;

import com.dallarex.sensormanager.data.pull.AbstractContentReaderListData;
import com.dallarex.sensormanager.data.pull.CallLogData;

public class CallLogSensor extends AbstractContentReaderSensor
{
	public CallLogSensor(Context context)
	{
		super(context, 5014, CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.DATE,
				CallLog.Calls.TYPE, CallLog.Calls.DURATION });
	}

	@Override
	protected AbstractContentReaderListData newData(long timestamp)
	{
		return new CallLogData(timestamp, sensorConfig.copy());
	}
}
