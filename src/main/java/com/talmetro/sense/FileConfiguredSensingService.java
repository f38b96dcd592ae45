/*
 * Builds the sensing configuration from a JSON file whose name the subclass supplies, and sends
 * all sensed data to the file data logger. Subclasses only need to give the file name.
 */
package com.talmetro.sense;

import android.util.Log;

import com.dallarex.datahandler.loggertypes.AbstractDataLogger;
import com.talmetro.sense.config.SensingConfiguration;
import com.talmetro.service.JSONFileLoader;
import com.talmetro.transfer.FileDataLogger;

import org.json.JSONObject;

public abstract class FileConfiguredSensingService extends AbstractSensingService {

	@Override
	protected AbstractDataLogger getDataLogger() {
		return FileDataLogger.getInstance(this.getApplicationContext());
	}
	
	@Override
	protected SensingConfiguration getSensorList() {
		SensingConfiguration list = null;
		
		Log.d("X-Sense", "Loading sensor config file.");
		
		// Any failure while loading or parsing leaves the result null.
		// AbstractSensingService.onCreate treats null as nothing to sense and stops the service.
		try {
				JSONFileLoader loader = new JSONFileLoader();
				JSONObject obj = loader.loadFileContents(this, this.getConfigFileName());
				list = new SensingConfiguration(obj);
		} catch (Exception e) {
			Log.d("X-Sense", e.getLocalizedMessage());
		}
		
		return list;
	}

	protected abstract String getConfigFileName();

}
