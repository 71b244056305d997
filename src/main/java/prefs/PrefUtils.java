/*
 * Reads a boolean from the app's default shared preferences, returning defaultValue when the key
 * is absent.
 */
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
