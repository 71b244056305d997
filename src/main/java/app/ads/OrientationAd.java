/*
 * Wraps a portrait and a landscape interstitial and forwards each call to whichever one currentAd
 * returns, as chosen by an AdSelector built from the constructor's orientation. Both children
 * share one inner listener. Clicks, dismissals and shows pass straight to the outer listener.
 * Success and failure pass only when they come from the current ad, or from an ad nested inside it
 * when that ad is a PriorityAd. Destroy reaches both children, but pause, resume and network
 * changes reach only the current one.
 */
package app.ads;

import android.app.Activity;

import java.lang.ref.WeakReference;

import ads.AdSelector;
import logging.AdLog;

public class OrientationAd extends InterstitialAdBase {

    private final InterstitialAdBase portraitAd;
    private final InterstitialAdBase landscapeAd;
    private final AdSelector selector;
    private WeakReference<Activity> activityRef;
    private boolean listenerSet = false;
    private AdListener2 listener = null;
    private final AdListener2 innerListener = new AdListener2() {
        // Compares by identity against the current ad; when that ad is a PriorityAd the search
        // recurses through its nested lists, so an event from a grandchild still counts.
        boolean isCurrentOrNested(InterstitialAdBase ad) {
            final InterstitialAdBase currentAd = OrientationAd.this.currentAd();

            if (ad == currentAd) {
                return true;
            } else if (currentAd instanceof PriorityAd) {
                return ((PriorityAd) currentAd).containsAd(ad);
            } else {
                return false;
            }
        }

        @Override
        public void onClick(InterstitialAdBase a) {
            if (listener != null) {
                listener.onClick(a);
            }
        }

        @Override
        public void onDismiss(InterstitialAdBase a) {
            if (listener != null) {
                listener.onDismiss(a);
            }
        }

        @Override
        public void onFailure(InterstitialAdBase a) {
            // A failure from the ad not currently selected, such as the landscape ad while the
            // selector picks portrait, is dropped here.
            if (isCurrentOrNested(a) && listener != null) {
                listener.onFailure(a);
            }
        }

        @Override
        public void onShow(InterstitialAdBase a, String name, String unitId) {
            if (listener != null) {
                listener.onShow(a, name, unitId);
            }
        }

        @Override
        public void onSuccess(InterstitialAdBase a) {
            if (isCurrentOrNested(a) && listener != null) {
                listener.onSuccess(a);
            }
        }
    };

    public OrientationAd(final int orientation, final InterstitialAdBase portrait, final InterstitialAdBase landscape) {
        portraitAd = portrait;
        landscapeAd = landscape;

        selector = new AdSelector(orientation);
        // Logs the children's identity hash codes to tell them apart; a null child throws
        // NullPointerException here.
        AdLog.log(String.format("inter port:%d,land%d", portrait.hashCode(), landscape.hashCode()));
    }

    private void applyListener() {
        // Both ads receive the inner listener, so the one selected after a rotation reports too.
        portraitAd.setListener(innerListener);
        landscapeAd.setListener(innerListener);
    }

    @Override
    public String describe() {
        return currentAd().describe();
    }

    @Override
    public String getTag() {
        return currentAd().getTag();
    }

    @Override
    public Type getAdType() {
        return currentAd().getAdType();
    }

    @Override
    public boolean isReady() {
        // Readiness reflects only the current child, so a loaded portrait ad still gives false
        // while landscape is selected.
        return currentAd().isReady();
    }

    @Override
    public boolean isReadyFrom(Type adType) {
        return currentAd().isReadyFrom(adType);
    }

    @Override
    public void setListener(AdListener2 listener) {
        // Replaces the outer listener and re-installs the shared inner listener on both children;
        // for a RetryingAd child that call also restarts its load.
        listenerSet = true;
        this.listener = listener;
        applyListener();
    }

    @Override
    public void onDestroy(Activity a) {
        super.onDestroy(a);
        activityRef = null;
        portraitAd.onDestroy(a);
        landscapeAd.onDestroy(a);
    }

    @Override
    public void onNetworkChange() {
        currentAd().onNetworkChange();
    }

    @Override
    public void onPause(Activity a) {
        super.onPause(a);
        activityRef = null;
        currentAd().onPause(a);
    }

    @Override
    public void onResume(Activity a) {
        super.onResume(a);
        activityRef = new WeakReference<>(a);
        currentAd().onResume(a);
    }

    @Override
    public boolean show() {
        return currentAd().show();
    }

    @Override
    public boolean showFrom(Type adType) {
        return currentAd().showFrom(adType);
    }

    // The selector decides between the portrait and the landscape ad.
    public InterstitialAdBase currentAd() {
        return selector.select(() -> portraitAd, () -> landscapeAd);
    }
}
