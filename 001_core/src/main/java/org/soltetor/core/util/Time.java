package org.soltetor.core.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Time stamps as they are stored in the database, and their readable form.
 */
public final class Time {

    private Time() {
    }

    /**
     * @return the current time in milliseconds
     */
    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /**
     * @param timestamp time in milliseconds
     * @return the date and time in the default locale's medium format
     */
    public static String getTimeRepresentation(long timestamp) {
        // A new formatter on each call means no DateFormat is shared between threads; the text
        // follows the default locale and time zone.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(timestamp));
    }
}
