package com.dallarex.sensormanager.data.pull;

import com.dallarex.sensormanager.config.SensorConfig;

public class CallLogData extends AbstractContentReaderListData
{
	public CallLogData(long timestamp, SensorConfig config)
	{
		super(timestamp, config, 5014);
	}
}
