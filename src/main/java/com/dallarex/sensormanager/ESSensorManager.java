package com.dallarex.sensormanager;

import android.content.Context;

import com.dallarex.sensormanager.config.GlobalConfig;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.sensors.SensorInterface;
import com.dallarex.sensormanager.sensors.SensorUtils;
import com.dallarex.sensormanager.sensors.pull.AccelerometerSensor;
import com.dallarex.sensormanager.sensors.pull.CallLogSensor;
import com.dallarex.sensormanager.sensors.pull.MicrophoneSensor;
import com.dallarex.sensormanager.sensors.pull.PullSensor;
import com.dallarex.sensormanager.sensors.pull.SMSSensor;
import com.dallarex.sensormanager.sensors.push.ScreenSensor;
import com.dallarex.sensormanager.tasks.AbstractSensorTask;
import com.dallarex.sensormanager.tasks.PullSensorTask;
import com.dallarex.sensormanager.tasks.PushSensorTask;

import java.util.HashMap;

/**
 * Entry point of the sensing library: one-off pulls, subscriptions and sensor settings. Each
 * sensor has one task thread, shared by its subscribers; the last unsubscribe stops it.
 */
public class ESSensorManager
{
	private static ESSensorManager instance;

	private final Context context;
	private final HashMap<Integer, SensorInterface> sensors = new HashMap<Integer, SensorInterface>();
	private final HashMap<Integer, AbstractSensorTask> tasks = new HashMap<Integer, AbstractSensorTask>();
	private final HashMap<Integer, AbstractSensorTask> subscribedTasks = new HashMap<Integer, AbstractSensorTask>();
	private final HashMap<Integer, SensorDataListener> subscribedListeners = new HashMap<Integer, SensorDataListener>();
	private int lastSubscriptionId = 0;

	private ESSensorManager(Context context)
	{
		this.context = context;
	}

	/**
	 * One manager per application context.
	 */
	public static synchronized ESSensorManager getSensorManager(Context context) throws ESException
	{
		if (context == null)
		{
			throw new ESException("No context.");
		}
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext)
		{
			instance = new ESSensorManager(appContext);
		}
		return instance;
	}

	public void setGlobalConfig(String key, Object value)
	{
		GlobalConfig.setParameter(key, value);
	}

	public Object getSensorConfigValue(int sensorType, String key) throws ESException
	{
		return getSensor(sensorType).getSensorConfig(key);
	}

	public void setSensorConfig(int sensorType, String key, Object value) throws ESException
	{
		getSensor(sensorType).setSensorConfig(key, value);
	}

	/**
	 * Senses once from a pull sensor.
	 */
	public SensorData getDataFromSensor(int sensorType) throws ESException
	{
		SensorInterface sensor = getSensor(sensorType);
		if (!(sensor instanceof PullSensor))
		{
			throw new ESException("Cannot pull from: " + SensorUtils.getSensorName(sensorType));
		}
		return new PullSensorTask(sensor).getCurrentSensorData(true);
	}

	public synchronized int subscribeToSensorData(int sensorType, SensorDataListener listener) throws ESException
	{
		SensorInterface sensor = getSensor(sensorType);
		AbstractSensorTask task = tasks.get(sensorType);
		if (task == null)
		{
			task = sensor instanceof PullSensor ? new PullSensorTask(sensor) : new PushSensorTask(sensor);
			tasks.put(sensorType, task);
			task.addListener(listener);
			task.start();
		}
		else
		{
			boolean wasStopped = !task.hasListeners();
			task.addListener(listener);
			if (wasStopped)
			{
				task.setTaskState(6123);
			}
		}
		lastSubscriptionId++;
		subscribedTasks.put(lastSubscriptionId, task);
		subscribedListeners.put(lastSubscriptionId, listener);
		return lastSubscriptionId;
	}

	public synchronized void unsubscribeFromSensorData(int subscriptionId) throws ESException
	{
		AbstractSensorTask task = subscribedTasks.remove(subscriptionId);
		if (task == null)
		{
			throw new ESException("Unknown subscription: " + subscriptionId);
		}
		task.removeListener(subscribedListeners.remove(subscriptionId));
		if (!task.hasListeners())
		{
			task.setTaskState(6125);
		}
	}

	private synchronized SensorInterface getSensor(int sensorType) throws ESException
	{
		SensorInterface sensor = sensors.get(sensorType);
		if (sensor == null)
		{
			switch (sensorType)
			{
			case 5001:
				sensor = new AccelerometerSensor(context);
				break;
			case 5005:
				sensor = new MicrophoneSensor(context);
				break;
			case 5008:
				sensor = new ScreenSensor(context);
				break;
			case 5013:
				sensor = new SMSSensor(context);
				break;
			case 5014:
				sensor = new CallLogSensor(context);
				break;
			default:
				throw new ESException("Sensor not available: " + SensorUtils.getSensorName(sensorType));
			}
			sensors.put(sensorType, sensor);
		}
		return sensor;
	}
}
