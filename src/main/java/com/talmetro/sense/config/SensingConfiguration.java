/*
 * Parses the JSON "sensors" array into an ordered list of per-sensor settings and, while parsing,
 * records whether any entry asks to be polled and whether any asks to be subscribed. The polling
 * and subscribing threads read the list by index and check these flags to choose their work.
 * Entries appended later with add do not change the flags.
 */
package com.talmetro.sense.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensingConfiguration {
	private static final String SENSORS = "sensors";

	private final List<SensorConfiguration> sensors;
	private boolean shouldPoll = false;
	private boolean shouldSubscribe = false;
	
	public SensingConfiguration(JSONObject data) throws JSONException {
		sensors = new ArrayList<SensorConfiguration>();
		
		// getJSONArray throws JSONException when the key is missing or is not an array, so a
		// configuration without sensors fails to construct rather than giving an empty list.
		JSONArray config = data.getJSONArray(SENSORS);
		for (int i = 0; i < config.length(); i++) {
			JSONObject entry = config.getJSONObject(i);
			SensorConfiguration sensor = new SensorConfiguration(entry);
			
			boolean shouldPoll = sensor.shouldPoll();
			this.shouldPoll |= shouldPoll;
			// Any entry that is not a poll entry counts as subscribe, so one poll entry and one
			// subscribe entry set both flags.
			shouldSubscribe |= (!shouldPoll);
			
			sensors.add(sensor);
		}
	}
	
	public int size() {
		return sensors.size();
	}
	
	public SensorConfiguration get(int position) {
		return sensors.get(position);
	}
	
	public void add(SensorConfiguration request) {
		sensors.add(request);
	}
	
	public int maxSubscriptionMinutes() {
		// The maximum starts at zero, so an empty list or entries without a length give zero;
		// lengths 5, 0 and 15 give 15.
		int subscription = 0;
		
		for (SensorConfiguration sensor : sensors) {
			int s = sensor.getSubscriptionMinutes();
			if (subscription < s) {
				subscription = s;
			}
		}
		
		return subscription;
	}
	
	public boolean shouldPoll() {
		return shouldPoll;
	}
	
	public boolean shouldSubscribe() {
		return shouldSubscribe;
	}
}
