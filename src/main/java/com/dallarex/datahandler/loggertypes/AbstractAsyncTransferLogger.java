/*
 * Stores entries in time-sliced local files and uploads finished files from a background timer.
 * The constructor registers the directory through ESDataManager, so its reader looks in the same
 * place, and starts a daemon Timer that calls transferData. log and transferData share currentFile
 * and currentFileStart under the instance lock. log opens a new file once the current one has aged
 * out, and transferData retires an aged-out file so it can be uploaded.
 */
package com.dallarex.datahandler.loggertypes;

import android.content.Context;
import android.util.Log;

import com.dallarex.datahandler.ESDataManager;
import com.dallarex.datahandler.except.DataHandlerException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Appends entries, one JSON object a line, to a file in the local storage directory. A file takes
 * entries for getFileLifeMillis(); then it is finished and the next entry starts a new one. Every
 * getTransferAlarmLengthMillis() the finished files are posted, form-encoded, with the post
 * parameters, user_id, device_id and the file's lines as data; a file is deleted only when the
 * reply is getSuccessfulPostResponse().
 */
public abstract class AbstractAsyncTransferLogger extends AbstractDataLogger
{
	public static final String FILE_SUFFIX = ".log";
	public static final String USER_ID = "user_id";
	public static final String DEVICE_ID = "device_id";
	public static final String DATA = "data";

	private final File directory;
	/**
	 * The file taking entries now, or null when none has been started or transferData has retired
	 * it. Its name is currentFileStart plus FILE_SUFFIX.
	 */
	private File currentFile;
	private long currentFileStart;

	public AbstractAsyncTransferLogger(Context context) throws DataHandlerException
	{
		super(context);
		directory = ESDataManager.setStorageDirectory(context, getLocalStorageDirectoryName());
		if (!directory.isDirectory() && !directory.mkdirs())
		{
			throw new DataHandlerException("Cannot create " + directory);
		}
		// A period of zero or less schedules nothing; files then go up only when transferData is
		// called directly.
		long period = getTransferAlarmLengthMillis();
		if (period > 0)
		{
			new Timer("DataTransfer", true).schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					transferData();
				}
			}, period, period);
		}
	}

	@Override
	protected synchronized void log(JSONObject entry)
	{
		long now = System.currentTimeMillis();
		// Example: with a file life of 3600000 and a file begun at T, an entry at T+3599999 is
		// appended to it. An entry at T+3600000 starts a new file named by that time.
		if (currentFile == null || now - currentFileStart >= getFileLifeMillis())
		{
			currentFileStart = now;
			currentFile = new File(directory, now + FILE_SUFFIX);
		}
		try
		{
			// Opened in append mode and closed for each entry, so each line is written out before
			// log returns and no stream is held between calls.
			Writer writer = new OutputStreamWriter(new FileOutputStream(currentFile, true), "UTF-8");
			try
			{
				writer.write(entry.toString() + "\n");
			}
			finally
			{
				writer.close();
			}
		}
		catch (IOException e)
		{
			// A failed write drops the entry. This message is printed whether or not
			// shouldPrintLogMessages() is set.
			Log.d("DataLogger", "Entry not stored: " + e.getMessage());
		}
	}

	/**
	 * Posts every finished file; this is what the transfer alarm runs.
	 */
	public void transferData()
	{
		File[] files;
		synchronized (this)
		{
			// Retiring an aged-out file here lets it be posted in this same run, even if no new
			// entry has arrived to start its successor.
			if (currentFile != null && System.currentTimeMillis() - currentFileStart >= getFileLifeMillis())
			{
				currentFile = null;
			}
			files = directory.listFiles();
		}
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			// Posting runs outside the lock, so log is not held up by the network. A file whose
			// post fails or is refused stays for the next run.
			if (file.getName().endsWith(FILE_SUFFIX) && !file.equals(currentFile))
			{
				try
				{
					if (post(file))
					{
						file.delete();
					}
				}
				catch (IOException e)
				{
					if (shouldPrintLogMessages())
						Log.d("DataLogger", "Transfer failed: " + e.getMessage());
				}
			}
		}
	}

	private boolean post(File file) throws IOException
	{
		// Copies the subclass's map, so adding the three keys leaves that map unchanged. The added
		// keys override any parameter of the same name.
		HashMap<String, String> params = new HashMap<String, String>(getPostParameters());
		params.put(USER_ID, getUniqueUserId());
		params.put(DEVICE_ID, getDeviceId());
		params.put(DATA, new String(readAll(new FileInputStream(file)), "UTF-8"));
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet())
		{
			if (body.length() > 0)
				body.append('&');
			// A null value is sent as an empty string; parameter order follows HashMap iteration.
			String value = param.getValue() == null ? "" : param.getValue();
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(getDataPostURL()).openConnection();
		try
		{
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			try
			{
				out.write(body.toString().getBytes("UTF-8"));
			}
			finally
			{
				out.close();
			}
			// Any status other than 200 returns false and keeps the file, as does a 200 whose
			// trimmed body differs from the expected reply.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return false;
			}
			String reply = new String(readAll(connection.getInputStream()), "UTF-8");
			return reply.trim().equals(getSuccessfulPostResponse());
		}
		finally
		{
			connection.disconnect();
		}
	}

	/**
	 * Reads the stream to its end and always closes it, even when a read fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	protected abstract String getLocalStorageDirectoryName();

	protected abstract String getDataPostURL();

	protected abstract long getFileLifeMillis();

	protected abstract long getTransferAlarmLengthMillis();

	protected abstract String getUniqueUserId();

	protected abstract String getDeviceId();

	protected abstract String getSuccessfulPostResponse();

	protected abstract HashMap<String, String> getPostParameters();

	protected abstract boolean shouldPrintLogMessages();
}
