/*
 * Every check turns both sides into epoch millis, parsing any string as yyyy-MM-dd, and has same()
 * compare calendar fields in the default time zone.
 */
package com.drarolix.util.sys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Compares the day or year of a server time ("yyyy-MM-dd ...") with another time. */
public class TimeUtil {

    public static boolean isSameDay(String date, long millis) {
        return same(date, millis, Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(String date, String other) {
        return same(date, toMillis(other), Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(String date, long millis) {
        return same(date, millis, Calendar.YEAR);
    }

    public static boolean isSameYear(String date, String other) {
        return same(date, toMillis(other), Calendar.YEAR);
    }

    private static long toMillis(String date) {
        try {
            // parse(String) reads only the leading date, so "2020-03-05 18:30" becomes midnight of
            // 5 March.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            // Long.MIN_VALUE marks a null or unparseable date, and same() then answers false.
            return Long.MIN_VALUE;
        }
    }

    private static boolean same(String date, long millis, int field) {
        long time = toMillis(date);
        if (time == Long.MIN_VALUE || millis == Long.MIN_VALUE) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis);
        // The year must match even for days, since DAY_OF_YEAR repeats: 2023-01-05 and 2024-01-05
        // are both day 5 yet give false.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && (field == Calendar.YEAR || a.get(field) == b.get(field));
    }
}
