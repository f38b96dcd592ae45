/*
 * Runs one timed subscription pass. It applies each subscribe entry's parameters and subscribes
 * the listener, then waits until the longest subscription length has passed or the thread is
 * interrupted. After that it unsubscribes and restores the parameters. Between the two phases,
 * subscription ids are kept per sensor id in subscriptionIds, and earlier settings in the map
 * subscribeAll returns.
 */
package com.talmetro.sense.thread;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.SensorDataListener;
import com.talmetro.sense.AbstractSensingService;
import com.talmetro.sense.config.SensingConfiguration;
import com.talmetro.sense.config.SensorConfiguration;

import java.util.HashMap;

public class SensorSubscribeThread extends AbstractSensorThread {
	private static final String TYPE = "subscribe";
	private static final long SLEEP_PERIOD = 100l;
	
	/**
	 * Maps a sensor id to the id the manager returned on subscribing; two entries for the same
	 * sensor share one key, so the later one is kept.
	 */
	private SparseIntArray subscriptionIds;
	
	public SensorSubscribeThread(final AbstractSensingService context, 
			final SensingConfiguration sensorList, 
			final SensorDataListener listener) {
		super(context, sensorList, listener, TYPE);
		
		subscriptionIds = new SparseIntArray();
	}
	
	@Override
	public void sense() {
		if (sensorManager != null && sensorList != null && listener != null) {
			// The start is taken before subscribing, so time spent subscribing counts towards the
			// subscription length.
			long startSensing = System.currentTimeMillis();
			SparseArray<HashMap<String, Object>> oldConfigs = subscribeAll();
			
			waitForExpiry(startSensing);
			unsubscribeAll(oldConfigs);
		}
	}
	
	private SparseArray<HashMap<String, Object>> subscribeAll() {
		SparseArray<HashMap<String, Object>> oldConfigs = new SparseArray<HashMap<String, Object>>();
		
		for (int i=0; i<sensorList.size(); i++) {
			SensorConfiguration sensingRequest = sensorList.get(i);
			if (!sensingRequest.shouldPoll()) {
				try {
					Log.d("X-Sense", "Subscription thread, subscribe: "+sensingRequest.getName());
					int sensorId = sensingRequest.getSensorId();
					HashMap<String, Object> oldConfig = sensingRequest.setupConfig(sensorManager);
					
					int subscriptionId = sensorManager.subscribeToSensorData(sensorId, listener);
					subscriptionIds.put(sensorId, subscriptionId);
					// These are stored only after a successful subscribe; a failing entry is
					// logged and the remaining entries still subscribe.
					oldConfigs.put(sensorId, oldConfig);
				} catch (ESException e) {
					Log.d("X-Sense", e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		}
		
		return oldConfigs;
	}
	
	private void unsubscribeAll(final SparseArray<HashMap<String, Object>> oldConfigs) {
		for (int i=0; i<sensorList.size(); i++) {
			SensorConfiguration sensingRequest = sensorList.get(i);
			if (!sensingRequest.shouldPoll()) {
				try {
					Log.d("X-Sense", "Subscription thread, unsubscribe: "+sensingRequest.getName());
					int sensorId = sensingRequest.getSensorId();
					int subscriptionId = subscriptionIds.get(sensorId);
					HashMap<String, Object> oldConfig = oldConfigs.get(sensorId);
					
					sensorManager.unsubscribeFromSensorData(subscriptionId);
					sensingRequest.teardownConfig(sensorManager, oldConfig);
				} catch (ESException e) {
					Log.d("X-Sense", e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		}
	}
	
	private void waitForExpiry(final long startTime) {
		// The wait uses the longest length across every entry in the list, so lengths 5 and 20
		// keep all subscriptions open for 20 minutes. Zero skips the loop, and unsubscribing
		// follows at once.
		int totalMinutes = sensorList.maxSubscriptionMinutes();
		int minutes = totalMinutes;
		long maxWait = totalMinutes * 1000l * 60l;
		Log.d("X-Sense", "Subscribing for "+totalMinutes+" minutes.");
		
		// Math.abs keeps the elapsed time non-negative if the clock steps back. Sleeping in 100 ms
		// steps lets the loop react to an interrupt and log each whole minute left.
		while (Math.abs(System.currentTimeMillis() - startTime) < maxWait) {
			try {
				sleep(SLEEP_PERIOD);
				
				// Whole elapsed minutes are subtracted from the total, so 20 minutes with 125
				// seconds elapsed gives 20 − 2 = 18, which is logged once when it changes.
				int timeLeft = totalMinutes - ((int)(Math.abs(System.currentTimeMillis() - startTime) / (60l * 1000l)));
				if (timeLeft!=minutes) {
					Log.d("X-Sense", "Minutes left: "+timeLeft);
					minutes = timeLeft;
				}
			} catch (InterruptedException e) {
				Log.d("X-Sense", e.getLocalizedMessage());
				// Asked to stop: the subscriptions end now.
				break;
			}
		}
	}
}
