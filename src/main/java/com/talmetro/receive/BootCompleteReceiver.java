/*
 * Writes a system reboot interaction to the file data logger whenever this receiver gets a
 * broadcast past the login and sensing checks in TalmeTroReceiver.
 */
package com.talmetro.receive;

import android.content.Context;
import android.content.Intent;

import com.dallarex.datahandler.loggertypes.AbstractDataLogger;
import com.talmetro.data.Interactions;
import com.talmetro.transfer.FileDataLogger;

public class BootCompleteReceiver extends TalmeTroReceiver {

	public static final int ID = 65832067;

	@Override
	protected boolean processData(Context context, Intent intent) {
		AbstractDataLogger dataLogger = FileDataLogger.getInstance(context);
		// Always returns true, even when no logger instance exists, so the base class still logs
		// "Received".
		if (dataLogger != null)
			dataLogger.logInteraction(Interactions.SYSTEM, Interactions.REBOOT, null);
		return true;
	}

	@Override
	protected String getTag() {
		return "Boot Complete";
	}

}
