/*
 * Styles FAQ rows. Text is always black at size 20 (scaled pixels), and the view button is never
 * shown. It reuses ColouredListAdapter's getView and then enlarges the text.
 */
package com.dallarex.emotionsense.list.faqs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallarex.emotionsense.list.ColouredListAdapter;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.List;

public class FAQListAdapter extends ColouredListAdapter
{

	public FAQListAdapter(Context context, List<ProfileEntry> data)
	{
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);

		TextView entryText = getEntryText(row);
		// Set on every call, after the parent has bound the row, so recycled rows also get the
		// size.
		entryText.setTextSize(20);

		return row;
	}

	@Override
	protected boolean showViewButton(ProfileEntry rowData)
	{
		return false;
	}

	@Override
	protected int getColor(boolean isGreen)
	{
		return getContext().getResources().getColor(android.R.color.black);
	}

	/**
	 * The result has no visible effect, because getColor above ignores its argument.
	 */
	@Override
	protected boolean isGreen(ProfileEntry rowData)
	{
		return true;
	}

}
