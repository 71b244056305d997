/*
 * Drives the main screen. It loads the city list off the main thread and hands it to the view,
 * reacts to RxBus events about city changes and weather loading, and decides when to show a rating
 * dialog, an interstitial ad or the app's own ad dialog. The constructor registers with RxBus and
 * starts a locale-driven city-name update that ends in a city load. destroy() must be called to
 * unregister and dispose pending work. A refresh marked through startRefresh() triggers
 * checkRate() on the next successful weather load.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import app.ads.AdListener2;
import app.ads.InterstitialAdBase;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.dataremote.CityManager;
import com.live.radar.accu.wea.widget.app.function.FlurryEvent;
import com.hwangjr.rxbus.RxBus;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;

import purchase.PremiumManager;
import purchase.PurchaseGuard;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ad.manager.AdManager;

class MainPresenter implements MainContract.Presenter {

    /**
     * Minimum gap between interstitial attempts: 90 * 1000 = 90,000 ms, or 90 seconds.
     */
    private static final long AD_INTERVAL = 90 * 1000L;

    private final InterstitialAdBase  interstitialAd = AdManager.getInterstitialAd("interstitial");
    private final MainContract.View   view;
    private final PremiumManager rateManager;
    private final PurchaseGuard       lockerForRt;
    private CityManager cityManager;
    private final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Epoch millis of the last attempt. Starting at 0 lets the first call pass, since the current
     * time is far more than 90 seconds past the epoch.
     */
    private long lastAdTime = 0;

    private boolean startRefresh = false;

    MainPresenter(MainContract.View view) {
        this.view = view;
        rateManager = PremiumManager.getInstance();
        lockerForRt = PurchaseGuard.create(App.getContext());

        RxBus.get().register(this);
        interstitialAd.setListener(new AdListener2() {

            @Override
            public void onSuccess(InterstitialAdBase ad) {
            }

            @Override
            public void onFailure(InterstitialAdBase ad) {
            }

            @Override
            public void onShow(InterstitialAdBase ad, String str, String message) {
                FlurryEvent.showInterstitialAd(ad.getPlacement());
            }

            @Override
            public void onDismiss(InterstitialAdBase ad) {
            }

            @Override
            public void onClick(InterstitialAdBase ad) {
            }
        });
        cityManager = new CityManager(App.getContext());
        updateCityLanguage();
    }

    /**
     * The list is read on the io scheduler and delivered on the main thread. fromCallable emits
     * one list and then completes, so renderCity runs before selectCity, and city is null when the
     * caller only reloads.
     */
    private void loadCity(OrmCity city) {

        disposable.add(Flowable.fromCallable(OrmCity::listWithPreferredFirst)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    view.selectCity(city);
                })
                .subscribe(cities -> view.renderCity(cities)));
    }

    @Override
    public void checkRate() {
        if (rateManager.isPremium()) return;
        // For non-premium users, an interstitial is attempted if the guard is locked or the rate
        // is due or already shown. The rate dialog appears only while the rate is neither due nor
        // shown, so a locked guard with neither flag set produces both.
        if (lockerForRt.isLocked() || rateManager.isRateDue() || rateManager.isRateShown()) {
            showInterstitialAd();
        }
        if (!rateManager.isRateDue() && !rateManager.isRateShown()) {
            view.showRateDialog();
        }
    }

    @Override
    public void destroy() {
        RxBus.get().unregister(this);
        // After dispose(), any later add() disposes its subscription at once, so loads started
        // afterwards never reach the view.
        disposable.dispose();
    }

    @Override
    public void showInterstitialAd()
    {
        // Example: a last attempt at 100,000 ms and a call at 150,000 ms give 50,000 < 90,000, so
        // nothing happens.
        if(System.currentTimeMillis() - lastAdTime < AD_INTERVAL) return;
        // The timestamp is updated whether the interstitial showed or the fallback dialog was
        // used, so both count toward the interval.
        if(!interstitialAd.show()) view.showAppAdDialog();
        lastAdTime = System.currentTimeMillis();
    }

    @Override
    public void startRefresh() {
        // This flag is consumed by the next "a_city_weather_loaded" event, which then runs
        // checkRate() exactly once.
        startRefresh = true;
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("add_city")
            }
    )
    public void subscribeCityAdd(Object city) {
        view.setRefresh(true);
        // The event payload is cast to OrmCity, so any other object type posted on this tag throws
        // ClassCastException.
        loadCity((OrmCity) city);
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("remove_city")
            }
    )
    public void subscribeCityChangeEvent(Object m) {
        loadCity();
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("a_city_weather_loaded")
            }
    )
    public void subscribeCityPublicWeatherLoaded(Object m) {
        view.setRefresh(false);
        if(startRefresh) {
            startRefresh = false;
            checkRate();
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("a_city_weather_error")
            }
    )
    public void subscribeCityWeatherError(Object m) {
        // This stops the indicator but leaves startRefresh set, so the next successful load still
        // runs checkRate().
        view.setRefresh(false);
    }

    @Override
    public void updateCityLanguage() {
        // Whenever the city-name update completes, the list is reloaded with no city to select; a
        // failure is only printed.
        disposable.add(cityManager.updateCityNameIfSystemLocalChange().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> loadCity(null), Throwable::printStackTrace));
    }

    @Override
    public void loadCity() {
        loadCity(null);
    }
}
