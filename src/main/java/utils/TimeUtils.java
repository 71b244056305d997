package utils;

/**
 * The one clock the weather data is stamped with: milliseconds since the epoch, in UTC.
 */
public class TimeUtils {

    public static long nowUtc() {
        return System.currentTimeMillis();
    }
}
