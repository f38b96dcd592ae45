/*
 * Records from the microphone for one sensing window and returns the peak amplitude of each
 * half-second interval as MicrophoneData. Audio goes to a temporary 3GP file in the cache
 * directory, which is deleted afterwards, so only the amplitude array is kept. sense() blocks for
 * the whole window.
 */
package com.dallarex.sensormanager.sensors.pull;

import android.content.Context;
import android.media.MediaRecorder;

import com.dallarex.sensormanager.ESException;
import com.dallarex.sensormanager.config.SensorConfig;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.data.pull.MicrophoneData;

import java.io.File;

/**
 * Records over the sensing window and keeps the maximum amplitude of each sample interval.
 */
public class MicrophoneSensor extends PullSensor
{
	private static final long SAMPLE_INTERVAL_MILLIS = 500L;

	public MicrophoneSensor(Context context)
	{
		super(context, 5005);
		sensorConfig.setParameter(SensorConfig.SENSE_WINDOW_LENGTH_MILLIS, 8000L);
	}

	@Override
	public SensorData sense() throws ESException
	{
		MicrophoneData data = new MicrophoneData(System.currentTimeMillis(), sensorConfig.copy());
		// One slot per 500 ms interval, at least one: the default 8000 ms window gives 16 slots,
		// and a 300 ms window gives 0, raised to 1.
		int[] amplitudes = new int[(int) Math.max(1,
				getLongConfig(SensorConfig.SENSE_WINDOW_LENGTH_MILLIS) / SAMPLE_INTERVAL_MILLIS)];
		File file = new File(context.getCacheDir(), "microphone.3gp");
		MediaRecorder recorder = new MediaRecorder();
		try
		{
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			for (int i = 0; i < amplitudes.length; i++)
			{
				Thread.sleep(SAMPLE_INTERVAL_MILLIS);
				// getMaxAmplitude reports the peak since its previous call, so each slot holds the
				// peak of the interval just slept.
				amplitudes[i] = recorder.getMaxAmplitude();
			}
			recorder.stop();
		}
		catch (Exception e)
		{
			// Any failure, including an interrupt during the sleep, becomes an ESException, and no
			// data is returned.
			throw new ESException("Microphone failed: " + e);
		}
		finally
		{
			// Runs on success and on failure, freeing the recorder and removing the audio file
			// either way.
			recorder.release();
			file.delete();
		}
		data.setAmplitudeArray(amplitudes);
		return data;
	}
}
