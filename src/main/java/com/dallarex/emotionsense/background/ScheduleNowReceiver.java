package com.dallarex.emotionsense.background;

import android.content.Context;
import android.content.Intent;

import com.dallarex.emotionsense.old.VersionPreferences;
import com.dallarex.emotionsense.preferences.UserPreferences;

public class ScheduleNowReceiver extends com.talmetro.receive.ScheduleNowReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // enableTalmeTro runs on every broadcast; the inherited scheduling runs only after the user
        // has given consent.
        VersionPreferences.enableTalmeTro(context);
        if (UserPreferences.hasGivenConsent())
        {
            super.onReceive(context, intent);
        }
    }
}
