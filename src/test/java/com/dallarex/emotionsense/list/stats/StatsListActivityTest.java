/*
 * Checks the stats list and the screens it leads to, using four stored feedback records whose Time
 * Of Day values are Morning three times and Evening once. Each screen is built from the intent its
 * parent started and waited on until its list has an adapter or it has finished. Entry 0 leads
 * straight to a distribution, while entry 2 first lists variables.
 */
package com.dallarex.emotionsense.list.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarex.emotionsense.AppTestSupport;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.feedback.FeedbackDistributionActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatsListActivityTest
{
	private StatsListActivity stats;

	@Before
	public void open() throws Exception
	{
		AppTestSupport.setUp();
		// Three Morning values and one Evening give the 75% and 25% the first test expects. The
		// other fields are the same in every record.
		for (String timeOfDay : new String[] { "Morning", "Evening", "Morning", "Morning" })
		{
			HashMap<String, String> record = new HashMap<String, String>();
			record.put("valence", "10.0");
			record.put("arousal", "20.0");
			record.put("timestamp", String.valueOf(System.currentTimeMillis()));
			record.put("Time Of Day", timeOfDay);
			DataStore.getInstance().addMomentaryFeedback(System.currentTimeMillis(), record);
		}
		stats = (StatsListActivity) started(new Intent(), StatsListActivity.class);
	}

	/** Builds the activity as Android would and waits for its list, or for it to close. */
	private static Activity started(Intent intent, Class<? extends Activity> type) throws Exception
	{
		// Polls up to 500 times at 10 ms. Stopping on isFinishing as well lets a screen that
		// closes for lack of data return at once. The screen must have a listView, or getAdapter
		// throws.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		for (int i = 0; i < 500 && list.getAdapter() == null && !activity.isFinishing(); i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}

	private static Activity click(Activity screen, int position, Class<? extends Activity> expected) throws Exception
	{
		// The click must start a screen of the expected class, which is then built and waited on
		// like the first.
		shadowOf((ListView) screen.findViewById(R.id.listView)).performItemClick(position);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return started(intent, expected);
	}

	private static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Entry 0 opens one variable's distribution directly.
	 */
	@Test
	public void oneVariableEntryShowsTheShareOfEachStoredValue() throws Exception
	{
		Activity distribution = click(stats, 0, FeedbackDistributionActivity.class);
		assertEquals("Time Of Day", text(distribution.getWindow().getDecorView(), R.id.screen_title));
		assertEquals("How your answers spread over the times of day.", text(distribution.getWindow().getDecorView(), R.id.descriptionText));
		ListView list = (ListView) distribution.findViewById(R.id.listView);
		// Two distinct values give two rows, Morning first: 3 of 4 records is 75% and 1 of 4 is
		// 25%.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Morning", text(first, R.id.entryText));
		assertEquals("75%", text(first, R.id.percentageText));
		assertEquals("25%", text(list.getAdapter().getView(1, null, list), R.id.percentageText));
	}

	/**
	 * Entry 2 lists its variables, and position 1 is the microphone row, built here with no parent
	 * view.
	 */
	@Test
	public void severalVariableEntryListsThemAndOneWithoutDataCloses() throws Exception
	{
		Activity options = click(stats, 2, VariableListActivity.class);
		assertEquals("Microphone", text(((ListView) options.findViewById(R.id.listView)).getAdapter().getView(1, null, null), R.id.answerText));

		Activity distribution = click(options, 1, FeedbackDistributionActivity.class);
		assertEquals("How loud it was around you.", text(distribution.getWindow().getDecorView(), R.id.descriptionText));
		// No stored record carries this variable, so the screen still sets its description but
		// finishes with a toast.
		assertTrue(distribution.isFinishing());
		assertEquals("No data available! Keep completing surveys and responding to notifications.", ShadowToast.getTextOfLatestToast());
	}
}
