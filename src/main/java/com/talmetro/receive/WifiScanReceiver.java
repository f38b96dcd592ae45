/*
 * Copies the Wi-Fi manager's latest scan results into a WifiData record and writes it to the file
 * data logger. Each ScanResult becomes a WifiScanResult carrying its SSID, BSSID, capabilities,
 * signal level and frequency. processData returns false only when the Wi-Fi system service is
 * unavailable.
 */
package com.talmetro.receive;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.dallarex.sensormanager.data.pull.WifiData;
import com.dallarex.sensormanager.data.pull.WifiScanResult;
import com.talmetro.transfer.FileDataLogger;

import java.util.ArrayList;
import java.util.List;

public class WifiScanReceiver extends TalmeTroReceiver {

    @Override
    protected boolean processData(Context context, Intent intent) {

        boolean ok = true;

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Reads the results the system already holds from its last scan; no new scan is
            // started here.
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // A null list skips logging but still returns true, so the base class logs "Received".
            if (scanResults != null) {

                WifiData wifiData = new WifiData(System.currentTimeMillis(), null);

                ArrayList<WifiScanResult> wifiScanData = new ArrayList<WifiScanResult>();
                // An empty result list still produces and logs a record with an empty scan list.
                for (ScanResult scanResult : scanResults) {
                    wifiScanData.add(new WifiScanResult(
                            scanResult.SSID,
                            scanResult.BSSID,
                            scanResult.capabilities,
                            scanResult.level,
                            scanResult.frequency
                    ));
                }

                wifiData.setWifiScanData(wifiScanData);

                FileDataLogger logger = FileDataLogger.getInstance(context);
                logger.logSensorData(wifiData);
            }
        } else {
            // This is the only path that reports failure.
            ok = false;
        }

        return ok;
    }

    @Override
    protected String getTag() {
        return "Wifi Scan";
    }

}
