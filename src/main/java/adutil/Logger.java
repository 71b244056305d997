package adutil;

import android.util.Log;

/**
 * The ad library's log, through android.util.Log; the group set by the remote config prefixes
 * each line.
 */
public final class Logger {

    private static final String TAG = "ADUNION";
    private static String group = "";

    private Logger() {
    }

    public static void setGroup(String group) {
        Logger.group = group;
    }

    public static void log(String message) {
        Log.d(TAG, group.isEmpty() ? message : "[" + group + "] " + message);
    }

    /**
     * sites is the bit mask of the probed hosts that resolved.
     */
    public static void reportNetwork(boolean wifi, boolean mobile, int sites) {
        log(String.format("network wifi: %b, mobile: %b, sites: %d", wifi, mobile, sites));
    }
}
