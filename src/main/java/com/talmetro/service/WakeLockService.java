/*
 * Extends the foreground service so that only the first created instance is registered in a static
 * field. That instance holds a partial wake lock for its lifetime when the wake-lock permission is
 * granted. onDestroy releases the lock and clears the static field.
 */
package com.talmetro.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.util.Log;

public abstract class WakeLockService extends ForegroundService {
	private static final String WAKE_LOCK_PERMISSION = "android.permission.WAKE_LOCK";
	private static final Object lock = new Object();
    protected static WakeLockService service = null;
    protected boolean hasRun;
    
	private PowerManager.WakeLock wakeLock;
	
    @Override
    public void onCreate() {
        // The second check is made while holding the lock, after another thread may already have
        // set service. Instances that find it set skip all setup, including the parent's
        // foreground notification.
        if (service == null) {
            synchronized (lock) {
                if (service == null) {
                    super.onCreate();
                    service = this;
                    hasRun = false;
                    if (permissionGranted()) {
                    	// Keep the CPU running while the service is alive
            	        Log.d("X-Sense", "Acquiring wake lock.");
            	        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            	        // A partial wake lock keeps the CPU on while the screen may turn off; the
            	        // class name serves as its tag.
            	        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            	        wakeLock.acquire();
            		} else {
            			Log.d("X-Sense", "Wake lock permission missing.");
            		}
                }
            }
        }
    }

    private boolean permissionGranted() {
    	if (checkCallingOrSelfPermission(WAKE_LOCK_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
    		return true;
    	}
    	return false;
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // wakeLock is null when the permission was missing or this instance skipped setup, and
        // then nothing is released.
        if (wakeLock != null) {
        	Log.d("X-Sense", "Releasing wake lock."); 
            wakeLock.release();
        }
        
        service = null;
    }
}
