package com.dallarex.sensormanager;

import com.dallarex.sensormanager.data.SensorData;

public interface SensorDataListener
{
	void onDataSensed(SensorData data);

	void onCrossingLowBatteryThreshold(boolean isBelowThreshold);
}
