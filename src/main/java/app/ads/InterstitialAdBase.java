/*
 * Base for interstitial ads: subclasses supply readiness checks and show calls, each with a
 * variant taking a Type, plus a listener setter and a network hook; lifecycle hooks default to
 * doing nothing.
 */
package app.ads;

import android.app.Activity;

import ads.AdBase;

public abstract class InterstitialAdBase extends AdBase {

    /**
     * Index within a parent list, assigned by PriorityAd's constructor; 0 until set.
     */
    protected int position;

    public void setPosition(final int position) {
        this.position = position;
    }

    public abstract boolean isReady();

    public abstract boolean isReadyFrom(Type adType);

    public abstract void setListener(AdListener2 listener);

    public void onDestroy(Activity a) {
    }

    public abstract void onNetworkChange();

    public void onPause(Activity a) {
    }

    public void onResume(Activity a) {
    }

    public abstract boolean show();

    public abstract boolean showFrom(Type adType);
}
