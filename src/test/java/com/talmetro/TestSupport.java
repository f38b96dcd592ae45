/*
 * Shared helpers for the Robolectric tests: setUp must run at the start of each test's @Before and
 * tearDown in @After, which puts the default time zone back. The remaining methods read back what
 * the app did, nextStartedService by polling for a service started from a background thread and
 * interactions by parsing the logger's files line by line as JSON. writeFile places a file in the
 * app's private storage.
 */
package com.talmetro;

import android.app.Application;
import android.content.Intent;

import com.talmetro.service.JSONFileLoader;
import com.talmetro.service.WakeLockService;
import com.talmetro.transfer.DataConfiguration;
import com.talmetro.transfer.FileDataLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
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
	/**
	 * Captured when the class loads, before any setUp replaces the default, so tearDown restores
	 * the zone the JVM started with.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();

	static Application setUp(int localHour) throws Exception
	{
		for (Class<?> c : new Class<?>[] { Sensing.class, Notifications.class, FileDataLogger.class, WakeLockService.class })
		{
			for (Field f : c.getDeclaredFields())
			{
				// Only static, non-final reference fields are cleared: Field.set(null, null) is
				// rejected for primitive fields and for static final ones. Once cleared, each
				// getInstance builds a new instance on the new application.
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
						&& !java.lang.reflect.Modifier.isFinal(f.getModifiers()))
				{
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// Async tasks now run on the calling thread, so their effects are visible as soon as the
		// call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Milliseconds to add to UTC now to reach localHour. Java's % keeps the sign, hence the +
		// DAY and second % DAY to land in [0, DAY); e.g. localHour 1 at 23:00 UTC gives 1h - 23h =
		// -22h, then +24h = 2h.
		long offset = ((localHour * 3600000L - System.currentTimeMillis() % DAY) % DAY + DAY) % DAY;
		// Offsets over half a day are folded to negative ones so the zone stays within ±12 hours:
		// 2h stays +2h, 20h becomes -4h, both reaching the same local hour.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Test"));
		return RuntimeEnvironment.getApplication();
	}

	static void tearDown()
	{
		TimeZone.setDefault(ZONE);
	}

	static void writeFile(Application app, String name, String text) throws Exception
	{
		// Mode 0 is MODE_PRIVATE, which replaces any earlier file of that name.
		try (FileOutputStream out = app.openFileOutput(name, 0))
		{
			out.write(text.getBytes("UTF-8"));
		}
	}

	/** Waits for a service that a background thread starts. */
	static Intent nextStartedService(Application app) throws InterruptedException
	{
		// About two seconds in all (100 tries, 20 ms apart); null when no service was started in
		// that time. Each intent returned is taken out of the shadow's queue.
		for (int i = 0; i < 100; i++)
		{
			Intent intent = shadowOf(app).getNextStartedService();
			if (intent != null)
				return intent;
			Thread.sleep(20);
		}
		return null;
	}

	/** The interactions in the logger's files, as "type/action". */
	static List<String> interactions(Application app) throws Exception
	{
		List<String> found = new ArrayList<String>();
		// The directory is read from the logger's own configuration file, so the tests follow
		// whatever it names.
		String directory = new DataConfiguration(new JSONFileLoader().loadFileContents(app, FileDataLogger.CONFIG_FILE)).getLocalDirectory();
		File[] files = new File(app.getFilesDir(), directory).listFiles();
		// listFiles gives null when the directory does not exist; that counts as no interactions.
		for (File file : files == null ? new File[0] : files)
		{
			try (BufferedReader in = new BufferedReader(new FileReader(file)))
			{
				for (String line; (line = in.readLine()) != null;)
				{
					JSONObject entry = new JSONObject(line);
					// Lines without an "action" key are skipped.
					if (entry.has("action"))
						found.add(entry.getString("interaction_type") + "/" + entry.getString("action"));
				}
			}
		}
		return found;
	}
}
