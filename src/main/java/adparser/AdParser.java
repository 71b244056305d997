package adparser;

import android.app.Activity;

import org.json.JSONObject;

import app.ads.InterstitialAdBase;
import banner.BannerAdBase;
import nativead.NativeAd;
import rewarded.RewardedAd;

/**
 * Turns an ad declaration of the config into an ad of one network. Each parse method returns null
 * for a declaration this parser does not handle; lifecycle hooks default to no-ops.
 */
public abstract class AdParser {

    public abstract String getStatus();

    public abstract boolean isSatisfied();

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public InterstitialAdBase parseInterstitialAd(JSONObject jo) {
        return null;
    }

    public BannerAdBase parseAdView(JSONObject jo) {
        return null;
    }

    public NativeAd parseNativeAd(JSONObject jo) {
        return null;
    }

    public RewardedAd parseRewardedAd(JSONObject jo) {
        return null;
    }
}
