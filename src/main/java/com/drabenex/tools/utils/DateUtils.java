/*
 * Formats the current time as text, parses month-first date strings into millis or Date objects,
 * turns the gap between two instants into a localized plural of days, hours or minutes, and
 * computes an age in whole years. Parse failures never throw: the millis parsers log and return 0,
 * while the Date parsers return null.
 */
package com.drabenex.tools.utils;

import android.content.res.Resources;

import com.drabenex.R;
import com.drabenex.utils.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getFormatedDate(){
        Date date = new Date();
        // Day comes before month in this pattern, unlike the month-first pattern the parsing
        // methods read.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss z", Locale.US);
        return df.format(date);
    }

    @Deprecated
    public static long toMillis(String date) {
        // Stays 0 when parsing fails, including for a null or non-matching string, so 0 doubles as
        // the failure value.
        long result = 0;
        try {
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z", Locale.US);
            result = df.parse(date).getTime();
        } catch (Exception ex) {
            Logger.e("DateUtils", "Excepción parseando fecha", ex);
        }
        return result;
    }

    public static long toMillis(String date, Locale locale) {
        long result = 0;
        try {
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z", locale);
            result = df.parse(date).getTime();
        } catch (Exception ex) {
            Logger.e("DateUtils", "Excepción parseando fecha", ex);
        }
        return result;
    }

    public static String toElapsedTime(Resources res, long sinceMillis, long referenceMillis) {
        // The R.string.moment text is what spans under one minute show.
        return toElapsedTime(res, sinceMillis, referenceMillis, res.getString(R.string.moment));
    }

    public static String toElapsedTime(Resources res, long sinceMillis, long referenceMillis, String empty) {
        // Integer divisions truncate: a 90,000,000 ms gap gives 90000 s, 1500 total minutes, 25
        // hours and 1 day, so the days branch wins with 1; a 2,700,000 ms gap gives 45 minutes and
        // 0 hours.
        int seconds = (int) ((referenceMillis - sinceMillis) / 1000);

        int totalMinutes = seconds / 60;
        int minutes = totalMinutes % 60;
        int totalHours =  (totalMinutes / 60);
        int totalDays = totalHours / 24;



        String result =  res.getQuantityString(R.plurals.minutes, minutes, minutes);

        // over a day: show it in days
        if (totalDays > 0) {
            result = res.getQuantityString(R.plurals.days, totalDays, totalDays);
        } else {
            // if its less than a day but above hour then show it in hours
            if (totalHours > 0) {
                result = res.getQuantityString(R.plurals.hours, totalHours, totalHours);
            } else if (totalMinutes <= 0){
                // means 0 minutes
                result = empty;
            }
        }

        // A since time after the reference makes every count zero or negative, so that case also
        // ends as the empty text.
        return result;
    }

    public static int getAge(Date birthday) {

        // Both calendars use the default time zone, and today is the moment of the call.
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.setTime(birthday);

        int age = today.get( Calendar.YEAR ) - dob.get( Calendar.YEAR );

        // The age drops by one when today's month and day come before the birthday's.
        if ( today.get( Calendar.MONTH ) < dob.get( Calendar.MONTH )
                || ( today.get( Calendar.MONTH ) == dob.get( Calendar.MONTH )
                && today.get( Calendar.DAY_OF_MONTH ) < dob.get( Calendar.DAY_OF_MONTH ) ) ) {
            age--;
        }

        return age;


    }

    @Deprecated
    public static Date toDate(String date) {

        // Stays null on any parse failure, and the exception is dropped without logging.
        Date result=null;
        try {
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z",Locale.getDefault());
            result =  df.parse(date);
        } catch (Exception e) {
        }

        return result;
    }

    public static Date toDate(String date, Locale locale) {

        Date result=null;
        try {
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z",locale);
            result =  df.parse(date);
        } catch (Exception e) {
        }

        return result;
    }
}
