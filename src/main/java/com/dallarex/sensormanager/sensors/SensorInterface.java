package com.dallarex.sensormanager.sensors;

public interface SensorInterface
{
	int getSensorType();

	Object getSensorConfig(String key);

	void setSensorConfig(String key, Object value);
}
