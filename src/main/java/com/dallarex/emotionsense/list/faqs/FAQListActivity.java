/*
 * The FAQ list screen. Its entries come from the Assets.FAQS JSON config and are shown through
 * FAQListAdapter. Tapping an entry opens InformationActivity with the question as the title and
 * its description as the body. Long presses get no listener.
 */
package com.dallarex.emotionsense.list.faqs;

import android.content.Intent;
import android.widget.AdapterView;

import com.dallarex.emotionsense.constants.Assets;
import com.dallarex.emotionsense.list.AbstractListActivity;
import com.dallarex.emotionsense.list.InformationActivity;
import com.dallarex.profilemanager.ui.home.AbstractProfileListAdapter;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.ArrayList;

public class FAQListActivity extends AbstractListActivity
{
	private static final String SCREEN_TITLE = "Frequently Asked Questions";

	@Override
	public String getJSONConfigFileName()
	{
		return Assets.FAQS;
	}

	@Override
	protected void onItemClicked(ProfileEntry rowData)
	{
		Intent intent = new Intent(this, InformationActivity.class);
		// The category heading is fixed and singular, while the screen title is plural.
		intent.putExtra(InformationActivity.CATEGORY_TITLE, "Frequently Asked Question");
		intent.putExtra(InformationActivity.FEEDBACK_TITLE, rowData.getDisplayText());
		intent.putExtra(InformationActivity.FEEDBACK_CONTENT, rowData.getDescription());
		startActivity(intent);
	}

	/**
	 * Replaces the base JSONListAdapter, so FAQ rows get the black, larger text and no view
	 * button.
	 */
	@Override
	protected AbstractProfileListAdapter getAdapter(ArrayList<ProfileEntry> data)
	{
		return new FAQListAdapter(this, data);
	}

	@Override
	protected String getScreenTitleValue()
	{
		return SCREEN_TITLE;
	}

	@Override
	public AdapterView.OnItemLongClickListener getOnItemLongClickListener(
			ArrayList<ProfileEntry> listData, boolean hasHeader)
	{
		return null;
	}
}
