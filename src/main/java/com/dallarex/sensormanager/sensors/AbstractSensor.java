package com.dallarex.sensormanager.sensors;

import android.content.Context;

import com.dallarex.sensormanager.config.SensorConfig;

public abstract class AbstractSensor implements SensorInterface
{
	protected final Context context;
	protected final SensorConfig sensorConfig = new SensorConfig();
	private final int sensorType;

	public AbstractSensor(Context context, int sensorType)
	{
		this.context = context;
		this.sensorType = sensorType;
	}

	@Override
	public int getSensorType()
	{
		return sensorType;
	}

	@Override
	public Object getSensorConfig(String key)
	{
		return sensorConfig.getParameter(key);
	}

	@Override
	public void setSensorConfig(String key, Object value)
	{
		sensorConfig.setParameter(key, value);
	}
}
