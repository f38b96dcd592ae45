package com.dallarex.emotionsense.background;

import android.content.Context;
import android.content.Intent;

import com.dallarex.emotionsense.old.VersionPreferences;
import com.dallarex.emotionsense.preferences.UserPreferences;

/**
 * Receiver that enables TalmeTro first and passes each broadcast to the inherited receiver only
 * after consent.
 */
public class BatteryEventReceiver extends com.talmetro.receive.BatteryEventReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // enableTalmeTro runs on every broadcast; the inherited handling runs only once the user has
        // given consent.
        VersionPreferences.enableTalmeTro(context);
        if (UserPreferences.hasGivenConsent())
        {
            super.onReceive(context, intent);
        }
    }
}
