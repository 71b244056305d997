package utils;

import android.util.Log;

/**
 * Logs a caught error instead of crashing, so a failed parse or request stays visible in logcat.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
