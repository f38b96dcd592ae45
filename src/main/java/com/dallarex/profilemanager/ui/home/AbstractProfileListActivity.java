package com.dallarex.profilemanager.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A screen listing profile entries. It shows its title and a progress bar, loads the entries
 * ({@link #loadData()}, by default from {@link #getJSONConfigFileName()} through
 * {@link LoadJSONThread}), then fills the list through {@link #getAdapter(ArrayList)} below an
 * optional header. A click on an entry goes to {@link #onItemClicked(ProfileEntry)}, a long click to
 * the listener of {@link #getOnItemLongClickListener(ArrayList, boolean)}. No entries show the
 * no-data view, if any, and call {@link #onNoDataAvailable()}.
 */
public abstract class AbstractProfileListActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		TextView title = getScreenTitleView();
		if (title != null)
		{
			title.setText(getScreenTitleValue());
		}
		showLoading(true);
		loadData();
	}

	protected void loadData()
	{
		new LoadJSONThread(this).start();
	}

	/**
	 * Called on the UI thread with the loaded entries, or null when they could not be loaded.
	 */
	public void onDataLoaded(final ArrayList<ProfileEntry> data)
	{
		showLoading(false);
		if (data == null || data.isEmpty())
		{
			View noData = getNoDataView();
			if (noData != null)
			{
				noData.setVisibility(View.VISIBLE);
			}
			onNoDataAvailable();
			return;
		}

		ListView listView = getListView();
		View header = getListViewHeader();
		final boolean hasHeader = header != null;
		if (hasHeader && listView.getHeaderViewsCount() == 0)
		{
			listView.addHeaderView(header, null, false);
		}
		listView.setAdapter(getAdapter(data));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				onItemClicked(data.get(position - (hasHeader ? 1 : 0)));
			}
		});
		listView.setOnItemLongClickListener(getOnItemLongClickListener(data, hasHeader));
	}

	private void showLoading(boolean loading)
	{
		ProgressBar progress = getLoadingProgressBar();
		if (progress != null)
		{
			progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * By default a long click goes to {@link #onItemLongClicked(ProfileEntry)}.
	 */
	public AdapterView.OnItemLongClickListener getOnItemLongClickListener(final ArrayList<ProfileEntry> data,
			final boolean hasHeader)
	{
		return new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				onItemLongClicked(data.get(position - (hasHeader ? 1 : 0)));
				return true;
			}
		};
	}

	protected abstract int getLayoutId();

	public abstract String getJSONConfigFileName();

	protected abstract TextView getScreenTitleView();

	protected abstract String getScreenTitleValue();

	protected abstract ProgressBar getLoadingProgressBar();

	public abstract ListView getListView();

	public abstract View getListViewHeader();

	protected abstract View getNoDataView();

	protected abstract void onNoDataAvailable();

	protected abstract AbstractProfileListAdapter getAdapter(ArrayList<ProfileEntry> data);

	protected abstract void onItemClicked(ProfileEntry entry);

	protected abstract void onItemLongClicked(ProfileEntry entry);
}
