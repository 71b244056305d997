package tinting;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class TintUtils {

    public static int readInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Moves each color channel towards the tint by strength (0 keeps the color, 1 gives the tint).
     * The color's alpha is kept.
     */
    public static int applyTint(int color, int tintColor, float strength) {
        return Color.argb(Color.alpha(color),
                mix(Color.red(color), Color.red(tintColor), strength),
                mix(Color.green(color), Color.green(tintColor), strength),
                mix(Color.blue(color), Color.blue(tintColor), strength));
    }

    /**
     * Draws the overlay over the base by the overlay's own alpha. The base's alpha is kept.
     */
    public static int blend(int base, int overlay) {
        final float amount = Color.alpha(overlay) / 255f;
        return Color.argb(Color.alpha(base),
                mix(Color.red(base), Color.red(overlay), amount),
                mix(Color.green(base), Color.green(overlay), amount),
                mix(Color.blue(base), Color.blue(overlay), amount));
    }

    private static int mix(int from, int to, float amount) {
        return Math.round(from + (to - from) * amount);
    }
}
