package com.talmetro;

import android.app.Application;
import android.content.Intent;

import com.talmetro.service.WakeLockService;
import com.talmetro.transfer.FileDataLogger;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's singletons are dropped between tests (each test gets a new
 * application), async tasks run in place, and the clock reads a fixed hour of the local day.
 */
final class TestSupport
{
	private static final long DAY = 24 * 3600000L;
	private static final TimeZone ZONE = TimeZone.getDefault();

	static Application setUp(int localHour) throws Exception
	{
		for (Class<?> c : new Class<?>[] { Sensing.class, Notifications.class, FileDataLogger.class, WakeLockService.class })
		{
			for (Field f : c.getDeclaredFields())
			{
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
						&& !java.lang.reflect.Modifier.isFinal(f.getModifiers()))
				{
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		long offset = ((localHour * 3600000L - System.currentTimeMillis() % DAY) % DAY + DAY) % DAY;
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Test"));
		return RuntimeEnvironment.getApplication();
	}

	static void tearDown()
	{
		TimeZone.setDefault(ZONE);
	}

	static void writeFile(Application app, String name, String text) throws Exception
	{
		try (FileOutputStream out = app.openFileOutput(name, 0))
		{
			out.write(text.getBytes("UTF-8"));
		}
	}

	/** Waits for a service that a background thread starts. */
	static Intent nextStartedService(Application app) throws InterruptedException
	{
		for (int i = 0; i < 100; i++)
		{
			Intent intent = shadowOf(app).getNextStartedService();
			if (intent != null)
				return intent;
			Thread.sleep(20);
		}
		return null;
	}
}
