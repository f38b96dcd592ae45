/*
 * Turns a location fix carried in a broadcast into passive location data and writes it to the file
 * data logger. The intent must hold the location-changed extra. Its Location goes through a
 * passive location processor before logging.
 */
package com.talmetro.receive;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.data.push.PassiveLocationData;
import com.dallarex.sensormanager.process.AbstractProcessor;
import com.dallarex.sensormanager.process.push.PassiveLocationProcessor;
import com.talmetro.transfer.FileDataLogger;

public class PassiveLocationReceiver extends TalmeTroReceiver {

	@Override
	protected boolean processData(Context context, Intent intent) {

		// LocationManager uses this extra key when it delivers location updates by intent.
		final String tag = LocationManager.KEY_LOCATION_CHANGED;

		boolean ok = true;

		// Only a missing key returns false. A present but null Location, or an ESException while
		// processing, still returns true, so the base class logs "Received" although nothing was
		// stored.
		if (intent.hasExtra(tag)) {

			Location location = (Location) intent.getExtras().get(tag);

			if (location != null) {
				try {
					// The cast assumes numeric type 5020 yields a PassiveLocationProcessor.
					PassiveLocationProcessor processor = (PassiveLocationProcessor) AbstractProcessor
							.getProcessor(context,
									5020, true, true);
					PassiveLocationData data = processor.process(System.currentTimeMillis(), location, null);

					FileDataLogger logger = FileDataLogger.getInstance(context);
					logger.logSensorData(data);
				} catch (ESException e) {
					Log.d("X-Sense", e.getLocalizedMessage());
					e.printStackTrace();
				}
			}

		} else {
			ok = false;
		}

		return ok;
	}

	@Override
	protected String getTag() {
		return "Passive Location";
	}

}
