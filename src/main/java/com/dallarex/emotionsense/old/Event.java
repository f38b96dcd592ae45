/*
 * Immutable record of one row of the events table, holding its type code and two forms of the
 * time. Type codes 0, 1 and 2 mark a notification, a quick response and a long response; any other
 * value makes all three checks false.
 */
package com.dallarex.emotionsense.old;

public class Event
{
	private static final int NOTIFICATION = 0;
	private static final int RESPONSE_QUICK = 1;
	private static final int RESPONSE_LONG = 2;

	private final int type;
	private final long timestamp;
	private final String timeString;
	
	public Event(int eventType, long timestamp, String timeString)
	{
		this.type = eventType;
		this.timestamp = timestamp;
		this.timeString = timeString;
	}

	public boolean isNotification()
	{
		return (this.type == NOTIFICATION);
	}
	
	public boolean isShortSurveyResponse()
	{
		return (this.type == RESPONSE_QUICK);
	}
	
	public boolean isLongSurveyResponse()
	{
		return (this.type == RESPONSE_LONG);
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}
	
	public String getTimeString()
	{
		return timeString;
	}
}
