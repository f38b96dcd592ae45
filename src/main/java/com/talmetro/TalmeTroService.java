package com.talmetro;

import android.app.Activity;

import com.dallarex.datahandler.loggertypes.AbstractDataLogger;
import com.dallarex.sensormanager.data.SensorData;
import com.talmetro.sense.FileConfiguredSensingService;
import com.talmetro.transfer.FileDataLogger;

/**
 * An out-of-the-box implementation of a sense service. Subclasses the full service implementation and only configures 
 * the JSON file name, logging, and data logging. 
 */

public class TalmeTroService extends FileConfiguredSensingService
{

	/**
	 * Sensor configuration file named in SensingInterface.resume's documentation.
	 */
	public static final String SENSOR_CONFIG_FILE = "talmetro-sensors.json";
	
	@Override
	protected String getConfigFileName() 
	{
		return SENSOR_CONFIG_FILE;
	}

	@Override
	public void onCrossingLowBatteryThreshold(boolean isBelowThreshold) 
	{
		// No action on low battery
	}

	@Override
	protected boolean shouldLog() 
	{
		return true;
	}

	@Override
	protected AbstractDataLogger getDataLogger() 
	{
		// Built from the application context rather than from this service.
		return FileDataLogger.getInstance(this.getApplicationContext());
	}

	@Override
	protected Class<? extends Activity> getMainActivityClass() 
	{
		return TalmeTroActivity.class;
	}
	
	@Override
	public void onDataSensed(SensorData data)
	{
		AbstractDataLogger logger = getDataLogger();
		// With no logger, the sensed data is dropped.
		if (logger != null)
		{
			logger.logSensorData(data);
		}
	}

}
