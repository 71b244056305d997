/*
 * Wraps a Facebook rewarded video for the rewarded ad framework. requestLoad cancels any pending
 * reload, loads through a config carrying the listener and logs the request. The listener maps SDK
 * events to base class callbacks: failure, success and click directly, impression as show,
 * completion as reward and close as dismiss. Each successful load schedules another load one hour
 * later, which the next request or onDestroy cancels.
 */
package com.utility.ad.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;

import ad.manager.AdManager;
import rewarded.BaseRewardedAd;
import stats.AdRequestLog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookRewardedAd extends BaseRewardedAd {

    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAdListener rewardedListener;
    private Handler handler;
    private Runnable reloadTask;
    /**
     * Kept from the constructor so the impression callback can report it without asking the SDK.
     */
    private String placementId;

    FacebookRewardedAd(Context context, String id) {
        placementId = id;
        rewardedVideoAd = new RewardedVideoAd(context, id);
        rewardedListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onFailure(FacebookRewardedAd.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onSuccess(FacebookRewardedAd.this);

                // Reload after an hour
                handler.removeCallbacks(reloadTask);
                // Cancelling first leaves a single pending reload.
                handler.postDelayed(reloadTask, DateUtils.HOUR_IN_MILLIS);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClick(FacebookRewardedAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Show is reported when the SDK logs an impression, not when the video opens.
                onShow(FacebookRewardedAd.this, "facebook", placementId);
            }

            @Override
            public void onRewardedVideoClosed() {
                // Dismiss is posted to the main looper of the AdManager context, so it runs on the
                // main thread after this callback returns, whatever thread the SDK used.
                Handler handler = new Handler(AdManager.getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDismiss(FacebookRewardedAd.this);
                    }
                });
            }

            @Override
            public void onRewardedVideoCompleted() {
                // The reward is granted when playback completes, whether or not the video is later
                // closed.
                onRewarded(FacebookRewardedAd.this);
            }
        };
        reloadTask = new Runnable() {
            @Override
            public void run() {
                FacebookRewardedAd.this.load();
            }
        };
        // Reloads post to the looper of the thread that built this object.
        handler = new Handler();
    }

    @Override
    public String getProviderName() {
        return "facebook";
    }

    @Override
    public String getPlacementId() {
        return rewardedVideoAd.getPlacementId();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        handler.removeCallbacks(reloadTask);
        rewardedVideoAd.destroy();
    }

    @Override
    protected boolean isLoaded() {
        return rewardedVideoAd.isAdLoaded();
    }

    @Override
    protected void requestLoad() {
        handler.removeCallbacks(reloadTask);
        RewardedVideoAd.RewardedVideoLoadAdConfig config = rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(rewardedListener)
                .build();
        rewardedVideoAd.loadAd(config);

        AdRequestLog.logRewardedLoad(getPlacementId(), position);
    }
}
