/*
 * Takes a snapshot of the battery state and writes it to the file data logger. It first reads the
 * current battery broadcast and passes it to a battery processor. If the context refuses receiver
 * registration, it builds the record itself from the received intent's extras. processData returns
 * false only when obtaining or running the processor throws ESException.
 */
package com.talmetro.receive;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.os.BatteryManager;
import android.util.Log;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.data.push.BatteryData;
import com.dallarex.sensormanager.process.AbstractProcessor;
import com.dallarex.sensormanager.process.push.BatteryProcessor;
import com.talmetro.transfer.FileDataLogger;

public class BatteryEventReceiver extends TalmeTroReceiver {

	/**
	 * Default for every extra read in the fallback branch, so a field missing from the intent is
	 * stored as -1 rather than 0.
	 */
	private final int UNKNOWN = -1;

	@Override
	protected boolean processData(Context context, Intent intent) {

		boolean ok = true;

		try {
			// A null receiver only fetches the current sticky battery intent; in a receiver's
			// context this call can throw ReceiverCallNotAllowedException, which sends control to
			// the fallback branch.
			Intent batteryStatus = context.registerReceiver(null, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));

			// Looks the processor up by the numeric type 5002 with both flags true; the cast only
			// holds if that type yields a BatteryProcessor.
			BatteryProcessor processor = (BatteryProcessor) AbstractProcessor
					.getProcessor(context, 5002, true, true);

			// The battery intent goes in the third argument with null in the second, the reverse
			// of how PassiveLocationReceiver passes its Location.
			BatteryData batteryData = processor.process(System.currentTimeMillis(), null, batteryStatus);

			FileDataLogger logger = FileDataLogger.getInstance(context);
			logger.logSensorData(batteryData);
		} catch (ReceiverCallNotAllowedException e) {
			// registering a receiver is not allowed here, so read the values
			// from the received intent instead
			BatteryData batteryData = new BatteryData(System.currentTimeMillis(), null);
			batteryData.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, UNKNOWN));
			batteryData.setPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, UNKNOWN));
			batteryData.setBatteryLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, UNKNOWN));
			batteryData.setScale(intent.getIntExtra(BatteryManager.EXTRA_SCALE, UNKNOWN));
			batteryData.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, UNKNOWN));
			batteryData.setVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, UNKNOWN));
			batteryData.setHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, UNKNOWN));
			batteryData.setPlugType(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, UNKNOWN));

			FileDataLogger logger = FileDataLogger.getInstance(context);
			logger.logSensorData(batteryData);
		} catch (ESException e) {
			Log.d("X-Sense", e.getLocalizedMessage());
			e.printStackTrace();
			ok = false;
		}

		// False only when ESException was thrown; that suppresses the "Received" log in
		// TalmeTroReceiver.
		return ok;
	}

	@Override
	protected String getTag() {
		return "Battery Event";
	}

}
