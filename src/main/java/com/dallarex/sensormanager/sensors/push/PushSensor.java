/*
 * Base for event-driven sensors that hold at most one listener at a time. startSensing stores the
 * listener and then calls the subclass's start(); stopSensing calls stop() and then clears it. The
 * public methods lock the sensor, and subclasses read the listener under the same lock.
 */
package com.dallarex.sensormanager.sensors.push;

import android.content.Context;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.SensorDataListener;
import com.dallarex.sensormanager.sensors.AbstractSensor;

/**
 * A sensor that reports data to its listener as events happen, between start and stop.
 */
public abstract class PushSensor extends AbstractSensor
{
	protected SensorDataListener listener;

	public PushSensor(Context context, int sensorType)
	{
		super(context, sensorType);
	}

	public synchronized boolean isSensing()
	{
		return listener != null;
	}

	public synchronized void startSensing(SensorDataListener listener) throws ESException
	{
		// A second start fails whichever listener it passes; the first must be stopped before
		// another can begin.
		if (this.listener != null)
		{
			throw new ESException("Already sensing.");
		}
		this.listener = listener;
		start();
	}

	public synchronized void stopSensing(SensorDataListener listener) throws ESException
	{
		// Identity is compared, not equals, so only the object passed to startSensing can stop it.
		if (this.listener != listener)
		{
			throw new ESException("Not sensing for this listener.");
		}
		stop();
		// Cleared only after stop() returns, so isSensing stays true until teardown has finished.
		this.listener = null;
	}

	protected abstract void start();

	protected abstract void stop();
}
