/*
 * Tests the feedback grid, which places stored momentary records by valence along x and shows one
 * chosen variable through dot colour. store writes records straight into DataStore. For a single
 * variable, open starts the activity and replaces the device's drawing surface, so each frame
 * lands on a canvas the test can read. dots reads that canvas and seek moves the time seek bar.
 * With several variables, the grid leaves the choice of one to the variable list.
 */
package com.dallarex.emotionsense.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braleren.surveymanager.surfaces.AffectGridSurface;
import com.dallarex.emotionsense.AppTestSupport;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.list.stats.VariableListActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedbackGridActivityTest
{
	private static final long DAY = 24L * 3600 * 1000;
	private FeedbackGridActivity activity;
	private Canvas canvas;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.setUp();
	}

	/** A momentary record as DataCollectorTask stores it: grid position, time and one variable. */
	private static void store(long age, int x, String variable, String value)
	{
		// age is milliseconds before now, so store(5 * DAY, ...) dates a record five days back.
		long time = System.currentTimeMillis() - age;
		HashMap<String, String> record = new HashMap<String, String>();
		// The grid position x is stored as valence and comes back as the dot's centre x, so 100
		// gives a dot at x 100.
		record.put("valence", x + ".0");
		record.put("arousal", "60.0");
		record.put("timestamp", String.valueOf(time));
		record.put("Time Of Day", "Morning");
		record.put(variable, value);
		DataStore.getInstance().addMomentaryFeedback(time, record);
	}

	/** Opens the grid and plays the device: a ready surface whose canvas is kept for reading. */
	private void open(String... variables) throws Exception
	{
		Intent intent = new Intent().putExtra(FeedbackGridActivity.VARIABLE_NAME, variables);
		activity = Robolectric.buildActivity(FeedbackGridActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		if (variables.length == 1)
		{
			// lockCanvas returns a fresh 700 by 300 canvas on every call and keeps it in canvas,
			// so only the latest frame is read. Every other SurfaceHolder method returns null.
			SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> method.getName().equals("lockCanvas")
							? (canvas = new Canvas(Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888))) : null);
			FeedbackRatingSurface surface = (FeedbackRatingSurface) activity.findViewById(R.id.surfaceView);
			// The surface reads its holder from a private field of AffectGridSurface, so the
			// holder is replaced there before surfaceCreated starts drawing.
			Field field = AffectGridSurface.class.getDeclaredField("surfaceHolder");
			field.setAccessible(true);
			field.set(surface, holder);
			surface.surfaceCreated(holder);
		}
	}

	/** The dots drawn last, as "x:colour" sorted. */
	private List<String> dots()
	{
		ShadowCanvas drawn = Shadow.extract(canvas);
		List<String> dots = new ArrayList<String>();
		for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++)
		{
			ShadowCanvas.CirclePaintHistoryEvent dot = drawn.getDrawnCircle(i);
			// Every record has the same arousal, so every dot must sit at y 60.
			assertEquals(60f, dot.centerY, 0f);
			// Masks off alpha so only the RGB part is compared. toHexString drops leading zeros.
			dots.add((int) dot.centerX + ":" + Integer.toHexString(dot.paint.getColor() & 0xFFFFFF));
		}
		// Sorted as strings, so the order in which dots are drawn doesn't matter.
		Collections.sort(dots);
		return dots;
	}

	private String seek(int days)
	{
		SeekBar bar = (SeekBar) activity.findViewById(R.id.timeSeekBar);
		// Calls the listener directly, as a user's drag would, then idles so the redraw and the
		// label update run.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, days, true);
		ShadowLooper.idleMainLooper();
		return ((TextView) activity.findViewById(R.id.timeInPastLabel)).getText().toString();
	}

	@Test
	public void numericValuesAreDotsLessEqualOrMoreThanTheirAverageWithLegend() throws Exception
	{
		store(3600000, 100, "Microphone", "2.0");
		store(3600000, 200, "Microphone", "4.0");
		store(3600000, 300, "Microphone", "0.0");
		store(3600000, 400, "Microphone", "3.0");
		store(3600000, 500, "Microphone", "-1.0");
		// A record for another variable, which the Microphone grid must not draw.
		store(3600000, 600, "Location", "Home");
		open("Microphone");

		assertEquals("Microphone", ((TextView) activity.findViewById(R.id.feedbackTitle)).getText().toString());
		// Only four dots are drawn. The record at x 500 with value -1.0 is absent, as is the
		// Location record.
		assertEquals(Arrays.asList("100:e53935", "200:43a047", "300:e53935", "400:fdd835"), dots());

		activity.findViewById(R.id.legend_button).performClick();
		AlertDialog legend = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.legend_button_text), shadowOf(legend).getTitle().toString());
		ListAdapter items = ((ListView) shadowOf(legend).getView()).getAdapter();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++)
		{
			labels.add(((TextView) items.getView(i, null, null).findViewById(R.id.entry_text)).getText().toString());
		}
		// The legend lists exactly these three relations to the average.
		assertTrue(labels.containsAll(Arrays.asList("Less than Average", "Average", "More than Average")));
		assertEquals(3, labels.size());
	}

	@Test
	public void seekBarChoosesTheDaysOfValuesEachWithItsOwnColour() throws Exception
	{
		store(3600000, 100, "Location", "Home");
		store(5 * DAY, 200, "Location", "Work");
		store(40 * DAY, 300, "Location", "Park");
		open("Location");
		// The default window shows the records from an hour and from five days ago, but not the
		// one from 40 days ago. Each distinct value gets its own colour.
		assertEquals(Arrays.asList("100:e53935", "200:fdd835"), dots());

		// Two days drops the five-day-old record.
		assertEquals("Last 2 days.", seek(2));
		assertEquals(Arrays.asList("100:e53935"), dots());
		// A progress of 60 shows all data and brings back the 40-day-old record. Colours follow
		// the set of values shown, so the five-day-old record's colour differs from the earlier
		// frame.
		assertEquals("All data.", seek(60));
		assertEquals(Arrays.asList("100:e53935", "200:43a047", "300:fdd835"), dots());
		// Progress 0 means the last 12 hours.
		assertEquals("Last 12 hours.", seek(0));
		assertEquals(Arrays.asList("100:e53935"), dots());
	}

	@Test
	public void severalVariablesArePickedFromTheVariableListFirst() throws Exception
	{
		open("Microphone", "Phone Screen");
		// With two variables, the grid finishes at once and starts the variable list instead.
		assertTrue(activity.isFinishing());
		Intent options = shadowOf(activity).getNextStartedActivity();
		VariableListActivity list = Robolectric.buildActivity(VariableListActivity.class, options).setup().get();
		// The list fills its adapter off the main thread. The loop polls for up to about 5
		// seconds, idling the looper so posted updates apply.
		for (int i = 0; i < 500 && list.getListView().getAdapter() == null; i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Phone Screen", ((TextView) list.getListView().getAdapter().getView(1, null, null)
				.findViewById(R.id.answerText)).getText().toString());
		shadowOf(list.getListView()).performItemClick(1);
		Intent grid = shadowOf(list).getNextStartedActivity();
		assertEquals(FeedbackGridActivity.class.getName(), grid.getComponent().getClassName());
		// The choice reopens the grid with only the chosen variable.
		assertArrayEquals(new String[] { "Phone Screen" }, grid.getStringArrayExtra(FeedbackGridActivity.VARIABLE_NAME));
	}
}
