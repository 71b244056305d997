/*
 * Wraps a Facebook interstitial for the retrying ad framework. doLoad starts a load unless an ad
 * is on screen, and the listener forwards shown, dismissed, failed, loaded and clicked events to
 * the base class while tracking whether the ad is displayed. Each successful load schedules a
 * reload one hour later on a Handler. Starting a new load or destroying the activity cancels that
 * pending reload.
 */
package com.utility.ad.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;

import app.ads.RetryingAd;
import provider.AdProvider;
import stats.AdRequestLog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAd extends RetryingAd {

    private final InterstitialAd interstitialAd;
    private Handler handler;
    private Runnable reloadTask;
    /**
     * True between the displayed and dismissed callbacks; while it is set, doLoad does nothing.
     */
    private boolean displayed = false;
    private InterstitialAdListener interstitialListener;

    FacebookInterstitialAd(Context context, String id) {
        interstitialAd = new InterstitialAd(context, id);
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                displayed = true;
                onShow(FacebookInterstitialAd.this, "facebook", ad.getPlacementId());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                displayed = false;
                onDismiss(FacebookInterstitialAd.this);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                onFailure(FacebookInterstitialAd.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onSuccess(FacebookInterstitialAd.this);

                // Reload after an hour
                handler.removeCallbacks(reloadTask);
                // Removing the pending task first keeps at most one reload queued.
                handler.postDelayed(reloadTask, DateUtils.HOUR_IN_MILLIS);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClick(FacebookInterstitialAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        reloadTask = new Runnable() {
            @Override
            public void run() {
                // The timer goes through the inherited load() entry point rather than calling
                // doLoad directly.
                FacebookInterstitialAd.this.load();
            }

        };
        // A Handler created with no Looper posts to the constructing thread's looper, so the
        // reload runs on that thread.
        handler = new Handler();
    }

    @Override
    public String getProviderName() {
        return "facebook";
    }

    @Override
    public String getPlacementId() {
        return interstitialAd.getPlacementId();
    }

    @Override
    public AdProvider.Type getProviderType() {
        return AdProvider.Type.ADP_FACEBOOK;
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Cancelling the pending reload first stops it from calling load on the destroyed ad.
        handler.removeCallbacks(reloadTask);
        interstitialAd.destroy();
    }

    @Override
    protected void doLoad() {
        if(displayed) {
            return;
        }

        // A load is starting now, so any reload queued by an earlier success is cancelled.
        handler.removeCallbacks(reloadTask);
        InterstitialAd.InterstitialLoadAdConfig config = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialListener)
                .build();
        interstitialAd.loadAd(config);

        AdRequestLog.logInterstitialLoad(getPlacementId(), position);
    }

    @Override
    public boolean show() {
        // interstitialAd.show() is called only when isReady() is true, because && short-circuits.
        return isReady() && interstitialAd.show();
    }

    @Override
    protected boolean isAdLoaded() {
        // The loaded state comes straight from the SDK object.
        return interstitialAd.isAdLoaded();
    }
}
