package utils;

import android.content.Context;

/**
 * Screen metrics helpers.
 */
public class ScreenMetrics {

    /**
     * The status bar height in pixels from the system dimension, 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
