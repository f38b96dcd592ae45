/*
 * Holds one sensor entry read from JSON: its name, whether it is polled or subscribed, a minimum
 * age of the last reading before sensing again, a subscription length and a map of raw parameters.
 * The sensing threads call setupConfig before reading or subscribing and keep the map it returns.
 * They then pass that map to teardownConfig afterwards, so the sensor manager's earlier values are
 * written back.
 */
package com.talmetro.sense.config;

import android.util.Log;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.ESSensorManager;
import com.dallarex.sensormanager.sensors.SensorUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorConfiguration {
	private static final String MILLIS = "MILLIS";

	private static final String SENSOR_NAME = "sensor_type";
	private static final String SENSE_TYPE = "sense_type";
	private static final String INTERVAL_MINS = "sense_if_last_data_older_than";
	private static final String SUBSCRIPTION_LENGTH = "subscription_length_minutes";
	private static final String PARAMS = "sensor_params";

	private static final String SENSE_TYPE_POLL = "poll";
	private static final String SENSE_TYPE_SUBSCRIBE = "subscribe";

	private final String sensorName;
	private final String senseType;
	private final int intervalMinutes;
	private final int subscriptionMinutes;

	private final HashMap<String, Object> params;

	public SensorConfiguration(JSONObject data) throws JSONException {
		sensorName = data.getString(SENSOR_NAME);
		
		senseType = data.getString(SENSE_TYPE);
		// The assert runs only when assertions are enabled; otherwise any other value is accepted,
		// and shouldPoll treats it as subscribe.
		assert (senseType.equals(SENSE_TYPE_POLL) || senseType.equals(SENSE_TYPE_SUBSCRIBE));
		
		// Both minute fields default to zero when absent; getInt throws if the value is present
		// but cannot be read as a number.
		intervalMinutes = getInteger(data, INTERVAL_MINS, 0);
		subscriptionMinutes = getInteger(data, SUBSCRIPTION_LENGTH, 0);

		// Read parameters:
		params = new HashMap<String, Object>();
		// Each value keeps the type it was parsed to from JSON, and setupConfig casts it according
		// to its key.
		if (data.has(PARAMS)) {
			JSONObject config = data.getJSONObject(PARAMS);
			Iterator<?> keys = config.keys();
			
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Object value = config.get(key);
				params.put(key, value);
			}
		}
	}

	private int getInteger(JSONObject data, final String key, final int defaultValue) throws JSONException {
		return data.has(key) ? data.getInt(key) : defaultValue;
	}

	public boolean shouldPoll() {
		return senseType.equals(SENSE_TYPE_POLL);
	}

	public int getIntervalMins() {
		return intervalMinutes;
	}

	public int getSubscriptionMinutes() {
		return subscriptionMinutes;
	}

	public String getName() {
		return sensorName;
	}

	public int getSensorId() throws ESException {
		return SensorUtils.getSensorType(sensorName);
	}

	/**
	 * Set up the config and return a map of previous values.
	 */
	public HashMap<String, Object> setupConfig(final ESSensorManager sensorManager) {
		HashMap<String, Object> oldValues = new HashMap<String, Object>();

		try {
			int sensorId = SensorUtils.getSensorType(sensorName);
			for (String key : params.keySet()) {
				// The old value is recorded before the new one is set, so teardownConfig can write
				// it back.
				oldValues.put(key, sensorManager.getSensorConfigValue(sensorId, key));

				Object value = params.get(key);

				// Keys containing MILLIS are sent as a long widened from the Integer, so 5000 is
				// set as 5000L; every other key is sent as a String.
				if (key.contains(MILLIS)) {
					Integer p = (Integer) value;
					sensorManager.setSensorConfig(sensorId, key, (long) p.intValue());
				} else {
					sensorManager.setSensorConfig(sensorId, key, (String) value);
				}
			}
		} catch (Exception e) {
			// A failure stops the loop and is only logged; keys already set stay changed, and
			// their old values are still in the returned map.
			Log.d("X-Sense", e.getLocalizedMessage());
			e.printStackTrace();
		}

		return oldValues;
	}

	public void teardownConfig(final ESSensorManager sensorManager, final HashMap<String, Object> values) {
		try {
			int sensorId = SensorUtils.getSensorType(sensorName);
			for (String key : values.keySet()) {
				// Each recorded value is written back as the same object setupConfig read, with
				// one call per key.
				sensorManager.setSensorConfig(sensorId, key, values.get(key));
			}
		} catch (Exception e) {
			Log.d("X-Sense", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
