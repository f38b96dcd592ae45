/*
 * Base thread for one sensing pass. The constructor obtains the sensor manager and stores the
 * configuration and listener, and run calls the subclass's sense before reporting this thread's
 * type string back to the service. If obtaining or configuring the manager throws, sensorManager
 * stays null and the configuration and listener are never stored, so subclasses check all three
 * before sensing.
 */
package com.talmetro.sense.thread;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.ESSensorManager;
import com.dallarex.sensormanager.SensorDataListener;
import com.talmetro.sense.AbstractSensingService;
import com.talmetro.sense.config.SensingConfiguration;

public abstract class AbstractSensorThread extends Thread {
	private final AbstractSensingService caller;
	
	private final String type;
	
	protected ESSensorManager sensorManager;
	protected SensingConfiguration sensorList;
	protected SensorDataListener listener;

	public AbstractSensorThread(final AbstractSensingService context, 
			final SensingConfiguration sensorList, 
			final SensorDataListener listener,
			final String type) {
		this.caller = context;
		this.type = type;
		
		try {
			sensorManager = ESSensorManager.getSensorManager(context);
			sensorManager.setGlobalConfig("PRINT_LOG_D_MESSAGES", false);
			this.sensorList = sensorList;
			this.listener = listener;
		} catch (ESException e) {
			sensorManager = null;
			e.printStackTrace();
		}
	}

	public String getType() {
		return type;
	}
	
	@Override
	public void run() {
		sense();
		// This runs after sense returns, so the service hears the pass finished even when sense
		// did no work.
		caller.notifyFinished(type);
	}

	protected abstract void sense();
}
