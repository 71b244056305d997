/*
 * Combines an ordered list of interstitials into one ad. Readiness asks every child and is true if
 * any is ready. Showing tries children in order, or in the order of a filtered list when a level
 * is set, and stops showing after the first success. Every child gets the same inner listener,
 * which forwards all five events to the outer listener with no filtering. containsAd lets a
 * wrapping OrientationAd recognise events from nested children.
 */
package app.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import ads.AdBase;
import ads.IdLevelStrategy;
import ads.LevelStrategy;
import ads.ProviderLevelStrategy;
import logging.AdLog;

/**
 * Holds an ordered list of ads and fans calls out to them. With a Level set, a LevelStrategy
 * filters which ads try to show.
 */
public class PriorityAd extends InterstitialAdBase {

    private final List<InterstitialAdBase> ads;
    private AdListener2 listener;
    private Level level;
    private LevelStrategy selector;
    private final AdListener2 innerListener = new AdListener2() {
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
            if (listener != null) {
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
            if (listener != null) {
                listener.onSuccess(a);
            }
        }
    };

    public PriorityAd(final List<InterstitialAdBase> children) {
        // The list is copied, so later changes to the caller's list do not reach this ad; each
        // child's position is its index, so three children get 0, 1 and 2.
        ads = new ArrayList<>(children);
        level = Level.NONE;
        selector = null;
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).setPosition(i);
        }
    }

    @Override
    public String describe() {
        return String.format("Priority Ad, count: %d", ads.size());
    }

    @Override
    public String getTag() {
        return "";
    }

    @Override
    public Type getAdType() {
        return Type.ADP_INNER;
    }

    /**
     * Readiness is an isReadyFrom(null) over every child.
     */
    @Override
    public boolean isReady() {
        return isReadyFrom(null);
    }

    @Override
    public boolean isReadyFrom(Type adType) {
        AdLog.logCheck(true);
        // A caller passing ADP_INNER, this ad's own type, gets false without any child being
        // asked.
        if (adType == getAdType()) {
            return false;
        }
        boolean ready = false;
        for (InterstitialAdBase a : ads) {
            // ret is computed before the OR, so every child is queried even after one is ready;
            // for a RetryingAd child that query can start a load.
            final boolean ret = a.isReadyFrom(adType);
            ready = ready || ret;
        }
        AdLog.logResult(ready);
        return ready;
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
        // Children report to the shared inner listener, never straight to the caller, and any
        // listener a child had before is replaced.
        for (InterstitialAdBase a : ads) {
            a.setListener(innerListener);
        }
    }

    @Override
    public void onDestroy(Activity a) {
        for (InterstitialAdBase ad : ads) {
            ad.onDestroy(a);
        }
        // Once the children are destroyed, the list is emptied and the level reset, so a later
        // isReady or show returns false with no child to ask.
        ads.clear();
        setLevel(Level.NONE);
        super.onDestroy(a);
    }

    @Override
    public void onNetworkChange() {
        for (InterstitialAdBase a : ads) {
            a.onNetworkChange();
        }
    }

    @Override
    public void onPause(Activity a) {
        for (InterstitialAdBase ad : ads) {
            ad.onPause(a);
        }
        super.onPause(a);
    }

    @Override
    public void onResume(Activity a) {
        for (InterstitialAdBase ad : ads) {
            ad.onResume(a);
        }
        super.onResume(a);
    }

    @Override
    public boolean show() {
        return showFrom(null);
    }

    @Override
    public boolean showFrom(Type adType) {
        AdLog.logCheck(true);
        if (adType == getAdType()) {
            return false;
        }
        boolean shown = false;
        // Without a level, children are tried in list order. Once one returns true from showFrom,
        // the rest get isReadyFrom instead of showFrom.
        if (level == Level.NONE) {
            for (int i = 0; i < ads.size(); i++) {
                final InterstitialAdBase a = ads.get(i);
                if (!shown) {
                    final boolean childShown = a.showFrom(adType);
                    shown = shown || childShown;
                } else {
                    // Later children are only asked for readiness, which can start their loads, so
                    // at most one child shows per call.
                    a.isReadyFrom(adType);
                }
            }
        } else {
            // The strategy filters a copy, and the ad that shows is reported back through
            // markSelected.
            final List<AdBase> adList = selector.filter(new ArrayList<>(ads));
            for (int i = 0; i < adList.size(); i++) {
                final InterstitialAdBase a = (InterstitialAdBase) adList.get(i);
                if (!shown) {
                    final boolean childShown = a.showFrom(adType);
                    if (childShown) {
                        // Only the child that returned true is marked; children that failed to
                        // show are not reported to the strategy.
                        selector.markSelected(a);
                    }
                    shown = shown || childShown;
                } else {
                    a.isReadyFrom(adType);
                }
            }
        }
        AdLog.logFinal(shown);
        return shown;
    }

    /**
     * The strategy gets a snapshot of the list as it is now. selector is non-null exactly when
     * level is not NONE, which showFrom relies on.
     */
    public void setLevel(Level level) {
        this.level = level;
        // level must not be null, since a switch on a null enum throws NullPointerException.
        switch (level) {
            case ID_LEVEL:
                // Each call builds a fresh strategy, so any history kept from markSelected is lost
                // when the level is set again, even to the same value.
                selector = new IdLevelStrategy();
                selector.setAds(new ArrayList<>(ads));
                break;
            case PROVIDER_LEVEL:
                selector = new ProviderLevelStrategy();
                selector.setAds(new ArrayList<>(ads));
                break;
            case NONE:
                selector = null;
                break;
        }
    }

    boolean containsAd(final InterstitialAdBase target) {
        // Depth-first search by identity over this list and every nested PriorityAd; equals is
        // never used, so an equal but distinct ad does not match.
        for (final InterstitialAdBase ad : ads) {
            if (ad == target) {
                return true;
            }
            if (ad instanceof PriorityAd) {
                if (((PriorityAd) ad).containsAd(target)) {
                    return true;
                }
            }
        }
        return false;
    }

    public enum Level {
        NONE, ID_LEVEL, PROVIDER_LEVEL
    }
}
