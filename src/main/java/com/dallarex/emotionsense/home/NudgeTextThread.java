/*
 * Works out the one-line nudge for the home screen on a background thread and posts the result to
 * the UI thread. It builds a journey and a profile from JSON assets. The first message found wins,
 * in this order: an unlockable step, an incomplete profile survey, then a day countdown to the
 * next unlock. With no message, the label is hidden.
 */
package com.dallarex.emotionsense.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.constants.Assets;
import com.dallarex.emotionsense.list.journey.Journey;
import com.dallarex.emotionsense.list.journey.JourneyEntry;
import com.dallarex.emotionsense.list.profile.Profile;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NudgeTextThread extends Thread
{
	private final Activity activity;
	private final TextView nudgeText;

	public NudgeTextThread(Activity activity, TextView nudgeText)
	{
		this.activity = activity;
		this.nudgeText = nudgeText;
	}

	@Override
	public void run()
	{		
		// The label is hidden at the start, so if a JSONException ends the run early, no stale
		// message stays on screen.
		updateUI(null);
		try
		{
			// What can be unlocked?
			Journey journey = loadJourney();
			String message = getUnlockMessage(journey);

			// Or what profile is missing?
			if (message == null)
			{
				message = getProfileMessage();
			}

			// Or how long before the next feedback is unlocked?
			if (message == null)
			{
				message = getCountdownMessage(journey);
			}
			
			updateUI(message);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void updateUI(final String message)
	{
		// Views may only be changed on the UI thread, so every label update is posted through the
		// activity.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				if (message != null)
				{
					nudgeText.setVisibility(View.VISIBLE);
					nudgeText.setText(message);
				}
				else
				{
					nudgeText.setVisibility(View.GONE);
				}
			}
		});
	}

	private Journey loadJourney() throws JSONException
	{
		JSONArray journeySteps = loadData(Assets.JOURNEY_STRUCTURE);
		ArrayList<ProfileEntry> data = new ArrayList<ProfileEntry>();
		for (int i = 0; i < journeySteps.length(); i++)
		{
			// Each array element is parsed into a JourneyEntry but collected as a ProfileEntry,
			// which is the element type Journey takes.
			data.add(new JourneyEntry((JSONObject) journeySteps.get(i)));
		}
		return new Journey(data);
	}

	private String getUnlockMessage(Journey journey) throws JSONException
	{
		JourneyEntry entry = journey.nextStep();
		if (entry == null)
		{
			// All steps unlocked: once the current step's time is up,
			// switch to the survey of a random step.
			JourneyEntry current = journey.currentStep();
			// When every step is unlocked, the current survey is replaced once 168 hours have
			// passed since the current step's unlock. For example, 170 hours elapsed gives 168 −
			// 170 = −2 ≤ 0, so a random step's survey is chosen. Even so, the method still returns
			// null and no unlock message is shown.
			if (7 * 24 - (int) (journey.timeSincePreviousUnlock(current) / 3600000L) <= 0)
			{
				JourneyEntry randomEntry = journey.randomStep();
				UserPreferences.setCurrentESMSurvey(randomEntry.getESMFile());
			}
		}
		else
		{
			if (journey.canBeUnlocked(entry))
			{
				// A locked next step that can already be unlocked takes priority over every other
				// message.
				return "Click on 'Emotions' to unlock new feedback!";
			}
		}
		return null;
	}

	private String getCountdownMessage(Journey journey)
	{
		JourneyEntry entry = journey.nextStep();
		if (entry != null)
		{
			final String COUNTDOWN_MESSAGE_PRE = "You are ";
			final String COUNTDOWN_MESSAGE_POST = " from unlocking new feedback!";
			long elapsed = journey.timeSincePreviousUnlock(entry);
			// Integer division truncates. For example, elapsed = 216,000,000 ms (2.5 days) gives
			// 216,000,000 / 86,400,000 = 2, so 7 − 2 = 5 days.
			int daysLeft = 7 - (int) (elapsed / 86400000L);
			if (daysLeft > 0)
			{
				// The singular "day" is used only when exactly 1 day remains. For example, 6.5
				// days elapsed gives 7 − 6 = 1.
				if (daysLeft == 1)
				{
					return COUNTDOWN_MESSAGE_PRE + daysLeft + " day" + COUNTDOWN_MESSAGE_POST;
				}
				return COUNTDOWN_MESSAGE_PRE + daysLeft + " days" + COUNTDOWN_MESSAGE_POST;
			}
			else
			{
				int hoursLeft = 7 * 24 - (int) (elapsed / 3600000L);
				if (hoursLeft > 0)
				{
					if (hoursLeft == 1)
					{
						return COUNTDOWN_MESSAGE_PRE + hoursLeft + " hour" + COUNTDOWN_MESSAGE_POST;
					}
					return COUNTDOWN_MESSAGE_PRE + hoursLeft + " hours" + COUNTDOWN_MESSAGE_POST;
				}
			}
		}
		return null;
	}

	private String getProfileMessage() throws JSONException
	{
		final String PROFILE_MESSAGE = "Click on 'Profile' to complete a ";
		JSONArray profile = loadData(Assets.PROFILE);
		ArrayList<ProfileEntry> data = new ArrayList<ProfileEntry>();
		for (int i = 0; i < profile.length(); i++)
		{
			data.add(new ProfileEntry((JSONObject) profile.get(i)));
		}
		Profile profileList = new Profile(data);
		ProfileEntry entry = profileList.nextSurvey();
		if (entry != null)
		{
			return PROFILE_MESSAGE + entry.getDisplayText() + " survey!";
		}
		return null;
	}

	protected JSONArray loadData(String fileName)
	{
		JSONArray jsonArray = null;
		try
		{
			JSONObject jsonObj = new JSONObject(loadFileContents(fileName));
			// Both the journey and the profile assets are read through the "profile" key. On any
			// read or parse failure the method returns null instead of throwing.
			jsonArray = jsonObj.getJSONArray("profile");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return jsonArray;
	}

	public String loadFileContents(final String fileName) throws Exception
	{
		// The application context is used rather than the activity, so asset access does not
		// depend on the activity.
		final Context context = EmotionSenseApplication.getContext();
		final StringBuffer fileContents = new StringBuffer();

		final BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
		String line;

		while ((line = in.readLine()) != null)
		{
			// readLine removes line terminators, so the lines are joined with no separator between
			// them.
			fileContents.append(line);
		}
		in.close();
		return fileContents.toString();
	}
}
