package com.bralatix.sweeprobot.l9korean.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time strings and time-zone conversions. Server and robot times are Unix seconds; appointment
 * times are seconds of the day in the time zone they were saved with.
 */
public class TimeUtil {
    private static final int DAY_SECONDS = 24 * 3600;
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Offset of the phone's time zone in seconds, taken by init(). */
    private static int localOffset = currentOffset();

    private static int currentOffset() {
        // The offset for this moment, including any daylight-saving shift.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /** Takes the phone's current time-zone offset again (it may have changed since start). */
    public static void init() {
        localOffset = currentOffset();
    }

    /** Unix seconds, as the HTTP token carries them. */
    public static String getTimestamp() {
        // Milliseconds are truncated to whole seconds.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getCurrentTime() {
        return format(new Date());
    }

    /** Date of today, e.g. "2024-05-01" (name of the day's log file). */
    public static String getDateString() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
    }

    public static String formatTime(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Formats a server time (Unix seconds, or "yyyy-MM-dd HH:mm:ss") with the given pattern;
     * anything else is shown as it came.
     */
    public static String formatTime(String time, String pattern) {
        if (isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // A numeric string is read as seconds; a date string fails here and is tried as
            // DATE_TIME in the phone's zone.
            date = new Date(Long.parseLong(time.trim()) * 1000);
        } catch (NumberFormatException e) {
            try {
                date = new SimpleDateFormat(DATE_TIME, Locale.US).parse(time);
            } catch (ParseException e1) {
                return time;
            }
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Id of the phone's time zone, e.g. "Asia/Seoul". */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Offset of the phone's time zone from UTC in seconds, e.g. "32400". */
    public static String getTimeZoneSeconds() {
        // Read fresh each call, unlike localOffset, which changes only in init().
        return String.valueOf(currentOffset());
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Turns the Unix time of a one-time appointment into the second of the day in the zone whose
     * offset is given; a time already within a day is left as it is.
     */
    public static long adjustTime(int time, String zoneSeconds) {
        // For example, time 90000 at offset 32400 gives 122400 % 86400 = 36000, which is 10:00.
        if (time < DAY_SECONDS) {
            return time;
        }
        return inDay(time + parseOffset(zoneSeconds));
    }

    /** Moves a second of the day from the zone whose offset is given to the phone's zone. */
    public static long convertTime(int secondOfDay, String zoneSeconds) {
        // For example, 3600 saved at offset 32400 on a phone at offset 0 gives -28800, which
        // becomes 57600 (16:00).
        return inDay(secondOfDay - parseOffset(zoneSeconds) + localOffset);
    }

    private static long inDay(long seconds) {
        // Java's % keeps the sign, so adding a day and taking % again gives 0..86399.
        return ((seconds % DAY_SECONDS) + DAY_SECONDS) % DAY_SECONDS;
    }

    private static long parseOffset(String zoneSeconds) {
        // An empty string means the phone's offset. Non-numeric text throws NumberFormatException.
        return isEmpty(zoneSeconds) ? localOffset : Long.parseLong(zoneSeconds.trim());
    }
}
