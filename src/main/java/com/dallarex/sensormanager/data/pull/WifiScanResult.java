package com.dallarex.sensormanager.data.pull;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiScanResult
{
	private final String ssid;
	private final String bssid;
	private final String capabilities;
	private final int level;
	private final int frequency;

	public WifiScanResult(String ssid, String bssid, String capabilities, int level, int frequency)
	{
		this.ssid = ssid;
		this.bssid = bssid;
		this.capabilities = capabilities;
		this.level = level;
		this.frequency = frequency;
	}

	JSONObject toJSON() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("ssid", ssid);
		json.put("bssid", bssid);
		json.put("capabilities", capabilities);
		json.put("level", level);
		json.put("frequency", frequency);
		return json;
	}

	static WifiScanResult fromJSON(JSONObject json) throws JSONException
	{
		return new WifiScanResult(json.optString("ssid"), json.optString("bssid"),
				json.optString("capabilities"), json.getInt("level"), json.getInt("frequency"));
	}
}
