/*
 * Moves the rows of the old ESDatabase into DataStore on its own thread, events first and then
 * emotion responses; popping empties each old table.
 */
package com.dallarex.emotionsense.old;

import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.data.DataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VersionUpdateThread extends Thread {
	
	private DataStore newDatabase;
	private ESDatabase oldDatabase;
	
	public void run() {
		
		oldDatabase = new ESDatabase(EmotionSenseApplication.getContext());
		newDatabase = DataStore.getInstance();
		
		updateEvents();
		updateEmotions();
	}
	
	private void updateEvents() {
		ArrayList<Event> events = oldDatabase.popEvents();
		if (events == null || events.isEmpty()) return;

		for (Event event : events) {
			if (event.isNotification()) {
				newDatabase.logNotificationSent(event.getTimestamp());
			} else {
				// Quick and long survey responses, and any unknown type code, are all logged as
				// answered surveys.
				newDatabase.logSurveyAnswered(event.getTimestamp());
			}
		}
	}
	
	private void updateEmotions() {
		
		List<HashMap<String,String>> events = oldDatabase.popResponses();
		if (events == null || events.isEmpty()) return;
		
		for (HashMap<String,String> event : events) {
			// The timestamp may be missing or malformed.
			try {
				String timestamp = event.get("timestamp");				
				// The whole map is passed on as the feedback; Long.valueOf throws on a null or
				// non-numeric timestamp, which skips only that response.
				newDatabase.addMomentaryFeedback(Long.valueOf(timestamp), event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
}
