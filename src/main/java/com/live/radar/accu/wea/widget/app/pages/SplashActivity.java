/*
 * Decides at launch which screen opens next, and whether the main screen should show an ad first.
 * onCreate sends a user with no stored default city to the locate screen. Non-premium users in the
 * listed countries go to the main screen with a self-ad action, and premium users go to the plain
 * main screen. Any other user falls through to waitRemoteAd, which polls the launcher ad. Each
 * route ends in skipToIntent, which starts the screen, preloads an interstitial and finishes this
 * activity.
 */
package com.live.radar.accu.wea.widget.app.pages;

import android.content.Intent;
import android.os.Bundle;

import com.live.radar.accu.wea.widget.app.admob.AdConfig;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.main.MainActivity;

import easylib.pages.BaseActivity;

import purchase.PremiumManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import adutil.InterstitialAdManager;

public class SplashActivity extends BaseActivity {

    /**
     * Starts as an empty disposable so onDestroy can dispose it even when waitRemoteAd never ran.
     */
    private Disposable disposable = Disposables.empty();

    /**
     * Compares the default locale's region code, exactly as returned, against
     * SHOW_SELF_AD_COUNTRY.
     */
    private boolean isShowSelfAdCountry() {
        String country = Locale.getDefault().getCountry();
        return SHOW_SELF_AD_COUNTRY.contains(country);
    }

    /**
     * The absence of a stored default city counts as a first launch.
     */
    private boolean isFirstLaunch() {
        return OrmCity.getDefaultCity() == null;
    }

    private boolean isShowLoadingAd() {
        return !PremiumManager.getInstance().isPremium();
    }

    /**
     * Preloading uses the application context so the load is not tied to this activity, which
     * finish() then closes; Back therefore won't return to the splash.
     */
    private void skipToIntent(Intent intent) {
        startActivity(intent);
        InterstitialAdManager.getInstance().preload(this.getApplicationContext());
        finish();
    }

    // Polls every 100 ms (up to 25 times) for the launcher ad to become ready, then opens the main screen.
    private void waitRemoteAd() {
        final SplashActivity activity = this;
        // The ready flag is read on the main thread each tick. take(25) caps the wait at about 2.5
        // s, filter keeps only true values, and first(false) yields false if none came.
        // doOnSuccess runs for both outcomes, so the main screen opens as soon as the ad is ready
        // or after the 25th tick.
        disposable = Observable
                .interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(tick -> AdConfig.getLauncherAd().isLoaded())
                .take(25)
                .filter(b -> b)
                .first(false)
                .doOnSuccess(b -> {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // This action is set whether the poll found a ready ad or timed out.
                    intent.setAction("com.live.radar.accu.wea.widget.app.ACTION_SHOW_INSERT_AD");
                    activity.skipToIntent(intent);
                })
                .subscribe();
    }

    /**
     * Not calling super disables Back while the splash is choosing the next screen.
     */
    @Override
    public void onBackPressed() {
        // ignore
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = null;
        // First launch takes priority over all ad logic, and premium users (isShowLoadingAd false)
        // get no ad action.
        if (isFirstLaunch()) {
            intent = new Intent(this, LocateActivity.class);
        } else if (isShowLoadingAd()) {
            if (isShowSelfAdCountry()) {
                intent = new Intent(this, MainActivity.class);
                intent.setAction("com.live.radar.accu.wea.widget.app.ACTION_SHOW_SELF_AD");
            }
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // A null intent here means a non-premium user outside the listed countries, the only case
        // that waits for the remote launcher ad.
        if (intent == null) {
            waitRemoteAd();
        } else {
            skipToIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running poll so its doOnSuccess cannot start MainActivity after this activity
        // is destroyed.
        disposable.dispose();
    }

    /**
     * Two-letter region codes, matched case-sensitively against Locale.getCountry().
     */
    private static final Set<String> SHOW_SELF_AD_COUNTRY = new HashSet<>(Arrays.asList("DZ", "AZ", "XK", "MD", "BG", "KG", "IQ", "RS", "MK", "TH", "BD", "UZ", "TN", "MA", "CN"));
}
