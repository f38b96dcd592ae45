/*
 * Dialog preference for picking a time of day, held as minutes past midnight. Subclasses supply
 * the stored value, layout, picker lookup, a consistency check and where the value is saved. The
 * value is loaded in onSetInitialValue and split into hour and minute when the dialog view is
 * bound. On a confirmed close it is recombined, checked, saved and logged.
 */
package com.talmetro.prefs.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.talmetro.data.Interactions;
import com.talmetro.transfer.FileDataLogger;

public abstract class AbstractTimePreference extends DialogPreference {

	/**
	 * Minutes past midnight; for example, 605 shows as 10:05 in the summary.
	 */
	private int minuteOfDay;
	private TimePicker timePicker;

	protected abstract int getInitialValue();
	protected abstract String getType();
	protected abstract boolean isConsistent(int minuteOfDay);
	protected abstract String getInconsistentMessage();
	protected abstract int getLayout();
	protected abstract TimePicker getTimePicker(View view);
	protected abstract void notifyUpdated();
	protected abstract void notifyFailed(String message);

	public AbstractTimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);        
		setDialogLayoutResource(getLayout());
	} 

	@Override
	protected void onBindDialogView(View v) {    
		super.onBindDialogView(v);
		timePicker = getTimePicker(v); 
		// 605 splits into hour 605 / 60 = 10 and minute 605 % 60 = 5.
		timePicker.setCurrentHour(minuteOfDay / 60);
		timePicker.setCurrentMinute(minuteOfDay % 60);
	}   

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// Relies on timePicker having been set in onBindDialogView. The time is read even on
		// cancel but used only when the dialog is confirmed.
		int minuteOfDay = timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute();

		if (positiveResult) {
			// Only a confirmed, consistent time is kept, persisted and logged. Otherwise the
			// value stays unchanged and the subclass reports the message.
			if (isConsistent(minuteOfDay)) {
				this.minuteOfDay = minuteOfDay;
				persistInt(minuteOfDay);
				FileDataLogger.getInstance(getContext()).logInteraction(Interactions.APP_USAGE, Interactions.PREFERENCE_CHANGED, getType() +":"+ minuteOfDay);
				notifyUpdated();
			} else {
				notifyFailed(this.getInconsistentMessage());
			}
		}
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);

		minuteOfDay = getInitialValue();
		this.setSummary(this.getValue());
	}

	private String format(int time) {
		// Pads single digits, so 5 becomes "05" and the summary reads like 08:05.
		return time < 10 ? "0"+time : ""+time;
	}

	public String getValue() {
		int hour = minuteOfDay / 60;
		int minute = minuteOfDay % 60;
		return this.format(hour) +":"+ this.format(minute);
	}
}
