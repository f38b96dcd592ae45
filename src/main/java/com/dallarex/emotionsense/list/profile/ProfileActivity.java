/*
 * Shows the profile surveys as a list and routes taps: an unanswered survey starts, an answered
 * one opens its saved score summary, and a long press on an answered one offers to redo it. Each
 * survey is keyed by the entry's description, which is both the preferences key and the string
 * handed to startSurvey. When a survey ends, surveyFinished marks it answered and refreshes the
 * adapter so the row's colour and view button update.
 */
package com.dallarex.emotionsense.list.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.braleren.surveymanager.data.score.SurveyFeedback;
import com.dallarex.emotionsense.constants.Assets;
import com.dallarex.emotionsense.dialog.AlertDialogFactory;
import com.dallarex.emotionsense.list.AbstractListActivity;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.profilemanager.ui.home.AbstractProfileListAdapter;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AbstractListActivity
{
	private static final String SCREEN_TITLE = "My Profile";

	private ProfileListAdapter adapter;
	
	@Override
	public String getJSONConfigFileName()
	{
		return Assets.PROFILE;
	}
	
	@Override
	protected AbstractProfileListAdapter getAdapter(ArrayList<ProfileEntry> data)
	{
		// Created on the first call and reused afterwards, so later data lists are ignored;
		// surveyFinished relies on this field to refresh the visible list.
		if (adapter == null)
		{
			adapter = new ProfileListAdapter(this, data);
		}
		return adapter;
	}

	@Override
	public View getListViewHeader()
	{
		return ProfileHeader.inflateHeader(this);
	}

	@Override
	protected void onItemClicked(final ProfileEntry entry)
	{
		String targetSurvey = entry.getDescription();
		if (!UserPreferences.hasRespondedToProfileSurvey(targetSurvey))
		{
			startSurvey(targetSurvey);
		}
		else
		{
			String surveyResult = UserPreferences.getProfileSurveyResult(targetSurvey);
			// An answered survey with no stored result opens nothing.
			if (surveyResult != null)
			{
				try
				{
					// The stored result is JSON text; parsing it back into SurveyFeedback lets it
					// travel to the summary screen as an intent extra under "feedback_result".
					SurveyFeedback feedback = new SurveyFeedback(new JSONObject(surveyResult));
					Intent intent = new Intent(this, SurveyScoreSummaryActivity.class);
					intent.putExtra("feedback_result", feedback);
					startActivity(intent);
				} catch (JSONException e)
				{
					e.printStackTrace();
					Toast.makeText(this, "Error loading survey results.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected String getScreenTitleValue()
	{
		return SCREEN_TITLE;
	}
	
	@Override
	protected void onItemLongClicked(ProfileEntry entry)
	{
		String targetSurvey = entry.getDescription();
		// Long press does nothing on unanswered surveys, since a plain tap already starts them.
		if (UserPreferences.hasRespondedToProfileSurvey(targetSurvey))
		{
    		String entryTitle = entry.getDisplayText();
    		AlertDialogFactory.showDoubleButtonAlert(this, entryTitle, "Complete again? Your previous results will be lost.", "Yes", "Cancel", getRedoProfileSurveyListener(targetSurvey));
    	}
	}
	
	private DialogInterface.OnClickListener getRedoProfileSurveyListener(final String targetSurvey)
	{
		return new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only the positive button restarts the survey; any other button does nothing
				// here.
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					startSurvey(targetSurvey);
				}
			}
		};
	}

	@Override
	protected void surveyFinished(String surveyFile)
	{
		UserPreferences.setRespondedToProfileSurvey(surveyFile, true);
		adapter.notifyDataSetChanged();
	}
}
