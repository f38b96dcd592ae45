/*
 * Lists the variables passed in through its starting intent and opens a feedback screen for the
 * tapped one, choosing the distribution or grid screen from the FEEDBACK_TYPE extra.
 */
package com.dallarex.emotionsense.list.stats;

import android.content.Intent;

import com.dallarex.emotionsense.feedback.FeedbackDistributionActivity;
import com.dallarex.emotionsense.feedback.FeedbackGridActivity;
import com.dallarex.emotionsense.list.AbstractListActivity;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

public class VariableListActivity extends AbstractListActivity
{
	public static final String VARIABLES = "Variables";
	public static final String MESSAGES = "Messages";
	public static final String FEEDBACK_TYPE = "FeedbackType";
	public static final String FEEDBACK_TYPE_DISTRIBUTION = "Distribution"; 
	public static final String FEEDBACK_TYPE_GRID = "Grid"; 
	
	private static final String SCREEN_TITLE = "Options";
	
	@Override
	protected void loadData()
	{
		Intent intent = getIntent();
		// Both arrays come from the intent; StatsListActivity fills them from the tapped
		// StatsEntry.
		String[] variables = intent.getStringArrayExtra(VARIABLES);
		String[] messages = intent.getStringArrayExtra(MESSAGES);
		new LoadOptionsThread(this, variables, messages).start();
	}

	@Override
	protected void onItemClicked(ProfileEntry entry)
	{
		Intent intent;
		// Any type other than FEEDBACK_TYPE_DISTRIBUTION, including FEEDBACK_TYPE_GRID, opens the
		// grid screen.
		if (getIntent().getStringExtra(FEEDBACK_TYPE).equals(FEEDBACK_TYPE_DISTRIBUTION))
		{
			intent = new Intent(this, FeedbackDistributionActivity.class);
			intent.putExtra(FeedbackDistributionActivity.VARIABLE_NAME, entry.getDisplayText());
			intent.putExtra(FeedbackDistributionActivity.VARIABLE_DESCRIPTION, entry.getDescription());
		}
		else
		{
			intent = new Intent(this, FeedbackGridActivity.class);
			// The grid extra is a string array, so the single variable is wrapped in a one-element
			// array.
			intent.putExtra(FeedbackGridActivity.VARIABLE_NAME, new String[]{entry.getDisplayText()});
		}
		startActivity(intent);
	}

	@Override
	public String getJSONConfigFileName()
	{
		// No config file name is given, since loadData builds the entries from the intent rather
		// than from an asset.
		return null;
	}
	
	@Override
	protected String getScreenTitleValue()
	{
		return SCREEN_TITLE;
	}
}
