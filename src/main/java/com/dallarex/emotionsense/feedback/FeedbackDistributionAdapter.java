/*
 * Binds the shared distribution list adapter to this app's list_item_distribution row. The base
 * class computes each value's percentage; these methods only find the row's value text, percentage
 * text and bar by id.
 */
package com.dallarex.emotionsense.feedback;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallarex.emotionsense.R;
import com.dallarex.profilemanager.data.FrequencyDistribution;
import com.dallarex.profilemanager.ui.distribution.AbstractDistributionListAdapter;

/**
 * Shows each value of a stored distribution in the list_item_distribution layout: the value, its
 * percentage and a bar of that percentage.
 */
public class FeedbackDistributionAdapter extends AbstractDistributionListAdapter
{
	public FeedbackDistributionAdapter(Context context, FrequencyDistribution distribution)
	{
		super(context, distribution, R.layout.list_item_distribution);
	}

	@Override
	protected TextView getEntryText(View row)
	{
		return (TextView) row.findViewById(R.id.entryText);
	}

	@Override
	protected TextView getPercentageText(View row)
	{
		return (TextView) row.findViewById(R.id.percentageText);
	}

	@Override
	protected ProgressBar getEntryProgressBar(View row)
	{
		// findViewById gives null if the layout lacks the bar, which the base adapter accepts.
		return (ProgressBar) row.findViewById(R.id.entryProgress);
	}
}
