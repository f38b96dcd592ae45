/*
 * Wires a drawer list and an ActionBarDrawerToggle to the hosting activity, using the views,
 * adapter, icon and strings that a subclass supplies. Everything is set up in the constructor.
 * After that, the toggle's state depends on the activity forwarding its lifecycle and menu calls
 * to the three public methods.
 */
package com.braleren.surveymanager.nav;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A side drawer listing the items of {@link #getNavigationAdapter()}; a click closes the drawer and
 * calls {@link #selectItem(int)}. The action bar's home button opens and closes it. Build it once
 * the activity's content view (with the drawer layout and list) is set; the activity hands on
 * {@link #syncState()} (from onPostCreate), {@link #onConfigurationChanged(Configuration)} and
 * {@link #onOptionsItemSelected(MenuItem)}.
 */
public abstract class NavigationDrawer
{
	protected final Activity activity;
	private final ActionBarDrawerToggle toggle;

	/**
	 * The abstract getters run inside this constructor, before a subclass's own field
	 * initialisers, so they may rely only on the activity field and the activity's content view.
	 */
	public NavigationDrawer(Activity activity)
	{
		this.activity = activity;
		final ListView drawer = getDrawer();
		final DrawerLayout drawerLayout = getDrawerLayout();
		drawer.setAdapter(getNavigationAdapter());
		drawer.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The drawer closes first, so the selected screen appears behind a closing drawer.
				drawerLayout.closeDrawer(drawer);
				selectItem(position);
			}
		});

		// The two descriptions are string resources for accessibility, read out when the drawer
		// opens and closes.
		toggle = new ActionBarDrawerToggle(activity, drawerLayout, getNavigationDrawerIcon(),
				getOpenDrawerDescription(), getClosedDrawerDescription());
		// Registering the toggle as a drawer listener keeps the home icon in step when the drawer
		// is swiped open or shut.
		drawerLayout.addDrawerListener(toggle);
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null)
		{
			// Without these flags, the action bar shows no home button for the toggle to handle.
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	/**
	 * Brings the icon in line with whether the drawer is already open, for example after the
	 * activity is recreated.
	 */
	public void syncState()
	{
		toggle.syncState();
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		toggle.onConfigurationChanged(newConfig);
	}

	/**
	 * @return true when the item was the drawer's home button.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return toggle.onOptionsItemSelected(item);
	}

	protected abstract void selectItem(int position);

	protected abstract NavigationDrawerListAdapter getNavigationAdapter();

	protected abstract ListView getDrawer();

	protected abstract DrawerLayout getDrawerLayout();

	protected abstract int getNavigationDrawerIcon();

	protected abstract int getOpenDrawerDescription();

	protected abstract int getClosedDrawerDescription();
}
