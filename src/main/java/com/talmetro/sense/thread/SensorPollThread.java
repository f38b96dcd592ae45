/*
 * Performs one pass of single readings over the poll entries. For each one, the stored sensing log
 * decides whether the last reading is older than the entry's interval. If it is, the thread
 * applies the entry's parameters, reads once and hands the result to the listener; it then
 * restores the parameters and records the start time. Entries read too recently are skipped and
 * logged.
 */
package com.talmetro.sense.thread;

import android.util.Log;

import com.dallarex.sensormanager.SensorDataListener;
import com.dallarex.sensormanager.data.SensorData;
import com.talmetro.sense.AbstractSensingService;
import com.talmetro.sense.SensorLogs;
import com.talmetro.sense.config.SensingConfiguration;
import com.talmetro.sense.config.SensorConfiguration;

import java.util.HashMap;

public class SensorPollThread extends AbstractSensorThread {
	private static final String TYPE = "poll";
	private SensorLogs sensorLogs;
	
	public SensorPollThread(final AbstractSensingService context, 
			final SensingConfiguration sensorList, 
			final SensorDataListener listener) {
		super(context, sensorList, listener, TYPE);
		sensorLogs = new SensorLogs(context);
	}
	
	@Override
	public void sense() {
		// These are null when the constructor could not obtain the sensor manager; the pass then
		// ends without sensing.
		if (sensorManager != null && sensorList != null && listener != null) {
			for (int i=0; i<sensorList.size(); i++) {
				SensorConfiguration sensingRequest = sensorList.get(i);
				if (sensingRequest.shouldPoll()) {
					senseFrom(sensingRequest);
				}
			}
		}
	}
	
	private void senseFrom(final SensorConfiguration sensingRequest) {
		if (sensorLogs.shouldSense(sensingRequest.getName(), sensingRequest.getIntervalMins())) {
			HashMap<String, Object> currentConfig = null;
			try {
				Log.d("X-Sense", "Poll thread, sense: "+sensingRequest.getName());
				int sensorId = sensingRequest.getSensorId();
				currentConfig = sensingRequest.setupConfig(sensorManager);
				
				// The time is taken before the read, so the next interval is measured from when
				// sensing began rather than when it ended.
				long senseStartTime = System.currentTimeMillis();
    			SensorData sensorData = sensorManager.getDataFromSensor(sensorId);
    			listener.onDataSensed(sensorData);
    			
    			// The stored timestamp is set only after a successful read. An exception skips
    			// it, so the entry is still due on the next pass; the settings are restored either way.
    			sensingRequest.teardownConfig(sensorManager, currentConfig);
    			sensorLogs.setLastSensed(sensingRequest.getName(), senseStartTime);
			} catch (Exception e) {
				e.printStackTrace();
				// currentConfig is still null only if the failure came before setupConfig
				// returned, for example an unknown sensor name from getSensorId. In that case
				// there is nothing to restore.
				if (currentConfig != null) {
					sensingRequest.teardownConfig(sensorManager, currentConfig);
				}
			}
		} else {
			Log.d("X-Sense", "Poll thread, skip: "+sensingRequest.getName());
		}
	}
}
