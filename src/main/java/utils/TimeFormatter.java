package utils;

import com.live.radar.accu.wea.widget.app.function.Setting;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats a time of day in the 12- or 24-hour system, e.g. "07:05 PM" or "19:05".
 */
public class TimeFormatter {

    /**
     * Uses the hour system chosen in the settings.
     */
    public static String format(Calendar calendar) {
        return Setting.instance.isUse24HourSystem() ? format24Hour(calendar) : format12Hour(calendar);
    }

    public static String format12Hour(Calendar calendar) {
        return format("hh:mm a", calendar);
    }

    public static String format24Hour(Calendar calendar) {
        return format("HH:mm", calendar);
    }

    public static String formatDate(Calendar calendar) {
        return format("yyyy-MM-dd", calendar);
    }

    private static String format(String pattern, Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
