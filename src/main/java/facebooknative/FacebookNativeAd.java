/*
 * Wraps one Audience Network NativeAd created for the given placement id, and releases it when the
 * host activity is destroyed.
 */
package facebooknative;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.NativeAd;

import nativead.NativeAdItem;

/**
 * Native ad backed by the Audience Network's NativeAd.
 */
public class FacebookNativeAd extends NativeAdItem {

    private final NativeAd nativeAd;

    public FacebookNativeAd(Context context, String id) {
        nativeAd = new NativeAd(context, id);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The base cleanup runs before the network's ad object is destroyed.
        super.onDestroy(activity);
        nativeAd.destroy();
    }
}
