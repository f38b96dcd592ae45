/*
 * Plain adapter for JSON-driven profile lists. Each entry is bound into R.layout.list_item, and
 * the R.id.answerText view serves as the row's entry text for the base adapter and subclasses.
 */
package com.dallarex.emotionsense.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallarex.emotionsense.R;
import com.dallarex.profilemanager.ui.home.AbstractProfileListAdapter;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.List;

public class JSONListAdapter extends AbstractProfileListAdapter
{
	public JSONListAdapter(Context context, List<ProfileEntry> data)
	{
		super(context, data, R.layout.list_item);
	}

	@Override
	protected TextView getEntryText(View row)
	{
		return (TextView) row.findViewById(R.id.answerText);
	}
}
