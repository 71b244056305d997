/*
 * Base for a network's rewarded ad. Subclasses supply isLoaded and requestLoad, and their
 * callbacks call the on* methods, which log each event with this ad's position. loadAny reports a
 * ready ad or starts a load, and a dismissal starts the next load.
 */
package rewarded;

import ad.manager.AdManager;
import logging.AdLog;

/**
 * Loads a network's rewarded ad and logs what it reports. A dismissed ad is reloaded at once.
 */
public abstract class BaseRewardedAd extends RewardedAd {

    /**
     * Slot index written into every log line; nothing in this class assigns it.
     */
    protected int position;

    protected abstract boolean isLoaded();

    protected abstract void requestLoad();

    public void load() {
        requestLoad();
        AdLog.logLoad(getTag(), position, "load");
    }

    @Override
    public boolean loadAny() {
        if (isLoaded()) {
            return true;
        }
        load();
        return false;
    }

    protected void onSuccess(RewardedAd ad) {
        AdLog.logSuccess(ad.getTag(), position);
    }

    protected void onFailure(RewardedAd ad) {
        AdLog.logFailure(ad.getTag(), position);
    }

    protected void onClick(RewardedAd ad) {
        AdLog.logClick(ad.getTag(), position, AdManager.retryCount);
    }

    protected void onShow(RewardedAd ad, String providerName, String unitId) {
        AdLog.logShow(ad.getTag(), position, AdManager.retryCount);
    }

    protected void onDismiss(RewardedAd ad) {
        load();
    }

    protected void onRewarded(RewardedAd ad) {
        AdLog.log(String.format("Rewarded %s", ad.describe()));
    }
}
