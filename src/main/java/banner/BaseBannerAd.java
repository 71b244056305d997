/*
 * Keeps two flags, loading and loaded, and only calls startLoad when neither is set. Every result
 * is logged under the tag and position, then passed to the listener. Each success re-arms one
 * delayed reload on the main looper. onDestroy cancels that pending reload.
 */
package banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import ad.manager.AdManager;
import adview.Ad;
import adview.AdListener;
import logging.AdLog;

/**
 * Loads a network's banner and reports to the listener. Setting the listener starts the first
 * load. When the network does not refresh the banner itself, it is reloaded every refreshSeconds
 * (never when that is 0).
 */
public abstract class BaseBannerAd extends BannerAd {

    /**
     * Passed with the tag to every AdLog call.
     */
    protected int position;
    private final int refreshSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sets loading before it starts the reload, so a loadAny that runs during the reload does not
     * start a second one.
     */
    private final Runnable refreshTask = () -> {
        loading = true;
        startLoad();
    };
    private AdListener listener;
    private boolean loading;
    /**
     * Nothing in this class sets it back to false, so after the first success loadAny always
     * returns true.
     */
    private boolean loaded;

    protected BaseBannerAd(int refreshSeconds, JSONObject jo) {
        this.refreshSeconds = refreshSeconds;
    }

    protected abstract void startLoad();

    protected abstract boolean isAutoRefresh();

    public abstract void detach();

    @Override
    public boolean loadAny() {
        if (loaded) {
            return true;
        }
        if (!loading) {
            loading = true;
            startLoad();
        }
        return false;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
        loadAny();
    }

    /**
     * addView needs a view without a parent, so the view is first removed from any container it is
     * already in.
     */
    protected void attachView(ViewGroup container, View view) {
        detachView(view);
        container.addView(view);
    }

    protected void detachView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    protected void onSuccess(Ad ad) {
        loading = false;
        loaded = true;
        AdLog.logSuccess(getTag(), position);
        if (listener != null) {
            listener.onSuccess(ad);
        }
        // The earlier pending reload is removed first, so only one stays queued. For example,
        // refreshSeconds 30 queues the reload after 30 * 1000L = 30000 ms, computed as a long.
        if (!isAutoRefresh() && refreshSeconds > 0) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, refreshSeconds * 1000L);
        }
    }

    protected void onFailure(Ad ad) {
        // Clearing loading lets the next loadAny retry. No reload is queued after a failure.
        loading = false;
        AdLog.logFailure(getTag(), position);
        if (listener != null) {
            listener.onFailure(ad);
        }
    }

    protected void onClick(Ad ad) {
        AdLog.logClick(getTag(), position, AdManager.retryCount);
        if (listener != null) {
            listener.onClick(ad);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        handler.removeCallbacks(refreshTask);
    }
}
