/*
 * Formats an epoch timestamp, given in seconds or milliseconds, as a yyyy-MM-dd date in the
 * default time zone, and returns an empty string if formatting throws.
 */
package com.elvitro.network;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String formatDate(long timestamp, boolean isSeconds, String defaultValue) {
        String format = "";
        try {
            long milliSeconds = timestamp;
            // Seconds are turned into milliseconds; defaultValue is never returned.
            if (isSeconds) {
                // For example, 86400 seconds becomes 86400000 ms.
                milliSeconds = 1000 * timestamp;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            format = sdf.format(new Date(milliSeconds));
        } catch (Exception e) {
        }
        return format;
    }
}
