/*
 * Checkbox for vibration that reads and writes its state through NotificationPreferences rather
 * than under its own key.
 */
package com.talmetro.prefs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.talmetro.prefs.NotificationPreferences;

public class XVibratePreference extends CheckBoxPreference {

    public XVibratePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return NotificationPreferences.canVibrate(getContext());
    }
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Both arguments go unused; the stored value is shown, which is on when never set.
        this.setChecked(this.getPersistedBoolean(true));
    }
    
    @Override
    protected boolean persistBoolean(boolean value) {
        NotificationPreferences.setVibrate(getContext(), value);
        // Always reports success; the write itself happens in setVibrate.
        return true;
    }
    
    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        return NotificationPreferences.canVibrate(getContext());
    }
}
