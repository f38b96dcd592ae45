/*
 * Stores app-wide flags and survey state through static reads and writes over one private
 * SharedPreferences file named es_preferences, opened through the application context on every
 * call. Each setter opens its own editor and commits synchronously before returning. The consent
 * timestamp exists only while consent is true. Each profile survey's result and its responded flag
 * live under related keys.
 */
package com.dallarex.emotionsense.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallarex.emotionsense.EmotionSenseApplication;

import org.json.JSONObject;

public class UserPreferences
{
    private static final String INITIAL_TUTORIAL_OFFERED = "tutorialOffered";
    private static final String PREFERENCES = "es_preferences";
    private static final String CONSENT = "consent";
    private static final String CONSENT_TIME = "consentTime";
    private static final String CURRENT_ESM_SURVEY = "currentESMSurvey";
    private static final String DEFAULT_ESM_SURVEY = "esm_time_of_day.json";
    
    public static SharedPreferences getSettings()
    {
        Context context = EmotionSenseApplication.getContext();
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
    
    public static boolean hasGivenConsent()
    {
        SharedPreferences settings = getSettings();
        return settings.getBoolean(CONSENT, false);
    }
    
    public static long getConsentTime()
    {
        SharedPreferences settings = getSettings();
        return settings.getLong(CONSENT_TIME, 0);
    }
    
    public static void setConsentValueTo(boolean value)
    {
        SharedPreferences settings = getSettings();
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(CONSENT, value);
        // Granting consent stamps the current epoch milliseconds, overwriting any earlier grant
        // time; withdrawing it removes the key, so getConsentTime then reads 0.
        if (value)
        {
            editor.putLong(CONSENT_TIME, System.currentTimeMillis());
        }
        else
        {
            editor.remove(CONSENT_TIME);
        }
        editor.commit();
    }
    
    public static boolean hasTutorialBeenOffered()
    {
        SharedPreferences settings = getSettings();
        return settings.getBoolean(INITIAL_TUTORIAL_OFFERED, false);
    }
    
    public static void setTutorialOffered(boolean value)
    {
        SharedPreferences settings = getSettings();
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(INITIAL_TUTORIAL_OFFERED, value);
        editor.commit();
    }
    
    public static void setCurrentESMSurvey(String surveyFileName)
    {
        SharedPreferences settings = getSettings();
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CURRENT_ESM_SURVEY, surveyFileName);
        editor.commit();
    }
    
    public static String getCurrentESMSurvey()
    {
        SharedPreferences settings = getSettings();
        // With no survey set yet, the default time-of-day survey file name is returned.
        return settings.getString(CURRENT_ESM_SURVEY, DEFAULT_ESM_SURVEY);
    }
    
    public static String getProfileSurveyResult(String key)
    {
        SharedPreferences settings = getSettings();
        // Returns null when no result has been stored under this key.
        return settings.getString(key, null);
    }
    
    public static void setProfileSurveyResult(String key, JSONObject jsonResult)
    {
        SharedPreferences settings = getSettings();
        SharedPreferences.Editor editor = settings.edit();
        // The result is kept as the JSON object's string form under the caller's key, so callers
        // must parse it back themselves.
        editor.putString(key, jsonResult.toString());
        editor.commit();
    }
    
    public static boolean hasRespondedToProfileSurvey(String key)
    {
        // The "responded_" prefix keeps this flag apart from the JSON result stored under the bare
        // key; for example, key "mood" gives flag key "responded_mood".
        key = "responded_"+key;
        SharedPreferences settings = getSettings();
        return settings.getBoolean(key, false);
    }
    
    public static void setRespondedToProfileSurvey(String key, boolean value)
    {
        key = "responded_"+key;
        SharedPreferences settings = getSettings();
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
