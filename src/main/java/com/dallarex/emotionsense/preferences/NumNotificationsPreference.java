/*
 * Adapts the shared notification-count preference to this app. It inflates the dialog_count
 * layout, finds the NumberPicker there by id, and confirms a successful update with a long
 * "Updated!" Toast. No failure handler is overridden here.
 */
package com.dallarex.emotionsense.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.dallarex.emotionsense.R;
import com.talmetro.prefs.ui.XNumberOfNotificationsPreference;

public class NumNotificationsPreference extends XNumberOfNotificationsPreference
{

    public NumNotificationsPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected NumberPicker getNumberPicker(View rootView)
    {
        return (NumberPicker) rootView.findViewById(R.id.numberPicker1);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.dialog_count;
    }

    @Override
    protected void notifyUpdated()
    {
        Toast.makeText(getContext(), "Updated!", Toast.LENGTH_LONG).show(); 
    }
   
}
