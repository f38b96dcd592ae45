/*
 * Colours profile rows by survey state: a row is green once its survey, keyed by the entry
 * description, is marked answered, and it shows a view button only when a result is stored.
 */
package com.dallarex.emotionsense.list.profile;

import android.content.Context;

import com.dallarex.emotionsense.list.ColouredListAdapter;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.List;

public class ProfileListAdapter extends ColouredListAdapter
{
	public ProfileListAdapter(Context context, List<ProfileEntry> entries)
	{
		super(context, entries);
	}

	@Override
	protected boolean isGreen(ProfileEntry entry)
	{
		return UserPreferences.hasRespondedToProfileSurvey(entry.getDescription());
	}

	@Override
	protected boolean showViewButton(ProfileEntry entry)
	{
		return UserPreferences.getProfileSurveyResult(entry.getDescription()) != null;
	}
}
