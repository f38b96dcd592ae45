/*
 * Base for screens listing one stored distribution. onCreate sets the layout and title and shows
 * the loading bar. A plain thread then reads the distribution from ProfileDataStore and posts it
 * back with runOnUiThread. There, onDistributionLoaded either shows the no-data state or fills the
 * list.
 */
package com.dallarex.profilemanager.ui.distribution;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallarex.profilemanager.ProfileDataStore;
import com.dallarex.profilemanager.data.FrequencyDistribution;

/**
 * Lists the stored distribution of {@link #getDistributionVariableName()}, loaded off the UI thread
 * from the profile store while the progress bar shows. An empty one shows the no-data view, if any,
 * and calls {@link #onNoDataAvailable()}.
 */
public abstract class AbstractStoredDistributionActivity extends Activity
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

		// Read on the UI thread before the worker starts, so the worker only touches the store.
		final String variable = getDistributionVariableName();
		new Thread()
		{
			@Override
			public void run()
			{
				final FrequencyDistribution distribution = ProfileDataStore.getInstance(getApplicationContext())
						.getDistribution(variable);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						onDistributionLoaded(distribution);
					}
				});
			}
		}.start();
	}

	private void onDistributionLoaded(FrequencyDistribution distribution)
	{
		showLoading(false);
		// When the distribution is empty, the list gets no header or adapter.
		if (distribution.isEmpty())
		{
			View noData = getNoDataView();
			if (noData != null)
			{
				noData.setVisibility(View.VISIBLE);
			}
			onNoDataAvailable();
			return;
		}
		// getListView() must return a view here; only the title, progress bar, header and no-data
		// view may be null.
		ListView listView = getListView();
		View header = getListViewHeader();
		if (header != null)
		{
			// Added before setAdapter, which older ListView versions require; the false argument
			// keeps the header from being selected.
			listView.addHeaderView(header, null, false);
		}
		listView.setAdapter(getAdapter(distribution));
	}

	private void showLoading(boolean loading)
	{
		ProgressBar progress = getLoadingProgressBar();
		if (progress != null)
		{
			// GONE rather than INVISIBLE, so the bar gives its space back once loading ends; a
			// null bar is ignored.
			progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	protected abstract int getLayoutId();

	protected abstract TextView getScreenTitleView();

	protected abstract String getScreenTitleValue();

	protected abstract ProgressBar getLoadingProgressBar();

	public abstract ListView getListView();

	public abstract View getListViewHeader();

	protected abstract View getNoDataView();

	protected abstract String getDistributionVariableName();

	protected abstract void onNoDataAvailable();

	public abstract AbstractDistributionListAdapter getAdapter(FrequencyDistribution distribution);
}
