/*
 * Chooses the portrait or landscape banner again on every call, through AdSelector. When the
 * orientation changes between calls, for example between setListener and attachTo, the two calls
 * can reach different banners. Only onDestroy reaches both banners, so a pending reload in either
 * of them is cancelled.
 */
package banner;

import android.app.Activity;
import android.view.ViewGroup;

import ads.AdSelector;
import adview.AdListener;

/**
 * Delegates to whichever of the two banners the selector returns, chosen again on each call.
 * Destroy reaches both banners, every other call only the current one.
 */
public class OrientationBanner extends BannerAdBase {

    private final BannerAdBase portraitAd;
    private final BannerAdBase landscapeAd;
    private final AdSelector selector;

    /**
     * The orientation is used only when AdManager has no current activity.
     */
    public OrientationBanner(int orientation, BannerAdBase portrait, BannerAdBase landscape) {
        portraitAd = portrait;
        landscapeAd = landscape;
        selector = new AdSelector(orientation);
    }

    /**
     * Nothing is cached here; each delegating method asks the selector afresh.
     */
    private BannerAdBase currentAd() {
        return selector.select(() -> portraitAd, () -> landscapeAd);
    }

    @Override
    public String getId() {
        return currentAd().getId();
    }

    @Override
    public String getTag() {
        return currentAd().getTag();
    }

    @Override
    public String describe() {
        return currentAd().describe();
    }

    @Override
    public Type getAdType() {
        return currentAd().getAdType();
    }

    @Override
    public boolean loadAny() {
        return currentAd().loadAny();
    }

    @Override
    public void attachTo(ViewGroup container) {
        currentAd().attachTo(container);
    }

    @Override
    public void setListener(AdListener listener) {
        currentAd().setListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        currentAd().setVisibility(visibility);
    }

    @Override
    public void onCreate(Activity activity) {
        currentAd().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        currentAd().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        currentAd().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        currentAd().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        currentAd().onStop(activity);
    }

    /**
     * Both banners get the call, because the one not current now may have loaded or queued work
     * while it was current.
     */
    @Override
    public void onDestroy(Activity activity) {
        portraitAd.onDestroy(activity);
        landscapeAd.onDestroy(activity);
    }
}
