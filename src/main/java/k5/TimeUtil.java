package k5;

/**
 * Turns a stored UTC update time into the instant to show; epoch milliseconds are already UTC,
 * so the local formatter shows it in the device's zone.
 */
public class TimeUtil {

    public static long parseUtcTime(long utcTime) {
        return utcTime;
    }
}
