/*
 * Turns weather for one city into render calls on the detail view and repeats the relevant renders
 * when a unit or hour-format setting changes. Weather enters via the RxBus "a_city_weather_loaded"
 * event: for a matching city it is read off the main thread and pushed into a BehaviorProcessor. A
 * published stream shares that processor among five combined subscriptions, each pairing weather
 * with the settings that affect one section. Callers must call setCity before loadWeather or
 * loadLatLng; start connects the stream, and destroy ends every subscription.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataremote.CityApi;
import com.live.radar.accu.wea.widget.app.dataweather.WeatherDataCenter;
import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;
import com.hwangjr.rxbus.RxBus;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.orm.SugarRecord;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

public class WeatherDetailPresenter implements WeatherDetailContract.Presenter {

    /**
     * Index 0 holds the Fahrenheit label and index 1 the Celsius label. Both are resolved once
     * when the class loads, and the stored setting is compared against these exact strings.
     */
    private static final String[] TEMP_UNIT = {App.getContext().getString(R.string.unit_temperature_fahrenheit), App.getContext().getString(R.string.unit_temperature_celsius)};
    private final CompositeDisposable disposable;
    private final WeatherDetailContract.View view;
    private final WeatherDataCenter weatherDataCenter;
    private final BehaviorProcessor<Weather> weatherProcessor;
    private final ConnectableFlowable<Weather> weatherFlowable;
    private OrmCity ormCity;
    /**
     * Starting as an empty disposable lets the first loadLatLng call dispose it without a null
     * check.
     */
    private Disposable radarDisposable = Disposables.empty();

    WeatherDetailPresenter(WeatherDetailContract.View view) {
        this.disposable = new CompositeDisposable();
        this.view = view;
        this.weatherProcessor = BehaviorProcessor.create();
        this.weatherDataCenter = WeatherDataCenter.getInstance();
        RxBus.get().register(this);

        // doOnNext passes each weather to the view before the renders, which are posted to the
        // main thread. publish gives the five subscribers one shared upstream that stays idle
        // until start calls connect. Because the processor keeps its latest item, weather pushed
        // before connect is still delivered then.
        weatherFlowable = this.weatherProcessor.doOnNext(view::setWeather).publish();

        Flowable<String> tempUnitFlowable = Setting.instance.getTempUnitFlowable();
        Flowable<String> windSpeedUnitFlowable = Setting.instance.getWindSpeedUnitFlowable();
        Flowable<String> lengthUnitFlowable = Setting.instance.getLengthUnitFlowable();
        Flowable<String> pressureUnitFlowable = Setting.instance.getPressureUnitFlowable();

        // Each combiner returns the weather and drops the setting values, which only trigger a
        // re-render; combineLatest waits until every input has emitted once. For example, a
        // temperature unit change re-runs renderMain, render24Hour and render11Day but not
        // renderWind or renderDetail.
        disposable.addAll(
                Flowable.combineLatest(weatherFlowable, tempUnitFlowable, Setting.instance.getHourSystemFlowable(), (weather, tempUnit, hourSystem) -> weather)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(weather -> {
                            view.renderMain();
                            view.render24Hour();
                        }),
                Flowable.combineLatest(weatherFlowable, tempUnitFlowable, (weather, tempUnit) -> weather)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(weather -> view.render11Day()),
                Flowable.combineLatest(weatherFlowable, windSpeedUnitFlowable, (weather, windSpeedUnit) -> weather)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(weather -> view.renderWind()),
                Flowable.combineLatest(weatherFlowable, lengthUnitFlowable, pressureUnitFlowable, (weather, lengthUnit, pressureUnit) -> weather)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(weather -> view.renderDetail()),
                tempUnitFlowable
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(this::isUnitF)
                        .subscribe(view::changeTempUnit)
        );
    }

    /**
     * True only for an exact match with the Fahrenheit label; the Celsius label and any other
     * string give false.
     */
    private boolean isUnitF(String unit) {
        return unit.equals(TEMP_UNIT[0]);
    }

    @Override
    public void destroy() {
        // radarDisposable is not in the composite, so it is disposed separately; unregistering
        // stops new weather events from reaching this presenter.
        RxBus.get().unregister(this);
        disposable.dispose();
        radarDisposable.dispose();
    }

    @Override
    public void loadLatLng() {
        // setCity must run first. A zero in either coordinate counts as unknown and triggers a
        // centroid lookup. Otherwise the radar renders for the current weather and again for every
        // later weather item. A new call replaces the previous call's radar.
        radarDisposable.dispose();
        if (this.ormCity.lat != 0.0d && this.ormCity.longt != 0.0d)
            radarDisposable = weatherProcessor.observeOn(AndroidSchedulers.mainThread()).subscribe(weather -> view.renderRadar(String.valueOf(ormCity.lat), String.valueOf(ormCity.longt)));
        else radarDisposable = CityApi.queryCityCentroidAsync(this.ormCity)
                .zipWith(weatherProcessor.firstOrError(), (centroid, weather) -> centroid) // 等weather加载后再请求radar centroid
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(centroid -> view.renderRadar(centroid[0], centroid[1]), Throwable::printStackTrace);
    }

    @Override
    public void loadWeather() {
        // Nothing is returned here. The view receives weather only when
        // subscribeCityPublicWeatherLoaded pushes it into weatherProcessor.
        weatherDataCenter.refreshWeatherWithTimeLimit(this.ormCity);
    }

    @Override
    public void setCity(long id) {
        // The result is not checked. The event handler tolerates a null city, but loadLatLng and
        // loadWeather rely on setCity having found a row.
        this.ormCity = SugarRecord.findById(OrmCity.class, id);
    }

    @Override
    public void setTempUnit(boolean isUnitF) {
        // Stores one of the two labels that isUnitF compares against, so the boolean round-trips
        // through the setting string.
        Setting.instance.setTempUnit(isUnitF ? TEMP_UNIT[0] : TEMP_UNIT[1]);
    }

    @Override
    public void start() {
        // Subscribes the shared stream to the processor. Before this call, the five render
        // subscriptions receive no weather.
        weatherFlowable.connect();
    }

    @Subscribe(tags = @Tag("a_city_weather_loaded"), thread = EventThread.MAIN_THREAD)
    public void subscribeCityPublicWeatherLoaded(Object woeidObject) {
        OrmCity city = this.ormCity;
        if (city != null && woeidObject.equals(city.woeid))
            disposable.add(Single.fromCallable(() -> WeatherDataCenter.getInstance().getLastWeatherInfo(ormCity))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(weatherProcessor::onNext));
    }
}
