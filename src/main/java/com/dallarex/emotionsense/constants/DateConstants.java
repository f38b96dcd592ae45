/*
 * Shared date formats and helpers: currentTime renders now with the detailed pattern, and
 * parseDateString accepts text in either the detailed or the pretty pattern and returns a
 * Calendar.
 */
package com.dallarex.emotionsense.constants;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateConstants
{
    @SuppressLint("SimpleDateFormat")
    public final static SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss:SSS dd MM yyyy Z z");
    @SuppressLint("SimpleDateFormat")
    public final static SimpleDateFormat prettyFormatter = new SimpleDateFormat("HH:mm:ss, dd-MM-yyyy");

    public static String currentTime() {
        Calendar calendar = Calendar.getInstance();
        return dateFormatter.format(calendar.getTime());
    }

    public static Calendar parseDateString(String dateString) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // The detailed pattern is tried first; if it fails, the pretty one is tried, and its
        // ParseException goes to the caller.
        try {
            calendar.setTime( dateFormatter.parse(dateString) );
        } catch (ParseException e) {
            calendar.setTime( prettyFormatter.parse(dateString) );
        }
        return calendar;
    }
}
