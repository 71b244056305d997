package utils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs an analytics event: the event name, then key and value pairs.
 */
public class EventLogger {

    public static void logEvent(String event, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        FlurryAgent.logEvent(event, params);
    }
}
