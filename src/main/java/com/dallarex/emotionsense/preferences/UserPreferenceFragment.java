/*
 * Shows the preference screen defined in R.xml.preferences through the superclass layout hook, and
 * paints its root view black each time the fragment resumes.
 */
package com.dallarex.emotionsense.preferences;

import android.graphics.Color;

import com.dallarex.emotionsense.R;
import com.talmetro.prefs.ui.XPreferenceFragment;

public class UserPreferenceFragment extends XPreferenceFragment
{

    public UserPreferenceFragment()
    {
        super();
    }
    
    @Override
    protected int getLayoutXML()
    {
        return R.xml.preferences;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        getView().setBackgroundColor(Color.BLACK);
    }
}
