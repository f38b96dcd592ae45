/*
 * An ArrayAdapter of drawer labels that inflates its own row layout and lets a subclass say which
 * text view in the row shows the label.
 */
package com.braleren.surveymanager.nav;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One row per drawer item, each inflated from the given layout with its label in the text view that
 * {@link #getTextView(View)} finds.
 */
public abstract class NavigationDrawerListAdapter extends ArrayAdapter<String>
{
	private final int layout;

	public NavigationDrawerListAdapter(Context context, String[] items, int layout)
	{
		// The layout is also handed to ArrayAdapter, but getView below does its own inflating.
		super(context, layout, items);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// A recycled row is reused as is; only a missing row is inflated, and either way its text
		// is reset for this position.
		if (row == null)
		{
			row = View.inflate(getContext(), layout, null);
		}
		getTextView(row).setText(getItem(position));
		return row;
	}

	protected abstract TextView getTextView(View row);
}
