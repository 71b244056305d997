package banner;

import android.app.Activity;

import ads.AdBase;
import adview.Ad;

public abstract class BannerAdBase extends AdBase implements Ad {

    @Override
    public String getId() {
        return getPlacement();
    }

    /**
     * Returns true when a banner is loaded; otherwise starts a load, if none runs, and returns false.
     */
    public abstract boolean loadAny();

    /**
     * Lifecycle hooks default to no-ops.
     */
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
}
