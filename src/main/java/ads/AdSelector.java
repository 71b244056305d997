package ads;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.function.Supplier;

import ad.manager.AdManager;

/**
 * Picks the portrait or the landscape ad from the orientation of the current activity, or, with
 * none, from the orientation the selector was made with.
 */
public class AdSelector {

    private final int orientation;

    public AdSelector(int orientation) {
        this.orientation = orientation;
    }

    public <T> T select(Supplier<T> portrait, Supplier<T> landscape) {
        Activity activity = AdManager.getActivity();
        int current = activity != null
                ? activity.getResources().getConfiguration().orientation : orientation;
        return current == Configuration.ORIENTATION_LANDSCAPE ? landscape.get() : portrait.get();
    }
}
