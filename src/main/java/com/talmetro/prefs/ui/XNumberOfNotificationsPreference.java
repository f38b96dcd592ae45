/*
 * Dialog for choosing how many random notifications to allow per day, stored through
 * NotificationPreferences; subclasses supply the layout, the picker lookup and the update
 * callback. The current count is read when the initial value is set and shown in the picker when
 * the dialog is bound. On a confirmed close it is stored, logged and shown as the summary.
 */
package com.talmetro.prefs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import com.talmetro.data.Interactions;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.transfer.FileDataLogger;

public abstract class XNumberOfNotificationsPreference extends DialogPreference {

    private NumberPicker numberPicker;
    private int numNotifications;

    public XNumberOfNotificationsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(getLayout());
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // 2 is the count used when none has been stored.
        return NotificationPreferences.getNumberOfRandomNotifications(getContext(), 2);
    }

    protected abstract int getLayout();
    protected abstract NumberPicker getNumberPicker(View view);
    protected abstract void notifyUpdated();

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);

        numberPicker = getNumberPicker(v);
        // The picker offers only 1 to 5, so any count saved through this dialog stays in that
        // range.
        numberPicker.setMaxValue(5);
        numberPicker.setMinValue(1);
        
        numberPicker.setValue(numNotifications);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) { 
        super.onDialogClosed(positiveResult);
        
        if (positiveResult) {
            // Only a confirmed close reads the picker; a cancel leaves the count and summary
            // unchanged.
            numNotifications = numberPicker.getValue();
            
            NotificationPreferences.setNumberOfRandomNotifications(getContext(), numNotifications);
            FileDataLogger.getInstance(getContext()).logInteraction(Interactions.APP_USAGE, Interactions.PREFERENCE_CHANGED, "numNotifications:"+ numNotifications);
            this.setSummary(""+numNotifications);
            
            notifyUpdated();
        }
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);

        numNotifications = NotificationPreferences.getNumberOfRandomNotifications(getContext(), 2);
        this.setSummary(""+numNotifications);
    }

}
