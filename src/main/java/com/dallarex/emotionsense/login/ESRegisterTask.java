/*
 * Supplies the account, endpoint and failure handling that UserWithDeviceDetailsRegisterTask needs
 * to register the user; JoinActivity creates it with itself as the callback and starts it with
 * execute().
 */
package com.dallarex.emotionsense.login;

import com.braleren.surveymanager.register.RegistrationCallback;
import com.braleren.surveymanager.register.UserWithDeviceDetailsRegisterTask;
import com.talmetro.prefs.TalmeTroPreferences;

import org.json.JSONObject;

public class ESRegisterTask extends UserWithDeviceDetailsRegisterTask {

	private static final String URL_REGISTER = "https://203.0.113.1/emotionsense/live/v14/php/register.php";

	public ESRegisterTask(RegistrationCallback callback) {
		super(callback);
	}
	
	@Override
	protected String getAccountName() { 
		return TalmeTroPreferences.getUserId(callback.getContext());
	}

	@Override
	protected String getURL() {
		// A system property of that name replaces the built-in endpoint; without the property,
		// URL_REGISTER is used.
		return System.getProperty("emotionsense.register.url", URL_REGISTER);
	}

	@Override
	protected void processResponse(JSONObject response) throws Exception {}

	@Override
	protected void postFailed() {
		// A failed post clears the logged-in flag, while JoinActivity sets it to true in its
		// postSuccessful.
		TalmeTroPreferences.setLoggedIn(callback.getContext(), false);
	}
}
