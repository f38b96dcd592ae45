/*
 * Reads and writes the start bound through NotificationPreferences instead of under the
 * preference's own key. A time is saved only if it is earlier than the end bound.
 */
package com.talmetro.prefs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.talmetro.prefs.NotificationPreferences;

/**
 * A time picker for storing the 'before' value for do not disturb in settings.
 */
public abstract class XBeforeTimePreference extends AbstractTimePreference {

    private static final String ERROR_MESSAGE =
        "Preference Not Updated!\n\nThe 'before' time needs to be earlier than the 'after' time.";
    
    public XBeforeTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return getInitialValue();
    }
    
    @Override
    protected String getType() {
        return "early";
    }

    @Override
    protected int getInitialValue() {
        return NotificationPreferences.getDoNotDisturbBeforeMinutes(getContext());
    }

    @Override
    protected boolean isConsistent(int minuteOfDay) {
        // The comparison is strict: with the default end of 1320 (22:00), picking 1320 is rejected
        // and 1319 is accepted.
        return minuteOfDay < NotificationPreferences.getDoNotDisturbAfterMinutes(getContext());
    }

    @Override
    protected String getInconsistentMessage() {
        return ERROR_MESSAGE;
    }

    @Override
    protected boolean persistInt(int minuteOfDayValue) {
        // Saving through setDoNotDisturbBeforeMinutes also cancels and reschedules notifications
        // when the value changed; true is returned regardless.
        NotificationPreferences.setDoNotDisturbBeforeMinutes(getContext(), minuteOfDayValue);
        return true;
    } 
}
