/*
 * Base for the app's broadcast receivers. onReceive reads the login and sensing preferences and
 * hands the intent to the subclass's processData only when both are on. The returned flag decides
 * whether a "Received" line is logged under the subclass's tag. Otherwise it logs that the
 * broadcast was ignored and why.
 */
package com.talmetro.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talmetro.prefs.TalmeTroPreferences;

public abstract class TalmeTroReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean isLoggedIn = TalmeTroPreferences.isLoggedIn(context);
        boolean isSensingEnabled = TalmeTroPreferences.sensingEnabled(context);

        // only process if we're logged in and sensing is enabled
        if (isLoggedIn && isSensingEnabled) {

            boolean ok = this.processData(context, intent);

            // A false result skips this line and nothing more; no retry or other handling follows.
            if (ok)
                Log.d("X-Sense", "Received: " + this.getTag() + ".");

        } else {
            Log.d("X-Sense", this.getTag() + " ignored (loggedIn=" + isLoggedIn + ", isSensing="
                    + isSensingEnabled + ").");
        }
    }

    protected abstract String getTag();

    protected abstract boolean processData(Context context, Intent intent);

}
