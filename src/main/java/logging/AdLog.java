/*
 * Writes ad lifecycle messages to the Android log under one tag. Each helper formats a line and
 * goes through log at debug level, except logError, which logs at error level with the exception's
 * stack trace. Per-ad lines share the form tag#position, so logLoad("banner", 2, "retry") writes
 * "banner#2 load, retry".
 */
package logging;

import android.util.Log;

/**
 * Logs the ads' loads, results and shows, through android.util.Log.
 */
public final class AdLog {

    private static final String TAG = "AdLog";

    /**
     * Only static helpers are used, so no instance is made.
     */
    private AdLog() {
    }

    public static void log(String message) {
        // String.valueOf writes a null message as "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void logCheck(boolean start) {
        log("check " + start);
    }

    public static void logResult(boolean ready) {
        log("result " + ready);
    }

    public static void logFinal(boolean shown) {
        log("final " + shown);
    }

    public static void logLoad(String tag, int position, String reason) {
        log(String.format("%s#%d load, %s", tag, position, reason));
    }

    public static void logLoadTime(String tag, int position, String reason, long millis) {
        // The time is printed before the reason, for example "banner#2 loading for 350 ms, retry".
        log(String.format("%s#%d loading for %d ms, %s", tag, position, millis, reason));
    }

    public static void logSuccess(String tag, int position) {
        log(String.format("%s#%d loaded", tag, position));
    }

    public static void logFailure(String tag, int position) {
        log(String.format("%s#%d failed", tag, position));
    }

    public static void logClick(String tag, int position, int retries) {
        log(String.format("%s#%d click, retries %d", tag, position, retries));
    }

    public static void logShow(String tag, int position, int retries) {
        log(String.format("%s#%d show, retries %d", tag, position, retries));
    }

    public static void logShowTime(String tag, int position, String reason, long millis) {
        log(String.format("%s#%d shown %d ms after load, %s", tag, position, millis, reason));
    }

    public static void logError(String where, Exception e) {
        Log.e(TAG, where, e);
    }
}
