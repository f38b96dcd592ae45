package com.dallarex.emotionsense.constants;

import java.util.HashMap;

/**
 * Names of different types of sensing modalities available.
 * 
 */
public class Variables
{
    public static final String TIMESTAMP = "timestamp";

    /**
     * Keys stored in each grid response; FeedbackRatingSurface reads them as the x and y drawing
     * coordinates.
     */
    public static final String GRID_X_RATING = "valence";
    public static final String GRID_Y_RATING = "arousal";

    public static final String MICROPHONE = "Microphone";
    public static final String SMS_PATTERNS = "SMS Patterns";
    public static final String PHONE_SCREEN = "Phone Screen";
    public static final String ACCELEROMETER = "Accelerometer";
    public static final String CALL_PATTERNS = "Call Patterns";
    
    public static final String LOCATION = "Location";
    public static final String TIME_OF_DAY = "Time Of Day";
    
    /**
     * The starting time of the default time window (8AM).
     */
    public static final Integer DEFAULT_BEFORE_TIME = 480;

    /**
     * The end time of the default time window (10PM).
     */
    public static final Integer DEFAULT_AFTER_TIME = 1320;
    
    /**
     * The maximum number of notifications per day.
     */
    public static final Integer DEFAULT_CAP = 2;
    
    /**
     * Keys are the sensor-name constants above; a name needs an entry here to get a sensor ID.
     * LOCATION and TIME_OF_DAY have none. A new map is built on every call.
     */
    public static HashMap<String, Integer> getVariableSensorMapping()
    {
        HashMap<String, Integer> mapping = new HashMap<String, Integer>();
        mapping.put( SMS_PATTERNS , 5013 );
        mapping.put( ACCELEROMETER , 5001 );
        mapping.put( PHONE_SCREEN , 5008 );
        mapping.put( MICROPHONE , 5005 );
        mapping.put( CALL_PATTERNS , 5014 );
        return mapping;
    }
}
