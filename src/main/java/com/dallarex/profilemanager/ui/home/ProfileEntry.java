package com.dallarex.profilemanager.ui.home;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a profile list: the text shown and its description (what a click opens or starts).
 * In a list file each entry is a JSON object with "id" (optional), "display_text" and "description".
 */
public class ProfileEntry
{
	private static final String ID = "id";
	private static final String DISPLAY_TEXT = "display_text";
	private static final String DESCRIPTION = "description";

	private final String id;
	private final String displayText;
	private final String description;

	public ProfileEntry(JSONObject json) throws JSONException
	{
		this(json.optString(ID, null), json.getString(DISPLAY_TEXT), json.getString(DESCRIPTION));
	}

	public ProfileEntry(String id, String displayText, String description)
	{
		this.id = id;
		this.displayText = displayText;
		this.description = description;
	}

	public String getDisplayText()
	{
		return displayText;
	}

	public String getDescription()
	{
		return description;
	}

	@Override
	public String toString()
	{
		return id != null ? id : displayText;
	}
}
