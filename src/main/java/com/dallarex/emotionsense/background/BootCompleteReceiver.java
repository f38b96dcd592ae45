package com.dallarex.emotionsense.background;

import android.content.Context;
import android.content.Intent;

import com.dallarex.emotionsense.old.VersionPreferences;
import com.dallarex.emotionsense.preferences.UserPreferences;

public class BootCompleteReceiver extends com.talmetro.receive.BootCompleteReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // enableTalmeTro runs for every boot broadcast, even before consent; the inherited boot
        // handling waits for consent.
        VersionPreferences.enableTalmeTro(context);
        if (UserPreferences.hasGivenConsent())
        {
            super.onReceive(context, intent);
        }
    }
}
