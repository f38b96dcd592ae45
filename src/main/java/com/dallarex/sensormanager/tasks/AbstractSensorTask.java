/*
 * Base for a daemon thread that drives one sensor and passes each result to registered listeners.
 * Subclasses read state in their run loop, while other threads change it through setTaskState,
 * which holds syncObject and notifies it so that a task waiting on that object wakes and sees the
 * new state. Listeners live in a copy-on-write list, so they can be added or removed while
 * publishData iterates.
 */
package com.dallarex.sensormanager.tasks;

import com.dallarex.sensormanager.SensorDataListener;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.sensors.SensorInterface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A thread that keeps one sensor sensing for its listeners. State 6123 runs, 6124 pauses for
 * pauseTime, 6125 stops until the task is notified.
 */
public abstract class AbstractSensorTask extends Thread
{
	protected final SensorInterface sensor;
	protected final Object syncObject = new Object();
	/**
	 * Volatile so the task thread sees changes even where it reads state outside syncObject; it
	 * starts in the running state.
	 */
	protected volatile int state = 6123;
	/**
	 * Not set in this class; subclasses assign it for the pause state.
	 */
	protected long pauseTime;

	private final CopyOnWriteArrayList<SensorDataListener> listeners = new CopyOnWriteArrayList<SensorDataListener>();

	public AbstractSensorTask(SensorInterface sensor)
	{
		this.sensor = sensor;
		// As a daemon, the task does not keep the process alive on its own.
		setDaemon(true);
	}

	public void addListener(SensorDataListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(SensorDataListener listener)
	{
		listeners.remove(listener);
	}

	public boolean hasListeners()
	{
		return !listeners.isEmpty();
	}

	/**
	 * Sets the state and wakes the task so that it acts on it.
	 */
	public void setTaskState(int newState)
	{
		synchronized (syncObject)
		{
			state = newState;
			// notify wakes only one thread waiting on syncObject.
			syncObject.notify();
		}
	}

	protected void publishData(SensorData data)
	{
		// A null result is dropped silently; otherwise every listener receives the same data
		// object.
		if (data != null)
		{
			for (SensorDataListener listener : listeners)
			{
				listener.onDataSensed(data);
			}
		}
	}

	protected String getLogTag()
	{
		// Combines the subclass name with the sensor type, for example a task of type 5001 gets a
		// tag ending in ":5001".
		return getClass().getSimpleName() + ":" + sensor.getSensorType();
	}
}
