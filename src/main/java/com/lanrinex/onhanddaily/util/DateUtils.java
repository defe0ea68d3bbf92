/*
 * Stateless helpers that turn epoch milliseconds into text. The time zone and locale are the
 * device's defaults, so the same value can print differently on another device.
 */
package com.lanrinex.onhanddaily.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats creation times (epoch milliseconds) for the lists and detail screens.
 */
public class DateUtils {

    public static String format(String pattern, long time) {
        // A new SimpleDateFormat is built on each call because that class keeps mutable state. As
        // a result, calls from different threads never share a formatter.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Day only, for the huashui list: 2020-05-01. */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** Time of day only, shown beside the date in the diary list: 08:30. */
    public static String formatTime(long time) {
        // The pattern is 24-hour, so 20:30 prints as "20:30", not "08:30".
        return format("HH:mm", time);
    }
}
