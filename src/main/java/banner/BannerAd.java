package banner;

import android.view.ViewGroup;

/**
 * A banner of one network, shown in one container.
 */
public abstract class BannerAd extends BannerAdBase {

    @Override
    public void attachTo(ViewGroup container) {
        attachToContainer(container);
    }

    public abstract void attachToContainer(ViewGroup container);
}
