/*
 * Static helpers that write one debug line per ad load under the tag AdRequest, giving the ad
 * kind, placement id and position.
 */
package stats;

import android.util.Log;

/**
 * Logs each ad request as it is sent, through android.util.Log.
 */
public final class AdRequestLog {

    private static final String TAG = "AdRequest";

    private AdRequestLog() {
    }

    public static void logBannerLoad(String placementId, int position) {
        log("banner", placementId, position);
    }

    public static void logInterstitialLoad(String placementId, int position) {
        log("interstitial", placementId, position);
    }

    public static void logRewardedLoad(String placementId, int position) {
        log("rewarded", placementId, position);
    }

    /**
     * For example, kind rewarded, placement p1 and position 2 give "rewarded load p1 at 2".
     */
    private static void log(String kind, String placementId, int position) {
        Log.d(TAG, String.format("%s load %s at %d", kind, placementId, position));
    }
}
