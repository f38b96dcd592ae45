/*
 * Checks that the profile store reads events back by type and age in days, counts them, and adds
 * distribution values per name and value.
 */
package com.dallarex.profilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallarex.profilemanager.data.FrequencyDistribution;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileDataStoreTest
{
	/**
	 * One day in milliseconds.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void eventsAreReadBackByTypeAndAgeAndCounted() throws Exception
	{
		ProfileDataStore store = ProfileDataStore.getInstance(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		HashMap<String, String> record = new HashMap<String, String>();
		record.put("valence", "0.5");
		record.put("Location", "Home");
		// Two Emotions events, three days and one hour old, and one Survey event now; addEvent
		// takes either a map or a JSONObject.
		store.addEvent("Emotions", now - 3 * DAY, record);
		store.addEvent("Emotions", now - 3600 * 1000, new JSONObject("{\"valence\": \"0.9\"}"));
		store.addEvent("Survey", now, new HashMap<String, String>());

		// With no age limit both events return, the three-day-old one first.
		List<HashMap<String, String>> all = store.getEvents("Emotions", Integer.MAX_VALUE);
		assertEquals(record, all.get(0));
		assertEquals("0.9", all.get(1).get("valence"));
		assertEquals(2, all.size());
		// The second argument is an age in days: 2 keeps only the hour-old event, 0 still keeps
		// it, and 4 takes in the three-day-old one.
		assertEquals(1, store.getEvents("Emotions", 2).size());
		assertEquals(1, store.getEvents("Emotions", 0).size());
		assertEquals(2, store.getEvents("Emotions", 4).size());
		assertEquals(2, store.countEvents("Emotions"));
		assertEquals(1, store.countEvents("Survey"));
		assertEquals(0, store.countEvents("Notification"));
	}

	@Test
	public void distributionsAddUpPerValue()
	{
		ProfileDataStore store = ProfileDataStore.getInstance(RuntimeEnvironment.getApplication());
		// Home gets 1 then 2, so 3; Work 2; the Time Of Day entry is a separate distribution and
		// stays out of the Location total of 5.
		store.addToDistribution("Location", "Home", 1);
		store.addToDistribution("Location", "Work", 2);
		store.addToDistribution("Location", "Home", 2);
		store.addToDistribution("Time Of Day", "Home", 5);

		FrequencyDistribution distribution = store.getDistribution("Location");
		assertEquals(Arrays.asList("Home", "Work"), distribution.getValues());
		assertEquals(3, distribution.getCount("Home"));
		assertEquals(5, distribution.getTotal());
		// A name never added to gives an empty distribution.
		assertTrue(store.getDistribution("Microphone").isEmpty());
	}
}
