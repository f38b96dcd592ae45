/*
 * One shared front for the app's records. Survey answers, notification sends and emotion responses
 * go to ProfileDataStore as timed events under fixed names. Map-based emotion responses are also
 * logged as JSON to FileDataLogger and folded into per-variable distributions. Writers and
 * counters are synchronized on the single instance, so they don't interleave.
 */
package com.dallarex.emotionsense.data;

import android.content.Context;

import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.constants.DateConstants;
import com.dallarex.emotionsense.constants.Variables;
import com.dallarex.profilemanager.ProfileDataStore;
import com.talmetro.transfer.FileDataLogger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStore
{
    private static final String EMOTIONS = "Emotions";
    private static final String SURVEY_ANSWERED = "Survey";
    private static final String NOTIFICATIONS = "Notification";
    private static final String DATABASE_WRITE = "DatabaseWrite";
    private static final String TIME_STRING = "timeString";

    private static DataStore instance;
    private final ProfileDataStore database;
    private final FileDataLogger logger;

    /**
     * Created lazily on the first call, using the application context from
     * EmotionSenseApplication.
     */
    public static DataStore getInstance()
    {
        if (instance == null)
        {
            instance = new DataStore();
        }
        return instance;
    }

    private DataStore()
    {
        Context context = EmotionSenseApplication.getContext();
        database = ProfileDataStore.getInstance( context );
        logger = FileDataLogger.getInstance( context );
    }

    public List<HashMap<String, String>> getResponses(int daysInPast)
    {
        return database.getEvents( EMOTIONS, daysInPast );
    }

    /**
     * Builds the extra data stored with survey and notification events: a single timeString entry
     * in the pretty format HH:mm:ss, dd-MM-yyyy.
     */
    private HashMap<String, String> getMap(long timeInMillis)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( timeInMillis );
        HashMap<String, String> map = new HashMap<String, String>();
        map.put( TIME_STRING , DateConstants.prettyFormatter.format( calendar.getTime() ) );
        return map;
    }

    public synchronized void logSurveyAnswered(long timeInMillis)
    {
        database.addEvent( SURVEY_ANSWERED, timeInMillis, getMap( timeInMillis ) );
    }

    public synchronized void logNotificationSent(long timeInMillis)
    {
        database.addEvent( NOTIFICATIONS, timeInMillis, getMap( timeInMillis ) );
    }

    /**
     * Writes the response three ways in order: a JSON copy to the file log under DatabaseWrite,
     * the raw map as an Emotions event, then one count per extra variable. For example, valence,
     * arousal and timestamp plus Location set to Home add one to the Home bucket of Location and
     * nothing else.
     */
    public synchronized void addMomentaryFeedback(long timeInMillis, HashMap<String, String> feedbackData)
    {
        logger.logExtra( DATABASE_WRITE, toJSON( feedbackData ) );
        database.addEvent( EMOTIONS, timeInMillis, feedbackData );
        for (String key : feedbackData.keySet())
            if (!key.equals( Variables.GRID_X_RATING ) && !key.equals( Variables.GRID_Y_RATING ) && !key.equals( Variables.TIMESTAMP ))
                addToProfile( key, feedbackData.get( key ), 1 );
    }
    
    /**
     * JSON responses are stored as an event only; they skip the file log and the profile
     * distributions.
     */
    public synchronized void addMomentaryFeedback(long timeInMillis, JSONObject feedbackData)
    {
        database.addEvent( EMOTIONS, timeInMillis, feedbackData );
    }

    public synchronized void addToProfile(String variable, String value, int numberOfTimes)
    {
        database.addToDistribution( variable, value, numberOfTimes );
    }

    public synchronized int countSurveysAnswers()
    {
        return database.countEvents( SURVEY_ANSWERED );
    }

    public synchronized int countNotifications()
    {
        return database.countEvents( NOTIFICATIONS );
    }

    /**
     * A key whose put throws JSONException is printed and left out; the remaining keys are still
     * copied.
     */
    private JSONObject toJSON(HashMap<String, String> map)
    {
        JSONObject object = new JSONObject();
        for (String key : map.keySet())
        {
            try
            {
                object.put( key, map.get( key ) );
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return object;
    }
}
