package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the older screens. Times travel as strings of epoch milliseconds; the format methods
 * that take a String read it as such and give back any other text unchanged.
 */
public class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String SHORT = "MM-dd HH:mm";
    private static final String HOUR = "HH:mm";
    private static final String SECONDS = "yyyy-MM-dd HH:mm:ss";

    private static String pattern(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static String pattern(String pattern, String millis) {
        if (millis == null) {
            return "";
        }
        try {
            return pattern(pattern, Long.parseLong(millis.trim()));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    private static long parse(String pattern, String text) {
        if (text == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The current time in epoch milliseconds, as a string. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The same as now(). */
    public static String getCurrentTime() {
        return now();
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return pattern(DATE, System.currentTimeMillis());
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(String millis) {
        return pattern(DATE_TIME, millis);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(long millis) {
        return pattern(DATE_TIME, millis);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTime(long millis) {
        return pattern(DATE_TIME, millis);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatCreateTime(long millis) {
        return pattern(DATE_TIME, millis);
    }

    /** MM-dd HH:mm */
    public static String formatEventTime(long millis) {
        return pattern(SHORT, millis);
    }

    /** MM-dd HH:mm, for "last refreshed" labels. */
    public static String formatRefreshTime(long millis) {
        return pattern(SHORT, millis);
    }

    /** MM-dd HH:mm */
    public static String format(long millis) {
        return pattern(SHORT, millis);
    }

    /** MM-dd HH:mm */
    public static String format(String millis) {
        return pattern(SHORT, millis);
    }

    /** yyyy-MM-dd */
    public static String formatDate(String millis) {
        return pattern(DATE, millis);
    }

    /** yyyy-MM-dd */
    public static String formatToDate(String millis) {
        return pattern(DATE, millis);
    }

    /** HH:mm */
    public static String formatToHour(String millis) {
        return pattern(HOUR, millis);
    }

    /**
     * @param text yyyy-MM-dd HH:mm
     * @return epoch milliseconds, 0 when text is not in that form
     */
    public static long toTimestamp(String text) {
        return parse(DATE_TIME, text);
    }

    /**
     * @param text yyyy-MM-dd
     * @return epoch milliseconds, 0 when text is not in that form
     */
    public static long toTimeMillis(String text) {
        return parse(DATE, text);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTimeSeconds(String millis) {
        return pattern(SECONDS, millis);
    }

    /**
     * @param a yyyy-MM-dd HH:mm:ss
     * @param b yyyy-MM-dd HH:mm:ss
     * @return whole minutes from b to a (negative when a is earlier)
     */
    public static long minutesBetween(String a, String b) {
        return (parse(SECONDS, a) - parse(SECONDS, b)) / DateUtils.MINUTE_IN_MILLIS;
    }

    /**
     * @param time yyyy-MM-dd HH:mm:ss
     * @return how long ago, in the device language ("5 minutes ago")
     */
    public static String formatRelativeTime(Context context, String time) {
        long millis = parse(SECONDS, time);
        if (millis == 0) {
            return time == null ? "" : time;
        }
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * @param time yyyy-MM-dd HH:mm
     * @return one hour later, in the same form
     */
    public static String formatOneHourLater(String time) {
        long millis = parse(DATE_TIME, time);
        if (millis == 0) {
            return time;
        }
        return pattern(DATE_TIME, millis + DateUtils.HOUR_IN_MILLIS);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatHourTime(long millis) {
        return pattern(DATE_TIME, millis);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTimestamp(String millis) {
        return pattern(DATE_TIME, millis);
    }

    /** HH:mm today, MM-dd earlier this year, yyyy-MM-dd before that. */
    public static String formatSmartTime(String millis) {
        long value;
        try {
            value = Long.parseLong(millis.trim());
        } catch (RuntimeException e) {
            return millis == null ? "" : millis;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(value);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return pattern(DATE, value);
        }
        if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return pattern("MM-dd", value);
        }
        return pattern(HOUR, value);
    }

    /** yyyy-MM */
    public static String formatYearMonth(String millis) {
        return pattern("yyyy-MM", millis);
    }

    /** yyyy-MM-dd */
    public static String formatDay(String millis) {
        return pattern(DATE, millis);
    }

    /** yyyy-MM-dd */
    public static String formatMessageDate(long millis) {
        return pattern(DATE, millis);
    }

    /** HH:mm */
    public static String formatChatTime(long millis) {
        return pattern(HOUR, millis);
    }

    /**
     * @param date yyyy-MM-dd
     * @return epoch milliseconds, 0 when date is not in that form
     */
    public static long parseDate(String date) {
        return parse(DATE, date);
    }
}
