/*
 * Supplies the shared behaviour of the home screens: their layout, navigation drawer, nudge label,
 * main buttons, settings, contact options and logout. Subclasses decide what happens on creation
 * and resume, and which survey starts when. Each resume starts a new NudgeTextThread, which fills
 * the nudge label in the background. Survey control comes from the inherited surveyControl field
 * and the inherited startSurvey and surveyFinished methods.
 */
package com.dallarex.emotionsense.home;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braleren.surveymanager.nav.NavigationDrawer;
import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.EmotionSenseSurveyActivity;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.constants.Assets;
import com.dallarex.emotionsense.home.nav.EMNavigationDrawer;
import com.dallarex.emotionsense.list.journey.JourneyListActivity;
import com.dallarex.emotionsense.list.profile.ProfileActivity;
import com.dallarex.emotionsense.login.JoinActivity;
import com.dallarex.emotionsense.old.VersionPreferences;
import com.dallarex.emotionsense.preferences.UserPreferenceFragment;
import com.talmetro.prefs.TalmeTroPreferences;

public abstract class AbstractHomeActivity extends EmotionSenseSurveyActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after the superclass setup, so the activity is fully created before the preference
		// is switched on.
		VersionPreferences.enableTalmeTro(this);
	}
	
	@Override
	protected int getLayout()
	{
		return R.layout.activity_home;
	}

	@Override
	protected NavigationDrawer getNavigationDrawer()
	{
		return new EMNavigationDrawer(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// A new thread is started on every resume, so the nudge text reflects any unlocks or
		// profile surveys completed while the activity was paused.
		updateNudge();
	}
	
	private void updateNudge()
	{
		TextView nudgeText = (TextView) findViewById(R.id.nudgeLabel);
		NudgeTextThread thread = new NudgeTextThread(this, nudgeText);
		thread.start();
	}
	
	public void onStartSurveyButtonClicked(final View view)
	{
		startSurvey(Assets.EMOTION_LONG_FILE);
	}

	public void onProfileButtonClicked(final View view)
	{
		startActivity(new Intent(this, ProfileActivity.class));
	}

	public void onEmotionsButtonClicked(final View view)
	{
		startActivity(new Intent(this, JourneyListActivity.class));
	}
	
	@Override
	protected void surveyFinished()
	{
		super.surveyFinished();
		// The thank-you toast is skipped whenever the survey identifier contains the tutorial file
		// name, so finishing the tutorial shows no message.
		if (!surveyControl.getSurveyIdentifier().contains(Assets.TUTORIAL_GRID_FILE))
		{
			Toast.makeText(this, "Responses received, thank you!", Toast.LENGTH_LONG).show();
		}
	}
	
	public void showSettings()
	{
		FragmentManager mFragmentManager = this.getFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		PreferenceFragment mPrefsFragment = new UserPreferenceFragment();
		// Replacing android.R.id.content swaps out the whole activity content rather than one
		// container, and adding the transaction to the back stack lets Back restore the home
		// layout.
		mFragmentTransaction.replace(android.R.id.content, mPrefsFragment);
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commit();
	}

	public void showContactOptions()
	{
		final Resources resources = getResources();
		String[] options = resources.getStringArray(R.array.contact_options);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.contact);
		builder.setItems(options, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The index matches the order of the contact_options string array: 0 sends an
				// email, 1 opens the first link resource, and any other index opens the second.
				if (which == 0)
				{
					sendEmail();
				}
				else
				{
					String url;
					if (which == 1)
					{
						url = resources.getString(R.string.twitter_link);
					}
					else
					{
						url = resources.getString(R.string.facebook_link);
					}
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void sendEmail()
	{
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String aEmailList[] = { "feedback@app.example" };
		emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
		// The subject carries the app version, device model and SDK level so the report shows
		// which build and device it came from.
		String subjectLine = "[Emotion Sense " + EmotionSenseApplication.getVersion() + "] ";
		subjectLine += Build.MODEL + " " + Build.VERSION.SDK_INT;
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectLine);
		emailIntent.setType("text/plain");
		startActivity(emailIntent);
	}

	public void logout()
	{
		Toast.makeText(this, "Logging out...", Toast.LENGTH_LONG).show();
		// The logged-out flag is cleared before notifications and sensing are disabled and before
		// the join screen opens, so the check in MainActivity.onCreate sends the user back to
		// JoinActivity.
		TalmeTroPreferences.setLoggedIn(this, false);

		EmotionSenseApplication.getNotifications().disable();

		EmotionSenseApplication.getSensing().disable();

		startActivity(new Intent(this, JoinActivity.class));
		// Finishing removes this home screen from the back stack, so Back from the join screen
		// does not return to it.
		finish();
	}

}
