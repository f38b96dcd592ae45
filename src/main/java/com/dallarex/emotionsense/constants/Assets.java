/*
 * Holds only fixed JSON file names as string constants, grouped as four list files, two tutorial
 * files, two further files and one consent file; changing a name here changes it for every user of
 * the constant.
 */
package com.dallarex.emotionsense.constants;

public class Assets
{
    public static final String STATS = "list-stats.json";
    public static final String JOURNEY_STRUCTURE = "list-journey.json";
    public static final String FAQS = "list-faqs.json";
    public static final String PROFILE = "list-profile.json";

    public static final String TUTORIAL_GRID_FILE = "tutorial-grid.json";
    public static final String TUTORIAL_SENSORS_FILE = "tutorial-sensors.json";

    public static final String USER_SATISFACTION_WITH_LIFE_FILE = "user_life_satisfaction.json";
    public static final String EMOTION_LONG_FILE = "esm_emotion_long.json";

    public static final String USER_CONSENT_FILE = "app-consent.json";
}
