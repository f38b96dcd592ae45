/*
 * Lists stats categories loaded from the stats asset and opens feedback for the tapped one. A
 * category with exactly one variable goes straight to the distribution screen; otherwise the user
 * first picks a variable in a VariableListActivity set to distribution mode.
 */
package com.dallarex.emotionsense.list.stats;

import android.content.Intent;
import android.widget.AdapterView;

import com.dallarex.emotionsense.constants.Assets;
import com.dallarex.emotionsense.feedback.FeedbackDistributionActivity;
import com.dallarex.emotionsense.list.AbstractListActivity;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.ArrayList;

public class StatsListActivity extends AbstractListActivity
{
	private static final String SCREEN_TITLE = "Options";
	
	@Override
	public String getJSONConfigFileName()
	{
		return Assets.STATS;
	}
	
	@Override
	protected void loadData()
	{
		new LoadStatsThread(this).start();
	}

	@Override
	public AdapterView.OnItemLongClickListener getOnItemLongClickListener(ArrayList<ProfileEntry> data, boolean hasHeader)
	{
		// No long-press listener is supplied for this list.
		return null;
	}

	@Override
	protected void onItemClicked(ProfileEntry entry)
	{
		StatsEntry stats = (StatsEntry) entry;
		Intent intent;
		// For example, a category whose feedback_variables holds a single name opens its
		// distribution directly, with message 0 as the description.
		if (stats.numberOfVariables() == 1)
		{
			intent = new Intent(this, FeedbackDistributionActivity.class);
			intent.putExtra(FeedbackDistributionActivity.VARIABLE_NAME, stats.getVariable(0));
			intent.putExtra(FeedbackDistributionActivity.VARIABLE_DESCRIPTION, stats.getMessage(0));
		}
		else
		{
			intent = new Intent(this, VariableListActivity.class);
			intent.putExtra(VariableListActivity.VARIABLES, stats.getVariables());
			intent.putExtra(VariableListActivity.MESSAGES, stats.getMessages());
			intent.putExtra(VariableListActivity.FEEDBACK_TYPE, VariableListActivity.FEEDBACK_TYPE_DISTRIBUTION);
		}
		startActivity(intent);
	}

	@Override
	protected String getScreenTitleValue()
	{
		return SCREEN_TITLE;
	}
}
