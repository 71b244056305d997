/*
 * Adds load tracking and timed retries to a single interstitial whose subclass supplies the
 * loading, the loaded check and show. The class implements the listener itself, and its onSuccess
 * and onFailure drive the load and retry state before passing events on. A failure schedules a
 * retry on an Android Handler after 30 seconds, up to maxRetries loads, held back while paused.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import logging.AdLog;
import ad.manager.AdManager;

public abstract class RetryingAd extends InterstitialAdBase implements AdListener2 {

    protected AdListener2 listener;
    private Handler retryHandler;
    private Runnable retryTask;
    private int maxRetries = 3;
    private int retryCount = 0;
    /**
     * Set once the retry task finds maxRetries reached; the next isReady or network change clears
     * it and loads again.
     */
    private boolean retriesExhausted;
    /**
     * Starts true, so no retry load runs before the first onResume.
     */
    private boolean paused = true;
    private boolean loading = false;
    /**
     * Holds the time of the last success or failure, not of the call to load; 0 means neither has
     * happened yet.
     */
    private long loadStartTime = 0;

    private void resetRetry() {
        retriesExhausted = false;
        retryCount = 0;
    }

    /**
     * Returns true only while an ad is loaded. Otherwise it may start a load, and it returns
     * false.
     */
    @Override
    public final boolean isReady() {
        if (isAdLoaded()) {
            return true;
        }

        if (retriesExhausted) {
            resetRetry();
            load();
        } else if (!loading && retryHandler == null) {
            resetRetry();
            load();
            AdLog.logLoad(getTag(), position, "isLoaded");
        } else if (loadStartTime > 0) {
            final long time = System.currentTimeMillis() - loadStartTime;
            AdLog.logLoadTime(getTag(), position, "isLoaded", time);
            // Integer division truncates, so a gap of 120.9 s gives 120, and the timeout below
            // needs at least 121 s since the last result.
            final long gapSecond = time / 1000;
            // A pending retry that has waited too long is dropped and loading starts again.
            if (gapSecond > 120 && retryHandler != null && retryTask != null) {
                retryHandler.removeCallbacks(retryTask);
                retryHandler = null;
                retryTask = null;
                load();
                AdLog.logLoad(getTag(), position, "LoadTimeout");
            }
        }
        return false;
    }

    protected abstract boolean isAdLoaded();

    @Override
    public final boolean isReadyFrom(Type adType) {
        if (adType == getAdType()) {
            return false;
        }
        return isReady();
    }

    protected abstract void doLoad();

    public final void load() {
        // loading stays true until onSuccess or onFailure clears it; isReady and onNetworkChange
        // read it to avoid starting a second load.
        loading = true;
        doLoad();
    }

    @Override
    public final void setListener(AdListener2 listener) {
        this.listener = listener;
        resetRetry();
        load();
    }

    @Override
    public void onNetworkChange() {
        if (isAdLoaded()) {
            return;
        }
        // A load in flight with no retry pending is left to finish; a pending retry is cancelled
        // and replaced by an immediate load; an idle or exhausted ad just reloads.
        if (!retriesExhausted && (loading || retryHandler != null)) {
            if (retryHandler == null) {
                return;
            }
            if (retryTask == null) {
                return;
            }
            retryHandler.removeCallbacks(retryTask);
            retryHandler = null;
            retryTask = null;
        }
        resetRetry();
        load();
        AdLog.logLoad(getTag(), position, "NetworkChange");
    }

    @Override
    public void onPause(Activity a) {
        super.onPause(a);
        paused = true;
    }

    @Override
    public void onResume(Activity a) {
        super.onResume(a);
        paused = false;
    }

    @Override
    public void onClick(InterstitialAdBase a) {
        if (listener != null) {
            listener.onClick(a);
        }
        AdLog.logClick(getTag(), position, AdManager.retryCount);
    }

    @Override
    public void onDismiss(InterstitialAdBase a) {
        load();
        if (listener != null) {
            listener.onDismiss(a);
        }
    }

    @Override
    public void onFailure(InterstitialAdBase a) {
        AdLog.logFailure(getTag(), position);
        try {
            // Only one retry task is pending at a time; a failure while one waits just updates
            // state and forwards the event.
            if (retryHandler == null) {
                // new Handler() binds to the calling thread's Looper and throws on a thread
                // without one; the catch logs that, and the failure is still forwarded.
                retryHandler = new Handler();
                retryTask = new Runnable() {
                    @Override
                    public void run() {
                        String format = null;
                        retryTask = null;
                        if (retriesExhausted) {
                            retryHandler = null;
                            return;
                        }
                        if (paused) {
                            retryTask = this;
                            retryHandler.postDelayed(this, 30000L);
                        } else if (retryCount < maxRetries) {
                            retryCount++;
                            // Cleared first, so a failure that load reports at once schedules the
                            // next retry.
                            retryHandler = null;
                            load();
                            format = String.format("InterAD retry load %d times, desc %s", retryCount, RetryingAd.this.describe());
                        } else {
                            retryCount = 0;
                            retriesExhausted = true;
                            format = String.format("InterAD retry load final, desc %s", RetryingAd.this.describe());
                        }
                        if (!paused) {
                            AdLog.log(format);
                            // retryTask is non-null here only if the load above failed at once and
                            // scheduled a new task, whose handler must then be kept.
                            if (retryTask == null) {
                                retryHandler = null;
                            }
                        } else {
                            AdLog.log(String.format("InterAD paused and don't retry load %d", RetryingAd.this.hashCode()));
                        }
                    }
                };
                retryHandler.postDelayed(retryTask, 30000L);
            }
        } catch (Exception e) {
            AdLog.logError("InterAdRetry", e);
        }
        loading = false;
        loadStartTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onFailure(a);
        }
    }

    @Override
    public void onShow(InterstitialAdBase a, String name, String unitId) {
        if (listener != null) {
            listener.onShow(a, name, unitId);
        }
        AdLog.log(String.format("Interad %d show", a.hashCode()));
        AdLog.logShow(getTag(), position, AdManager.retryCount);
        final long time = System.currentTimeMillis() - loadStartTime;
        AdLog.logShowTime(getTag(), position, null, time);
    }

    @Override
    public void onSuccess(InterstitialAdBase a) {
        loading = false;
        loadStartTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onSuccess(a);
        }
        retriesExhausted = false;
        retryCount = 0;
        AdLog.logSuccess(getTag(), position);
    }

    @Override
    public final boolean showFrom(Type adType) {
        if (adType == getAdType()) {
            return false;
        }
        return show();
    }
}
