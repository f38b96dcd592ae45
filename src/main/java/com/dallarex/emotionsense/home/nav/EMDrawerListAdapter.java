package com.dallarex.emotionsense.home.nav;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braleren.surveymanager.nav.NavigationDrawerListAdapter;
import com.dallarex.emotionsense.R;

/**
 * Supplies the navigation drawer's rows, one per entry of the R.array.drawer_items string array,
 * each inflated from R.layout.list_item_drawer with its label drawn in the row's R.id.title text
 * view.
 */
public class EMDrawerListAdapter extends NavigationDrawerListAdapter
{
	public EMDrawerListAdapter(Context context)
	{
		super(	context, 
				context.getResources().getStringArray(R.array.drawer_items), 
				R.layout.list_item_drawer);
	}
	
	@Override
	protected TextView getTextView(View row)
	{
		return (TextView) row.findViewById(R.id.title);
	}
}
