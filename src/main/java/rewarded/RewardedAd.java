package rewarded;

import android.app.Activity;

import ads.AdBase;

public abstract class RewardedAd extends AdBase {

    /**
     * Returns true when an ad is loaded; otherwise starts a load and returns false.
     */
    public abstract boolean loadAny();

    /**
     * Lifecycle hooks default to no-ops.
     */
    public void onDestroy(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
