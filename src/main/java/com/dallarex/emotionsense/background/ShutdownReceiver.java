package com.dallarex.emotionsense.background;

import android.content.Context;
import android.content.Intent;

import com.dallarex.emotionsense.old.VersionPreferences;
import com.dallarex.emotionsense.preferences.UserPreferences;

public class ShutdownReceiver extends com.talmetro.receive.ShutdownReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // enableTalmeTro runs even at shutdown; the inherited shutdown handling runs only after the
        // user has given consent.
        VersionPreferences.enableTalmeTro(context);
        if (UserPreferences.hasGivenConsent())
        {
            super.onReceive(context, intent);
        }
    }
}
