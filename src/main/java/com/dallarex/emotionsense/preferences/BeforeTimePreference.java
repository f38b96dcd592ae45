/*
 * Adapts the shared before-time preference to this app, using the same dialog_time layout and
 * timePicker1 id as AfterTimePreference, so a change to that layout affects both. Success shows a
 * long "Updated!" Toast, and failure shows the given message as a long Toast.
 */
package com.dallarex.emotionsense.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dallarex.emotionsense.R;
import com.talmetro.prefs.ui.XBeforeTimePreference;

public class BeforeTimePreference extends XBeforeTimePreference
{

    public BeforeTimePreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected int getLayout()
    {
        return R.layout.dialog_time;
    }

    @Override
    protected TimePicker getTimePicker(View rootView)
    {
        return (TimePicker) rootView.findViewById(R.id.timePicker1);
    }

    @Override
    protected void notifyUpdated()
    {
        Toast.makeText(getContext(), "Updated!", Toast.LENGTH_LONG).show(); 
        
    }

    @Override
    protected void notifyFailed(String exception)
    {
        Toast.makeText(getContext(), exception, Toast.LENGTH_LONG).show();
        
    }

}
