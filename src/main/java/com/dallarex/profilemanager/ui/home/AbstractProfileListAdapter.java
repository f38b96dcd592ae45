package com.dallarex.profilemanager.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per entry, inflated from the given layout, with the entry's display text in the view that
 * {@link #getEntryText(View)} finds.
 */
public abstract class AbstractProfileListAdapter extends ArrayAdapter<ProfileEntry>
{
	private final int layout;

	public AbstractProfileListAdapter(Context context, List<ProfileEntry> data, int layout)
	{
		super(context, layout, data);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if (row == null)
		{
			row = View.inflate(getContext(), layout, null);
		}
		getEntryText(row).setText(getItem(position).getDisplayText());
		return row;
	}

	protected abstract TextView getEntryText(View row);
}
