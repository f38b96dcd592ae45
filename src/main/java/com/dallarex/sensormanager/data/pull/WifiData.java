package com.dallarex.sensormanager.data.pull;

import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiData extends SensorData
{
	private static final String SCAN_RESULTS = "scan_results";

	private ArrayList<WifiScanResult> wifiScanData = new ArrayList<WifiScanResult>();

	public WifiData(long timestamp, SensorConfig config)
	{
		super(timestamp, config, 5010);
	}

	public void setWifiScanData(ArrayList<WifiScanResult> scanData)
	{
		wifiScanData = scanData;
	}

	@Override
	protected void writeValues(JSONObject json) throws JSONException
	{
		JSONArray results = new JSONArray();
		for (WifiScanResult result : wifiScanData)
		{
			results.put(result.toJSON());
		}
		json.put(SCAN_RESULTS, results);
	}

	@Override
	public void readValues(JSONObject json) throws JSONException
	{
		JSONArray results = json.getJSONArray(SCAN_RESULTS);
		wifiScanData = new ArrayList<WifiScanResult>();
		for (int i = 0; i < results.length(); i++)
		{
			wifiScanData.add(WifiScanResult.fromJSON(results.getJSONObject(i)));
		}
	}
}
