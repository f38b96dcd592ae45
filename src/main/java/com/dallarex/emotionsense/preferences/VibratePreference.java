/*
 * Binds the shared vibrate preference to this app, handing its XML attributes straight to the
 * superclass.
 */
package com.dallarex.emotionsense.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.talmetro.prefs.ui.XVibratePreference;

public class VibratePreference extends XVibratePreference
{

	public VibratePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	

}
