package com.dallarex.emotionsense;

import android.app.Application;

import com.dallarex.datahandler.ESDataManager;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.profilemanager.ProfileDataStore;
import com.dallarex.sensormanager.ESSensorManager;
import com.dallarex.stubserver.StandInServer;
import com.talmetro.Notifications;
import com.talmetro.Sensing;
import com.talmetro.service.WakeLockService;
import com.talmetro.transfer.FileDataLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the app's tests share: the singletons that keep the first context they were given are
 * dropped (each test gets a new application), async tasks run in place, and the stand-in server
 * takes registrations at the address that the register URL setting names.
 */
public final class AppTestSupport
{
	/**
	 * Used by both the register URL and startServer, so the two always agree.
	 */
	public static final int PORT = 8766;

	public static Application setUp() throws Exception
	{
		for (Class<?> c : new Class<?>[] { Sensing.class, Notifications.class, FileDataLogger.class, WakeLockService.class,
				ESDataManager.class, ESSensorManager.class, ProfileDataStore.class, DataStore.class })
		{
			for (Field f : c.getDeclaredFields())
			{
				// Primitives are skipped because setting them to null throws
				// IllegalArgumentException. Finals are skipped because Field.set on a static final
				// field throws IllegalAccessException.
				if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers()))
				{
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		System.setProperty("emotionsense.register.url", "http://127.0.0.1:" + PORT + "/register");
		return RuntimeEnvironment.getApplication();
	}

	/** The stand-in server on the register URL's port; the caller stops it. */
	public static StandInServer startServer() throws Exception
	{
		StandInServer server = new StandInServer(PORT);
		server.start();
		return server;
	}
}
