/*
 * Keeps the latest Weather per woeid in memory and refreshes it from two remote sources.
 * refreshWeatherWithTimeLimit looks up cached or stored weather and starts a refresh when there is
 * none or needRefresh says so. A refresh tries the private source first, falls back to the public
 * one on any error, and posts "a_city_weather_loaded" or "a_city_weather_error" on RxBus with the
 * woeid. Each private refresh also starts a lookup of the city's centroid and bounding box when
 * those are unset, saves them and sends them to a further weather server.
 */
package com.live.radar.accu.wea.widget.app.dataweather;

import com.live.radar.accu.wea.widget.app.dataremote.CityApi;
import com.live.radar.accu.wea.widget.app.dataremote.ShorelineYahooPrivateApi;
import com.live.radar.accu.wea.widget.app.dataremote.ShorelineYahooPublicApi;
import com.live.radar.accu.wea.widget.app.dataremote.ZbApi;
import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeatherConverter;
import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeatherData;
import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;
import com.live.radar.accu.wea.widget.app.dataweather.simple.PublicWeatherConverter;
import com.live.radar.accu.wea.widget.app.dataweather.simple.SimpleWeatherData;
import com.live.radar.accu.wea.widget.app.function.FlurryEvent;
import com.hwangjr.rxbus.RxBus;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.orm.PriWeather;
import com.live.radar.accu.wea.widget.app.orm.PubWeather;
import com.orm.SugarRecord;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import utils.ErrorLogger;
import utils.TimeUtils;

import json.JsonParser;

public class WeatherDataCenter {


    private static WeatherDataCenter weatherDataCenter;

    /**
     * Lazily created shared instance; synchronized so that concurrent first calls still build one
     * instance and register it on RxBus once.
     */
    public static synchronized WeatherDataCenter getInstance() {
        if (weatherDataCenter == null) {
            weatherDataCenter = new WeatherDataCenter();
        }
        return weatherDataCenter;
    }

    private WeatherDataCenter() {
        RxBus.get().register(this);
    }


    /**
     * Keyed by woeid. It is written on the main thread in doOnSuccess and read on an io thread in
     * refreshWeatherWithTimeLimit, hence the synchronized wrapper.
     */
    Map<String, Weather> dataMap = Collections.synchronizedMap(new HashMap<>(10));


    /**
     * Prefers the stored private response; if none exists or its conversion throws, it tries the
     * stored public one, and returns null when both fail.
     */
    Weather getLastSaveWeather(OrmCity ormCity) {
        String woeid = ormCity.woeid;
        // from Private api
        PriWeather priWeather = PriWeather.getLastUpdateWeather(woeid);
        if (priWeather != null) {
            try {
                CompleteWeatherData completeWeatherData = CompleteWeatherConverter.convert(JsonParser.parse(priWeather.jsonResponse));
                Weather weather = new Weather();
                weather.set(completeWeatherData);
                // Uses the time of the original fetch, not now, so an old stored copy still looks
                // old.
                weather.setLastUpdateUtcTime(priWeather.lastUpdateUtcTime);
                return weather;
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

        }

        // from Public api
        PubWeather pubWeather = PubWeather.getLastUpdatedWeather(woeid);
        if (pubWeather != null) {
            try {
                SimpleWeatherData simpleWeatherData = PublicWeatherConverter.convert(JsonParser.parse(pubWeather.jsonResponse));
                Weather weather = new Weather();
                weather.set(simpleWeatherData);
                weather.setLastUpdateUtcTime(pubWeather.lastUpdateUtcTime);
                return weather;
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

        }
        return null;
    }

    /**
     * may be null
     */
    public Weather getLastWeatherInfo(OrmCity ormCity) {
        if (ormCity == null) {
            return null;
        }
        // The stored copy is not put into dataMap, so until a refresh succeeds each call reads and
        // converts it again.
        Weather weather = dataMap.get(ormCity.woeid);
        if (weather == null) {
            weather = getLastSaveWeather(ormCity);
        }
        return weather;
    }

    /**
     * may be null
     */
    public Weather getWeatherInfo(OrmCity ormCity) {
        if (ormCity == null) {
            return null;
        }
        // Memory only, so this is null for a city not yet refreshed successfully in this process.
        return dataMap.get(ormCity.woeid);
    }

    private void publishError(String woeid) {
        RxBus.get().post("a_city_weather_error", woeid);
    }

    private void publishLoaded(String woeid) {
        RxBus.get().post("a_city_weather_loaded", woeid);
    }

    ZbApi zbApi = new ZbApi();

    void refreshWeatherWithPrivate(final OrmCity ormCity) {
        if (ormCity == null) {
            return;
        }

        // The network call runs on io, conversion on computation, and the map write and events on
        // the main thread.
        Single.just(ormCity.woeid)
                .flatMap(ShorelineYahooPrivateApi::getWeatherDataAsync)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map((data) -> {
                    Weather weather = new Weather();
                    weather.set(data);
                    weather.setLastUpdateUtcTime(TimeUtils.nowUtc());
                    return weather;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess((weather) -> {
                    dataMap.put(ormCity.woeid, weather);
                }).subscribe((weather) -> {
                    publishLoaded(ormCity.woeid);
                    FlurryEvent.refreshCityWeatherPrivate(ormCity.name, ormCity.woeid, true);
                    FlurryEvent.weatherConditionCode(weather.conditionCode);
                },
                e -> {
                    ErrorLogger.log(e);
                    FlurryEvent.refreshCityWeatherPrivate(ormCity.name, ormCity.woeid, false);
                    // Any failure, including the null-data error, retries through the public
                    // source.
                    refreshWeatherWithPublic(ormCity);
                });
        // Started right away, independently of whether the weather fetch succeeds.
        updateDBAndSendToZbServer(ormCity);
    }


    /**
     * Unlike the private path, this has no null check on ormCity.
     */
    void refreshWeatherWithPublic(final OrmCity ormCity) {
        Single.just(ormCity.woeid)
                .flatMap(ShorelineYahooPublicApi::getWeatherDataAsync)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(simpleWeatherData -> {
                    Weather weather = new Weather();
                    weather.set(simpleWeatherData);
                    weather.setLastUpdateUtcTime(TimeUtils.nowUtc());
                    return weather;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess( (weather) -> {
                    dataMap.put(ormCity.woeid, weather);
                })
                .subscribe(simpleWeatherData -> {
                    publishLoaded(ormCity.woeid);
                    FlurryEvent.refreshCityWeatherPublic(ormCity.name, ormCity.woeid, true);
                    FlurryEvent.weatherConditionCode(simpleWeatherData.conditionCode);
                        },
                        e -> {
                            ErrorLogger.log(e);
                            // Both sources have failed by now; dataMap keeps whatever it held
                            // before.
                            publishError(ormCity.woeid);
                            FlurryEvent.refreshCityWeatherPublic(ormCity.name, ormCity.woeid, false);
                        });
    }


    public void refreshWeatherWithTimeLimit(final OrmCity ormCity) {
        // With nothing cached or stored, the Maybe completes empty, so no loaded event is posted
        // until the refresh does it. With existing data, the loaded event is posted at once, even
        // if a refresh was also started. The lookup runs on io because it may read the database.
        Maybe.<OrmCity>create((em) -> {
            Weather weather = getLastWeatherInfo(ormCity);
            if (weather == null) {
                refreshWeatherWithPrivate(ormCity);
                em.onComplete();
                return;
            } else if (weather.needRefresh()) {
                refreshWeatherWithPrivate(ormCity);
            }
            em.onSuccess(ormCity);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (city) -> {
                            publishLoaded(city.woeid);
                        }
                );
    }


    void updateDBAndSendToZbServer(final OrmCity ormCity) {
        // Continues only when all four box coordinates are exactly 0, meaning they were never
        // filled in.
        Single.just(ormCity)
                .filter((city) -> ormCity.latSouthWest == 0 && ormCity.lonSouthWest == 0 && ormCity.latNorthEast == 0 && ormCity.lonNorthEast == 0)
                .flatMapSingle((city) -> CityApi.queryCityCentroidAndBoundingBoxAsync(ormCity.woeid))
                .flatMapCompletable(strings -> {
                    // The array is read as woeid, centre lat and lon, south-west lat and lon,
                    // north-east lat and lon; a non-numeric entry makes parseDouble throw and ends
                    // in the failure event.
                    String woeid = strings[0];
                    String latCenter = strings[1];
                    String lonCenter = strings[2];
                    String latSw = strings[3];
                    String lonSw = strings[4];
                    String latNe = strings[5];
                    String lonNe = strings[6];
                    ormCity.lat = Double.parseDouble(latCenter);
                    ormCity.longt = Double.parseDouble(lonCenter);
                    ormCity.latSouthWest = Double.parseDouble(latSw);
                    ormCity.lonSouthWest = Double.parseDouble(lonSw);
                    ormCity.latNorthEast = Double.parseDouble(latNe);
                    ormCity.lonNorthEast = Double.parseDouble(lonNe);
                    // Saved before the server request, so later refreshes skip the lookup even if
                    // that request fails.
                    SugarRecord.save(ormCity);
                    return zbApi.requestZbWeatherAsync(woeid, latCenter, lonCenter, latSw, lonSw, latNe, lonNe);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Reported only after the server request completes.
                    FlurryEvent.requestZbServerWeather(ormCity.woeid, true);
                }, (Throwable e) -> {
                    if (e instanceof NoSuchElementException) {
                        // bounding box already set: the filter emitted nothing, so flatMapSingle signals this error
                    } else {
                        FlurryEvent.requestZbServerWeather(ormCity.woeid, false);
                    }
                });
    }







}
