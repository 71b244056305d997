/*
 * Turns JSON ad configurations into Facebook Audience Network ad objects for the shared ad
 * framework. Each parse method checks that the "type" key equals "facebook", reads the "id" key,
 * and builds the matching interstitial, banner, native or rewarded wrapper with the context from
 * AdManager. Any other type, or a missing type or id key, yields null.
 */
package com.utility.ad.facebook;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

import banner.BannerAd;
import facebooknative.FacebookNativeAd;
import app.ads.InterstitialAdBase;
import ad.manager.AdManager;
import nativead.NativeAdItem;
import adparser.AdParser;
import rewarded.RewardedAd;

public class FacebookAdParser extends AdParser {
    @Override
    public String getStatus() {
        StringBuilder sb = new StringBuilder();
        // The parser and network versions are fixed strings, and the network version is appended
        // only when isSatisfied returns true.
        sb.append("PARSER: ").append("facebook").append(". VERSION: ").append("1.2.51");
        if(isSatisfied()) {
            sb.append(". NETWORK VERSION: ").append("6.13.7");
        } else {
            sb.append(". NETWORK not found");
        }
        return sb.toString();
    }

    @Override
    public boolean isSatisfied() {
        try {
            // The unreachable throw keeps the catch clause legal.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading BuildConfig.DEBUG references a class from the ad library; when this
            // statement completes the method reports the network as present, and only a
            // ClassNotFoundException makes it report false.
            boolean det = BuildConfig.DEBUG;
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // The SDK is initialized with the activity each time this callback runs, after the base
        // class has handled it.
        AudienceNetworkAds.initialize(activity);
    }

    @Override
    public InterstitialAdBase parseInterstitialAd(JSONObject jo) {
        try {
            String type = jo.getString("type");
            if (!"facebook".equals(type)) {
                return null;
            }

            String id = jo.getString("id");

            return new FacebookInterstitialAd(AdManager.getContext(), id);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public BannerAd parseAdView(JSONObject jo) {
        try {
            String type = jo.getString("type");
            if (!"facebook".equals(type)) {
                return null;
            }

            String id = jo.getString("id");
            // optInt gives 0 when "valid" is absent or not numeric, so
            // {"type":"facebook","id":"x"} makes a banner with refreshSeconds 0.
            int refreshSeconds = jo.optInt("valid");
            return new FacebookBannerAd(AdManager.getContext(), id, refreshSeconds, jo);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public NativeAdItem parseNativeAd(JSONObject jo) {
        try {
            String type = jo.getString("type");
            if (!"facebook".equals(type)) {
                return null;
            }

            String id = jo.getString("id");
            return new FacebookNativeAd(AdManager.getContext(), id);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public RewardedAd parseRewardedAd(JSONObject jo) {
        try {
            String type = jo.getString("type");
            if (!"facebook".equals(type)) {
                return null;
            }

            String id = jo.getString("id");
            return new FacebookRewardedAd(AdManager.getContext(), id);
        } catch (JSONException e) {
            return null;
        }
    }
}
