package com.dallarex.profilemanager.ui.home;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a list's entries off the UI thread and hands them to the list screen on the UI thread. By
 * default they come from the asset that the screen names, a JSON object whose "profile" array holds
 * one object per entry, each made by {@link #build(JSONObject)}.
 */
public class LoadJSONThread extends Thread
{
	private static final String ENTRIES = "profile";

	protected final AbstractProfileListActivity ui;
	protected ArrayList<ProfileEntry> data;

	public LoadJSONThread(AbstractProfileListActivity ui)
	{
		this.ui = ui;
	}

	@Override
	public void run()
	{
		if (!loadData())
		{
			data = null;
		}
		ui.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ui.onDataLoaded(data);
			}
		});
	}

	/**
	 * Fills {@link #data}.
	 * 
	 * @return false when the entries could not be loaded.
	 */
	protected boolean loadData()
	{
		try
		{
			StringBuilder contents = new StringBuilder();
			BufferedReader in = new BufferedReader(new InputStreamReader(ui.getAssets().open(ui.getJSONConfigFileName())));
			String line;
			while ((line = in.readLine()) != null)
			{
				contents.append(line).append('\n');
			}
			in.close();

			JSONArray entries = new JSONObject(contents.toString()).getJSONArray(ENTRIES);
			data = new ArrayList<ProfileEntry>();
			for (int i = 0; i < entries.length(); i++)
			{
				data.add(build(entries.getJSONObject(i)));
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	protected ProfileEntry build(JSONObject json) throws JSONException
	{
		return new ProfileEntry(json);
	}
}
