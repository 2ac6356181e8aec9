package com.elvitro.network;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String formatDate(long timestamp, boolean isSeconds, String defaultValue) {
        String format = "";
        try {
            long milliSeconds = 0;
            // Milliseconds stay 0 unless isSeconds is true, so millisecond input formats as the
            // epoch date; defaultValue is never returned.
            if (isSeconds) {
                milliSeconds = 1000 * timestamp;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Long times = new Long(milliSeconds);
            format = sdf.format(new Date(times));
        } catch (Exception e) {
        }
        return format;
    }
}
