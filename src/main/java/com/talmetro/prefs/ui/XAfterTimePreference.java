/*
 * Binds the time dialog to the do-not-disturb end bound in NotificationPreferences, reading and
 * writing it there. Only a time later than the start bound is accepted.
 */
package com.talmetro.prefs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.talmetro.prefs.NotificationPreferences;

public abstract class XAfterTimePreference extends AbstractTimePreference { 

    private static final String ERROR_MESSAGE =
        "Preference Not Updated!\n\nThe 'after' time needs to be later than the 'before' time.";
    
    public XAfterTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getType() {
        return "late";
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return getInitialValue();
    }

    @Override
    protected int getInitialValue() {
        return NotificationPreferences.getDoNotDisturbAfterMinutes(getContext());
    }

    @Override
    protected boolean isConsistent(int minuteOfDay) {
        // The comparison is strict: with the default start of 480, picking 480 (08:00) is rejected
        // and 481 is accepted.
        return minuteOfDay > NotificationPreferences.getDoNotDisturbBeforeMinutes(getContext());
    }

    @Override
    protected String getInconsistentMessage() {
        return ERROR_MESSAGE;
    }

    @Override
    protected boolean persistInt(int minuteOfDayValue) {
        // setDoNotDisturbAfterMinutes resets notifications only if the value changed; true is
        // returned regardless.
        NotificationPreferences.setDoNotDisturbAfterMinutes(getContext(), minuteOfDayValue);
        return true;
    }

    @Override
    protected int getPersistedInt(int minuteOfDay) {
        // Ignores the passed default and reads the stored end bound.
        return NotificationPreferences.getDoNotDisturbAfterMinutes(getContext());
    }
}
