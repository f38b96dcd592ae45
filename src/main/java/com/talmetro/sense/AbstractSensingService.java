/*
 * Runs one round of sensing inside a wake-lock service. On creation it gets a configuration from
 * the subclass and starts a polling thread, a subscription thread or both, as the configuration
 * asks. It tracks them in a map keyed by thread type. Each sensed record comes back through
 * onDataSensed and goes to the subclass's data logger. Each thread reports completion through
 * notifyFinished, and the service stops itself once the map is empty. A null or empty
 * configuration stops the service at once. onDestroy interrupts any threads still in the map.
 */
package com.talmetro.sense;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.dallarex.datahandler.loggertypes.AbstractDataLogger;
import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.SensorDataListener;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.sensors.SensorUtils;
import com.talmetro.sense.config.SensingConfiguration;
import com.talmetro.sense.thread.SensorPollThread;
import com.talmetro.sense.thread.SensorSubscribeThread;
import com.talmetro.service.WakeLockService;

import java.util.HashMap;

public abstract class AbstractSensingService extends WakeLockService implements SensorDataListener {

	private SensingConfiguration sensorList;
	/**
	 * Created only in startSensing, so it stays null when the configuration is null or empty.
	 */
	private HashMap<String, Thread> threads;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d("X-Sense", "Starting to sense.");

		this.sensorList = this.getSensorList();

		if (this.sensorList != null && this.sensorList.size() > 0) {
			this.startSensing(this.sensorList);
		} else {
			Log.d("X-Sense", "Nothing to sense.");
			this.finishedSensing();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY has the system recreate the service after it is killed; sensing starts from
		// onCreate, so a recreated service begins a new round.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d("X-Sense", "Destroying service.");

		// stop any executing threads
		if (this.threads != null && !this.threads.isEmpty()) {
			for (Thread t : this.threads.values()) {
				t.interrupt();
			}
			this.threads.clear();
		}

	}

	protected boolean shouldLog() {
		return false;
	}

	/**
	 * Example: with both threads running, the first call leaves one entry; the second call empties
	 * the map and stops the service.
	 */
	public void notifyFinished(String type) {

		// remove the thread from those running
		if (this.threads.containsKey(type)) {
			this.threads.remove(type);
		}

		// have we finished?
		if (this.threads.isEmpty()) {
			this.finishedSensing();
		}
	}

	private void startSensing(SensingConfiguration list) {

		// The map is created fresh for each round, before any thread is started and registered.
		this.threads = new HashMap<String, Thread>();

		if (list.shouldPoll()) {
			Log.d("X-Sense", "Starting polling thread.");
			SensorPollThread poll = new SensorPollThread(this, list, this);
			poll.start();
			this.threads.put(poll.getType(), poll);
		}

		if (list.shouldSubscribe()) {
			Log.d("X-Sense", "Starting subscription thread.");
			SensorSubscribeThread subscribe = new SensorSubscribeThread(this, list, this);
			subscribe.start();
			this.threads.put(subscribe.getType(), subscribe);
		}

	}

	public void finishedSensing() {
		Log.d("X-Sense", "Finished sensing.");
		// stopSelf leads to onDestroy, which interrupts any threads still registered.
		this.stopSelf();
	}

	@Override
	public void onDataSensed(SensorData sensorData) {
		try {
			Log.d("X-Sense", "Received from: "
					+ SensorUtils.getSensorName(sensorData.getSensorType()));
			// The logger is fetched again for each record rather than held in a field.
			AbstractDataLogger dataLogger = getDataLogger();
			dataLogger.logSensorData(sensorData);
		} catch (ESException e) {
			Log.d("X-Sense", e.getLocalizedMessage());
		}
	}

	@Override
	public void onCrossingLowBatteryThreshold(boolean isBelowThreshold) {

	}

	protected abstract SensingConfiguration getSensorList();

	protected abstract AbstractDataLogger getDataLogger();
}
