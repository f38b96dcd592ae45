/*
 * Checks that FileDataLogger uploads a finished log file and deletes it only after the server's
 * success reply. setUp starts a StandInServer on the port of the remote URL in the logger's
 * configuration, so the app's posts reach it. The test then logs one interaction and calls
 * transferData three times: right away, after a reset of the singletons, and after a user id is
 * set. Only the last call must leave the directory empty and exactly one upload recorded.
 */
package com.talmetro;

import android.app.Application;

import com.dallarex.stubserver.StandInServer;
import com.talmetro.prefs.TalmeTroPreferences;
import com.talmetro.service.JSONFileLoader;
import com.talmetro.transfer.DataConfiguration;
import com.talmetro.transfer.FileDataLogger;

import java.io.File;
import java.net.URL;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadTest
{
	private Application app;
	private DataConfiguration config;
	private StandInServer server;

	@Before
	public void setUp() throws Exception
	{
		app = TestSupport.setUp(1);
		config = new DataConfiguration(new JSONFileLoader().loadFileContents(app, FileDataLogger.CONFIG_FILE));
		// The port is taken from the configured remote URL so the app's requests reach this server
		// without changing the configuration.
		server = new StandInServer(new URL(config.getRemoteURL()).getPort());
		server.start();
	}

	@After
	public void tearDown()
	{
		server.stop();
		TestSupport.tearDown();
	}

	private int filesKept()
	{
		return new File(app.getFilesDir(), config.getLocalDirectory()).list().length;
	}

	@Test
	public void finishedFilesAreUploadedAndRemovedOnlyAfterTheSuccessReply() throws Exception
	{
		// Sensing is enabled with a null user id, so the upload below first goes out without one.
		Sensing.getInstance(app).enable(null, "device");
		FileDataLogger.getInstance(app).logInteraction("System", "reboot", null);
		FileDataLogger.getInstance(app).transferData();
		// The file just written is still the current one, so it is kept and nothing is posted.
		assertEquals(1, filesKept());
		assertEquals(0, server.uploads.size());

		// after a restart the earlier file is finished; without a user id the server refuses it
		TestSupport.setUp(1);
		// The singletons were dropped by the setUp call above (its return value is ignored; app
		// still refers to the same application), so a new logger instance sees the earlier file as
		// finished.
		FileDataLogger.getInstance(app).transferData();
		assertEquals(1, filesKept());
		assertEquals(0, server.uploads.size());

		TalmeTroPreferences.setUserId(app, "user");
		FileDataLogger.getInstance(app).transferData();
		// The server accepts only uploads with every required field non-empty; once the user id is
		// set it replies with the success text and the logger deletes the file.
		assertEquals(0, filesKept());
		assertEquals(1, server.uploads.size());
		Map<String, String> upload = server.uploads.get(0);
		assertEquals(config.getPostParams().get("app"), upload.get("app"));
		assertEquals("user", upload.get("user_id"));
		assertEquals("device", upload.get("device_id"));
		// The data field carries the logged lines themselves, including the reboot interaction.
		assertTrue(upload.get("data").contains("\"reboot\""));
	}
}
