package utils;

/**
 * The one clock the weather data is stamped with: milliseconds since the epoch, in UTC.
 */
public class TimeUtils {

    public static long nowUtc() {
        return System.currentTimeMillis();
    }

    /**
     * Turns a stored UTC update time into the instant to show; epoch milliseconds are already UTC,
     * so the local formatter shows it in the device's zone.
     */
    public static long parseUtcTime(long utcTime) {
        return utcTime;
    }
}
