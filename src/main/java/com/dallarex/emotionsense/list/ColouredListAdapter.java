/*
 * Extends the JSON list rows by colouring each entry's text green or red and optionally showing a
 * per-row view button. Subclasses decide the colour through isGreen and the button through
 * showViewButton. getView applies both after the parent has filled the row.
 */
package com.dallarex.emotionsense.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dallarex.emotionsense.R;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.List;

public abstract class ColouredListAdapter extends JSONListAdapter
{
	public ColouredListAdapter(Context context, List<ProfileEntry> data)
	{
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);
		
		ProfileEntry rowData = getItem(position);
		TextView entryText = getEntryText(row);
		entryText.setTextColor(getColor(isGreen(rowData)));

		// Row layouts without R.id.viewGridButton are allowed, so a null lookup simply skips the
		// button handling.
		Button viewButton = (Button) row.findViewById(R.id.viewGridButton);

		if (viewButton != null)
		{
			boolean isShown = showViewButton(rowData);
			// A hidden button uses GONE, so it takes no space. The state is set on every call
			// because recycled rows may still carry the previous row's state.
			viewButton.setVisibility(isShown ? View.VISIBLE : View.GONE);
			
			if (isShown)
			{
				// A null text keeps the button's existing label.
				String text = getShowButtonText(position, rowData);
				if (text != null)
				{
					viewButton.setText(text);
				}
			}
		}

		return row;
	}

	protected String getShowButtonText(int position, ProfileEntry rowData)
	{
		return null;
	}

	/**
	 * For example, isGreen true gives R.color.green and false gives R.color.red, both read from
	 * the context's resources.
	 */
	protected int getColor(boolean isGreen)
	{
		return isGreen ? getContext().getResources().getColor(R.color.green) : getContext().getResources().getColor(R.color.red); 
	}

	protected abstract boolean isGreen(ProfileEntry rowData);

	protected abstract boolean showViewButton(ProfileEntry rowData);
}
