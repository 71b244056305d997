package com.live.radar.accu.wea.widget.app.admob;

import ad.manager.AdManager;
import app.ads.InterstitialAdBase;

/**
 * The app's ad points in the ad library's config.
 */
public class AdConfig {

    /**
     * The full-screen ad of the launch, the config's "launcher" entry (AdManager keeps the ad).
     */
    public static LauncherAd getLauncherAd() {
        return new LauncherAd(AdManager.getInterstitialAd("launcher"));
    }

    public static class LauncherAd {
        private final InterstitialAdBase ad;

        LauncherAd(InterstitialAdBase ad) {
            this.ad = ad;
        }

        /**
         * Ready to show; asking starts a load when none runs.
         */
        public boolean isLoaded() {
            return ad.isReady();
        }

        /**
         * Shows the ad if it is ready and says whether it did.
         */
        public boolean isShown() {
            return ad.show();
        }
    }
}
