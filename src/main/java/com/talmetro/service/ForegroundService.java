/*
 * Base service that asks to be recreated after being killed. On API levels up to Jelly Bean it
 * also runs in the foreground, with a persistent notification that opens the subclass's main
 * activity. onBind returns null, so the service can only be started, not bound.
 */
package com.talmetro.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public abstract class ForegroundService extends Service {
    /**
     * Fixed id for the single foreground notification this service posts.
     */
    private final static int PERSISTENT_NOTIFICATION_ID = 21102608;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        int sdkVersion = Build.VERSION.SDK_INT;
        Log.d("X-Sense", "Current sdkVersion=" + sdkVersion);
        
        // Newer API levels skip the foreground notification; onDestroy checks the same condition,
        // so stopForeground is called only where startForeground was.
        if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN) {
	        startNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        int sdkVersion = Build.VERSION.SDK_INT;
        Log.d("X-Sense", "Current sdkVersion=" + sdkVersion);
        
        if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN) {
	        stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY makes the system recreate the service after killing it, and then
        // onStartCommand may receive a null intent.
        return START_STICKY;
    }

    private void startNotification() {
    	NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(0);
        builder.setContentTitle("");
        builder.setContentText("");
        
        Intent notificationIntent = new Intent(this, getMainActivityClass());
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras
        // with this intent's.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        startForeground(PERSISTENT_NOTIFICATION_ID, builder.build());
    }

    protected abstract Class<? extends Activity> getMainActivityClass();
}
