package nativead;

import android.app.Activity;

/**
 * A native ad. Lifecycle hooks default to no-ops.
 */
public abstract class NativeAd {

    public void onDestroy(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
