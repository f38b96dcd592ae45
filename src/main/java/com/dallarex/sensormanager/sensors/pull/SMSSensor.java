/*
 * Reads each SMS message's date and type through the shared content-reader sensor under type 5013,
 * addressing the provider by a parsed URI string. newData returns an SMSData with the given
 * timestamp and a copy of the settings.
 */
package com.dallarex.sensormanager.sensors.pull;

import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.dallarex.sensormanager.data.pull.AbstractContentReaderListData;
import com.dallarex.sensormanager.data.pull.SMSData;

public class SMSSensor extends AbstractContentReaderSensor
{
	// Telephony.Sms.CONTENT_URI, which older platforms lack.
	public SMSSensor(Context context)
	{
		super(context, 5013, Uri.parse("content://sms"), new String[] { Telephony.Sms.DATE,
				Telephony.Sms.TYPE });
	}

	@Override
	protected AbstractContentReaderListData newData(long timestamp)
	{
		return new SMSData(timestamp, sensorConfig.copy());
	}
}
