package adview;

import android.view.ViewGroup;

/**
 * A banner as a screen uses it.
 */
public interface Ad {

    /**
     * The ad point reported to analytics.
     */
    String getId();

    void attachTo(ViewGroup container);

    void setListener(AdListener listener);

    void setVisibility(int visibility);
}
