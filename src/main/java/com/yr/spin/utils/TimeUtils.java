package com.yr.spin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates as the backend writes them ("yyyy-MM-dd HH:mm:ss", or a bare "yyyy-MM-dd").
 */
public class TimeUtils {

    /** The time in milliseconds of a date the backend wrote. */
    public static long formatTime(String time) throws ParseException {
        String pattern = time != null && time.trim().length() <= 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime();
    }

    /** The current time in milliseconds. */
    public static long getNetTime() {
        return System.currentTimeMillis();
    }
}
