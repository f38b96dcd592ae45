/*
 * Login screen built on the inherited user-login activity; the email address given to storeAccount
 * is saved as the user id through TalmeTroPreferences.
 */
package com.dallarex.emotionsense.survey.questions;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braleren.surveymanager.register.AbstractPostJSONTask;
import com.braleren.surveymanager.register.UserLoginActivity;
import com.dallarex.emotionsense.R;
import com.talmetro.prefs.TalmeTroPreferences;

public class LoginActivity extends UserLoginActivity {

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so the inherited setup comes first; then the submit
		// button is found by id and relabelled with the welcome string.
		Button button = (Button)findViewById(R.id.submit_button);
		button.setText(R.string.welcome);
	}

	@Override
	protected AbstractPostJSONTask getRegistrationTask()
	{
		// The screen supplies no registration task, answer field or question text view. Only the
		// layout, submit button and account storage are provided.
		return null;
	}

	@Override
	protected void storeAccount(String emailAddress)
	{
		TalmeTroPreferences.setUserId(getApplicationContext(), emailAddress);
	}

	@Override
	protected EditText getAnswerField()
	{
		return null;
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_login;
	}

	@Override
	protected Button getSubmitButton()
	{
		return (Button) findViewById(R.id.submit_button);
	}

	@Override
	protected TextView getQuestionTextView()
	{
		return null;
	}

}
