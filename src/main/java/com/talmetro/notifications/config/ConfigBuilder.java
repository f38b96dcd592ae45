/*
 * Turns a config file or a JSON object into the configuration subclass named by its
 * notification_type. The file variant loads JSON through JSONFileLoader and then uses the object
 * variant.
 */
package com.talmetro.notifications.config;

import android.content.Context;
import android.util.Log;

import com.talmetro.service.JSONFileLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigBuilder {

	public static AbstractNotificationConfiguration build(Context context, String fileName) throws Exception {
		Log.d("X-Notify", "Loading config file.");
		JSONFileLoader loader = new JSONFileLoader();
		JSONObject fileData = loader.loadFileContents(context, fileName);
		return build(context, fileData);
	}
			
	public static AbstractNotificationConfiguration build(Context context, JSONObject data) throws JSONException {
		AbstractNotificationConfiguration configuration = null;

		String type = data.getString(AbstractNotificationConfiguration.NOTIFICATION_TYPE);

		// "time_of_day" maps to LinearConfiguration, "random" to RandomConfiguration, and
		// "user_preference" to RelativeConfiguration.
		if (type.equals(LinearConfiguration.TYPE)) {

			configuration = new LinearConfiguration(data);

		} else if (type.equals(RandomConfiguration.TYPE)) {
			
			configuration = new RandomConfiguration(context, data);

		} else if (type.equals(RelativeConfiguration.TYPE)) {
			
			configuration = new RelativeConfiguration(context, data);

		} else {
			Log.d("X-Notify", "Undefined config type: " + type);
			// An unknown type throws instead of returning, so callers never receive a null
			// configuration.
			throw new NullPointerException("Undefined config type: " + type);
		}

		return configuration;
	}

}
