package com.dallarex.sensormanager.data.pull;

import com.dallarex.sensormanager.config.SensorConfig;

public class SMSData extends AbstractContentReaderListData
{
	public SMSData(long timestamp, SensorConfig config)
	{
		super(timestamp, config, 5013);
	}
}
