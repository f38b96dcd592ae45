/*
 * Drives sign-up: the consent survey must be completed before an ESRegisterTask is started, and a
 * successful registration turns on sensing and notifications, then moves on to MainActivity.
 * Consent is asked for when the activity is created, and again whenever registration is tried
 * without consent or without a stored user id. Finishing the survey records consent and tries
 * registration again; cancelling it closes the screen. The activity is itself the
 * RegistrationCallback, so it gives the task its Context and receives the success result.
 */
package com.dallarex.emotionsense.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braleren.surveymanager.register.RegistrationCallback;
import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.EmotionSenseSurveyActivity;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.constants.Assets;
import com.dallarex.emotionsense.constants.Variables;
import com.dallarex.emotionsense.home.MainActivity;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.talmetro.Notifications;
import com.talmetro.Sensing;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.prefs.TalmeTroDevice;
import com.talmetro.prefs.TalmeTroPreferences;

import org.json.JSONObject;

public class JoinActivity extends EmotionSenseSurveyActivity implements RegistrationCallback {

    private static final String TAG = "Join";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (! UserPreferences.hasGivenConsent()) {
            startSurvey(Assets.USER_CONSENT_FILE);
        }
    }

    public void onRegisterClicked(View view) {
        String account = TalmeTroPreferences.getUserId(this);

        // A missing user id also leads back to the consent survey instead of to registration.
        if (account != null && UserPreferences.hasGivenConsent()) {
            new ESRegisterTask(JoinActivity.this).execute();
        }
        else {
            startSurvey(Assets.USER_CONSENT_FILE);
        }
    }

    protected void surveyFinished() {
        super.surveyFinished();
        // Consent is saved before the retry so that onRegisterClicked passes its consent check;
        // that method does not read the null view.
        UserPreferences.setConsentValueTo(true);
        onRegisterClicked(null);
    }

    protected void surveyCancelled() {
        super.surveyCancelled();
        finish ();
    }

    @Override
	public Context getContext() {
		return this;
	}

	@Override
	public void postSuccessful(JSONObject response) {
		TalmeTroPreferences.setLoggedIn(this, true);

		// Start sensing...
		Sensing sensing = EmotionSenseApplication.getSensing();
		// Sensing is enabled with the same user id the task registered, together with this
		// device's id.
		sensing.enable(TalmeTroPreferences.getUserId(this), TalmeTroDevice.getId(this));
		sensing.resume();

		// Initialise preferences;
		NotificationPreferences.setDoNotDisturbBeforeMinutes(this, Variables.DEFAULT_BEFORE_TIME);
		NotificationPreferences.setDoNotDisturbAfterMinutes(this, Variables.DEFAULT_AFTER_TIME);
		NotificationPreferences.setNumberOfRandomNotifications(this, Variables.DEFAULT_CAP);
		
		// Start notifications...
		Notifications notifications = EmotionSenseApplication.getNotifications();
		notifications.enable();
		notifications.scheduleNow();
		
		Intent goHome = new Intent(this, MainActivity.class);
		startActivity(goHome);
		// finish removes the join screen, so Back from MainActivity does not return to it.
		finish();
	}

    @Override
    protected String getProgressMessage() {
        return "Registering...";
    }

    @Override
    protected String activityTag() { return TAG; }

    @Override
    protected int getLayout () {
        return R.layout.activity_login;
    }
}
