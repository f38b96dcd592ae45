/*
 * Colours and labels journey rows using a Journey built over the same entry list the adapter
 * shows, so row state follows the unlock times in preferences.
 */
package com.dallarex.emotionsense.list.journey;

import android.content.Context;

import com.dallarex.emotionsense.list.ColouredListAdapter;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.List;

public class JourneyListAdapter extends ColouredListAdapter 
{
	private final Journey journey;
	
	public JourneyListAdapter(Context context, List<ProfileEntry> entries) 
	{
		super(context, entries);
		journey = new Journey(entries);
	}

	@Override
	protected boolean isGreen(ProfileEntry entry) 
	{
		return journey.isUnlocked((JourneyEntry) entry);
	}

	@Override
	protected boolean showViewButton(ProfileEntry entry) 
	{
		JourneyEntry journeyEntry = (JourneyEntry) entry;
		// Compares by reference with the first item, so the first row always gets a button.
		final boolean showFirstEntry = (entry == getItem(0));
		return showFirstEntry || journey.isUnlocked(journeyEntry)
				|| journey.canBeUnlocked(journeyEntry);
	}

	@Override
	protected String getShowButtonText(final int position, final ProfileEntry entry) 
	{
		JourneyEntry journeyEntry = (JourneyEntry) entry;
		if (journey.isUnlocked(journeyEntry))
		{
			return "View";
		}
		else
		{
			return (position == 0 || journey.canBeUnlocked(journeyEntry)) ? "Unlock" : "View";
		}
	}
	
	public void reset()
	{
		// Clears every stored unlock time, then redraws so no row stays green.
		journey.lockAll();
		notifyDataSetChanged();
	}
	
	public Journey getJourney()
	{
		return journey;
	}
}
