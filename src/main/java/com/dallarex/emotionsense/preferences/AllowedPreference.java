/*
 * Binds the shared allowed preference to this app, passing the XML attributes through unchanged.
 */
package com.dallarex.emotionsense.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.talmetro.prefs.ui.XAllowedPreference;

public class AllowedPreference extends XAllowedPreference
{

	public AllowedPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

}
