package com.dallarex.emotionsense.background;

import android.content.Context;
import android.content.Intent;

import com.dallarex.emotionsense.old.VersionPreferences;
import com.dallarex.emotionsense.preferences.UserPreferences;

public class WifiScanReceiver extends com.talmetro.receive.WifiScanReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // enableTalmeTro runs for every scan result; the inherited scan handling runs only after the
        // user has given consent.
        VersionPreferences.enableTalmeTro(context);
        if (UserPreferences.hasGivenConsent())
        {
            super.onReceive(context, intent);
        }
    }
}
