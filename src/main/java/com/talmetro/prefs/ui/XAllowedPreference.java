/*
 * Checkbox for the notifications switch that keeps its state in NotificationPreferences rather
 * than under its own key. Each write is logged as an interaction.
 */
package com.talmetro.prefs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.talmetro.data.Interactions;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.transfer.FileDataLogger;

public class XAllowedPreference extends CheckBoxPreference {

    public XAllowedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return NotificationPreferences.notificationsEnabled(getContext());
    }
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Both arguments go unused; the checkbox shows the stored switch, which is false when
        // never set.
        this.setChecked(this.getPersistedBoolean(true));
    }
    
    @Override
    protected boolean persistBoolean(boolean value) {
        // setNotificationsEnabled schedules or cancels notifications only when the value actually
        // changes. The log entry below is written either way.
        NotificationPreferences.setNotificationsEnabled(getContext(), value);
        FileDataLogger.getInstance(getContext()).logInteraction(Interactions.APP_USAGE, Interactions.PREFERENCE_CHANGED, "allowed:"+ value);
        return true;
    }
    
    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        return NotificationPreferences.notificationsEnabled(getContext());
    }
}
