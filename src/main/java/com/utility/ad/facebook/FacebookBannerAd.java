/*
 * Wraps a Facebook AdView as a banner for the shared banner framework. The constructor picks the
 * banner height from AdManager's refresh-interval setting and the screen height, then builds a
 * listener that reports load failure, load success and clicks back to the base class. startLoad
 * attaches that listener through a load config and logs the request. The view is put into and
 * taken out of containers through the base class helpers, and is destroyed with the activity.
 */
package com.utility.ad.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.json.JSONObject;

import banner.BaseBannerAd;
import ad.manager.AdManager;
import provider.AdProvider;
import stats.AdRequestLog;

public class FacebookBannerAd extends BaseBannerAd {
    private final AdView adView;
    private AdListener adListener;

    FacebookBannerAd(Context context, String id, int refreshSeconds, JSONObject jo) {
        super(refreshSeconds, jo);
        adView = new AdView(context, id, chooseAdSize());
        adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onFailure(FacebookBannerAd.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onSuccess(FacebookBannerAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClick(FacebookBannerAd.this);
            }

            // Impressions are not reported to the base class.
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
    }

    @Override
    public String getProviderName() {
        return "facebook";
    }

    @Override
    public String getPlacementId() {
        return adView.getPlacementId();
    }

    @Override
    public AdProvider.Type getProviderType() {
        return AdProvider.Type.ADP_FACEBOOK;
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        attachView(container, adView);
    }

    @Override
    protected void startLoad() {
        AdView.AdViewLoadConfig config = adView
                .buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        adView.loadAd(config);

        // position is inherited from the base class and is logged together with the placement id.
        AdRequestLog.logBannerLoad(getPlacementId(), position);
    }

    @Override
    protected boolean isAutoRefresh() {
        // Reports that this banner does not refresh on its own.
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Detached before destroy, so the AdView leaves its container first.
        detach();
        adView.destroy();
    }

    @Override
    public void detach() {
        detachView(adView);
    }

    @Override
    public void setVisibility(int visibility) {
        adView.setVisibility(visibility);
    }

    private AdSize chooseAdSize() {
        int interval = AdManager.getRefreshInterval();
        // For interval 1 or 6, a screen taller than 720 dp gets the 90 dp banner; for example 2400
        // px at density 3.0 is 800 dp. Otherwise these two values fall through to the 50 dp
        // default.
        if (interval == 1 || interval == 6) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int dpHeight = (int) (displayMetrics.heightPixels / displayMetrics.density);
            if (dpHeight > 720) {
                return AdSize.BANNER_HEIGHT_90;
            }
        }

        // Intervals 3 and 5 always get the 90 dp banner, while 4 and every other value get the 50
        // dp one.
        if(AdManager.getRefreshInterval() == 3) {
            return AdSize.BANNER_HEIGHT_90;
        }

        if(AdManager.getRefreshInterval() == 4) {
            return AdSize.BANNER_HEIGHT_50;
        }

        if(AdManager.getRefreshInterval() == 5) {
            return AdSize.BANNER_HEIGHT_90;
        }
        return AdSize.BANNER_HEIGHT_50;
    }

}
