/*
 * Wires the home screen's side drawer to this app's views, icon and actions. The base class is
 * given the drawer list, its layout and an adapter that builds rows from R.array.drawer_items.
 * selectItem then turns a tapped position into an action on the home activity.
 */
package com.dallarex.emotionsense.home.nav;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.braleren.surveymanager.nav.NavigationDrawer;
import com.braleren.surveymanager.nav.NavigationDrawerListAdapter;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.home.AbstractHomeActivity;
import com.dallarex.emotionsense.list.faqs.FAQListActivity;

/**
 * Only accepts an AbstractHomeActivity, which is handed to the base class, so the cast in
 * selectItem holds for drawers built here.
 */
public class EMNavigationDrawer extends NavigationDrawer
{
	public EMNavigationDrawer(AbstractHomeActivity activity)
	{
		super(activity);
	}

	@Override
	protected void selectItem(int position)
	{
		AbstractHomeActivity homeActivity = (AbstractHomeActivity) activity;
		// Cases 0 to 3 are matched against the order of rows from R.array.drawer_items, so
		// reordering that array changes what each row does. Any other position does nothing.
		switch (position)
		{
		case 0:
			homeActivity.showSettings();
			break;
		case 1:
			// The FAQ screen is started as a plain activity, not through a home activity method
			// like the other rows.
			homeActivity.startActivity(new Intent(homeActivity, FAQListActivity.class));
			break;
		case 2:
			homeActivity.showContactOptions();
			break;
		case 3:
			homeActivity.logout();
			break;
		}
	}

	@Override
	protected NavigationDrawerListAdapter getNavigationAdapter()
	{
		return new EMDrawerListAdapter(activity);
	}

	@Override
	protected ListView getDrawer()
	{
		return (ListView) activity.findViewById(R.id.left_drawer);
	}

	@Override
	protected DrawerLayout getDrawerLayout()
	{
		return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
	}

	@Override
	protected int getNavigationDrawerIcon()
	{
		return R.drawable.ic_navigation_drawer;
	}

	@Override
	protected int getOpenDrawerDescription()
	{
		return 0;
	}

	@Override
	protected int getClosedDrawerDescription()
	{
		return 0;
	}
}
