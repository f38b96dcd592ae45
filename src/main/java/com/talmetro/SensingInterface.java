package com.talmetro;

/**
 * Interface class for the control of sensing. 
 */
public interface SensingInterface 
{

	/**
	 * Starts the repeating sensing alarm if sensing is enabled. Sensing configurations will be taken from the 
	 * default file ({@value TalmeTroService#SENSOR_CONFIG_FILE}), while the logging is done by the data logger 
	 * returned by {@link TalmeTroService#getDataLogger()}.
	 * @return true if and only if sensing is enabled
	 */
	boolean resume();
	
	/**
	 * Cancels the sensing alarm.
	 * @return true if and only if the cancelling was started
	 */
	boolean cancel();
	
	/**
	 * Enables sensing and stores the user-id/device-id, at least one of which must be non-null.
	 * @param userId The user's ID. Users can be associated with one or more devices/installations. 
	 * @param deviceId The device id. Users can be associated with one or more devices/installations.
	 */
	void enable(String userId, String deviceId);
	
	/**
	 * Disables sensing completely. Also stops future sensing altogether.
	 */
	void disable();
	
}
