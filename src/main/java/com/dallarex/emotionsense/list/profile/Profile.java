/*
 * Picks the next profile survey to take from a list of entries, using user preferences to tell
 * answered surveys apart.
 */
package com.dallarex.emotionsense.list.profile;

import com.dallarex.emotionsense.preferences.UserPreferences;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.List;

public class Profile extends Thread
{
	private final List<ProfileEntry> entries;
	
	public Profile(List<ProfileEntry> entries)
	{
		this.entries = entries;
	}
	
	public ProfileEntry nextSurvey()
	{
		// Scans in list order, so the earliest unanswered entry wins; null means every survey is
		// answered or the list is empty.
		for (int i = 0; i < entries.size(); i++)
		{
			ProfileEntry entry = entries.get(i);
			String targetSurvey = entry.getDescription();
			if (!UserPreferences.hasRespondedToProfileSurvey(targetSurvey))
			{
				return entry;
			}
		}
		return null;
	}
}
