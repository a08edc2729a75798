/*
 * Formats a chart axis value given in minutes: 90 gives "1hr 30min", 5.5 gives "5min 30sec" and
 * 0.5 gives "30sec". Seconds show only under an hour. Zero, negative and sub-second values give an
 * empty string.
 */
package com.mb.android.sessionGraph;

import app.format.BaseFormatter;

public final class DurationAxisFormatter extends BaseFormatter {

    // The value is a duration in minutes.
    @Override
    public final String format(float normalizedFloat) {
        int hours = (int) (normalizedFloat / 60.0f);
        int minutes = (int) (normalizedFloat % 60.0f);
        int seconds = (int) ((normalizedFloat - minutes) * 60.0f);
        if (hours > 0) {
            if (minutes > 0) {
                return hours + "hr " + minutes + "min";
            }
            return hours + "hr";
        }
        if (hours == 0 && minutes > 0) {
            if (seconds > 0) {
                return minutes + "min " + seconds + "sec";
            }
            return minutes + "min";
        }
        if (hours == 0 && minutes == 0 && seconds > 0) {
            return seconds + "sec";
        }
        return "";
    }
}
