/*
 * Runs a sensing cycle set up by the momentary sensor file and, when it finishes, may post one
 * survey notification. finishedSensing checks two gates in order: notifications must be enabled,
 * and the sent count must be below the cap of Variables.DEFAULT_CAP. When both pass, it stamps the
 * cycle time, fires the notification, raises the count and logs the send in DataStore. Otherwise
 * it just logs which gate held it back.
 */
package com.dallarex.emotionsense.background;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.constants.Variables;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.home.MainActivity;
import com.dallarex.emotionsense.home.NotificationResponseActivity;
import com.dallarex.emotionsense.list.journey.JourneyPreferences;
import com.talmetro.notifications.XNotification;
import com.talmetro.prefs.NotificationPreferences;
import com.talmetro.sense.FileConfiguredSensingService;

public class PreNotificationService extends FileConfiguredSensingService
{
    private static final String ID = "survey";

    public final static int NOTIFICATION_CODE = 420;
    private static final String MOMENTARY_SENSORS = "talmetro-sensors-m.json";

    private static final String NOTIFICATION_TITLE = "Emotion Sense";
    private static final String NOTIFICATION_TEXT = "How do you feel?";

    @Override
    public void finishedSensing()
    {
        if (NotificationPreferences.notificationsEnabled( this ))
        {
            if (NotificationPreferences.isBelowThreshold( this, Variables.DEFAULT_CAP ))
            {
                // The cycle time is set here only on the branch that actually posts a
                // notification.
                JourneyPreferences.setSensingCycleTime( System.currentTimeMillis() );

                XNotification notification = new XNotification( getApplicationContext(), ID, NOTIFICATION_CODE,
                        new Intent( this, NotificationResponseActivity.class ),
                        R.drawable.ic_stat_e, NOTIFICATION_TITLE, NOTIFICATION_TEXT );
                notification.fire();
                
                NotificationPreferences.incrementNotifications( this );
                DataStore.getInstance().logNotificationSent( System.currentTimeMillis() );            
            }
            else
            {
                Log.d( "X-Notify", "Can't notify: above daily threshold." );
            }
        }
        else
        {
            Log.d( "X-Notify", "Can't notify: notifications not enabled." );
        }

        // The inherited finishedSensing runs on every path, whether or not a notification was
        // sent.
        super.finishedSensing ();
    }

    @Override
    protected Class<? extends Activity> getMainActivityClass()
    {
        return MainActivity.class;
    }

    @Override
    protected String getConfigFileName()
    {
        return MOMENTARY_SENSORS;
    }
}
