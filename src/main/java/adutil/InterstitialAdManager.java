package adutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import ad.manager.AdManager;
import app.ads.InterstitialAdBase;

/**
 * Starts the app's interstitial loading ahead of the screen that shows it.
 */
public final class InterstitialAdManager {

    public static final String KEY = "interstitial";
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * isReady starts a load when none runs.
     */
    public void preload(Context context) {
        InterstitialAdBase ad = AdManager.getInterstitialAd(KEY);
        if (ad != null) {
            ad.isReady();
        }
    }

    public boolean isDebugEnabled() {
        return (AdManager.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
