/*
 * Array adapter over the distribution's values that fills each row through the subclass's view
 * getters.
 */
package com.dallarex.profilemanager.ui.distribution;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallarex.profilemanager.data.FrequencyDistribution;

/**
 * One row per value of a distribution, most frequent first: the value, its share of all the
 * recorded values as a whole percentage, and that share as a bar.
 */
public abstract class AbstractDistributionListAdapter extends ArrayAdapter<String>
{
	private final FrequencyDistribution distribution;
	private final int layout;

	public AbstractDistributionListAdapter(Context context, FrequencyDistribution distribution, int layout)
	{
		// The item list is the copy from getValues, so positions follow the distribution's order.
		super(context, layout, distribution.getValues());
		this.distribution = distribution;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if (row == null)
		{
			// A recycled row is refilled; a new one is inflated without a parent.
			row = View.inflate(getContext(), layout, null);
		}
		String value = getItem(position);
		// Float division avoids integer truncation. Counts 1, 1 and 1 give 33% each, so the shares
		// can sum to 99. If every count is 0, 0/0 is NaN and Math.round yields 0.
		int percentage = Math.round(100f * distribution.getCount(value) / distribution.getTotal());
		getEntryText(row).setText(value);
		getPercentageText(row).setText(percentage + "%");
		ProgressBar bar = getEntryProgressBar(row);
		if (bar != null)
		{
			bar.setMax(100);
			bar.setProgress(percentage);
		}
		return row;
	}

	protected abstract TextView getEntryText(View row);

	protected abstract TextView getPercentageText(View row);

	/**
	 * @return the row's bar, or null for none.
	 */
	protected abstract ProgressBar getEntryProgressBar(View row);
}
