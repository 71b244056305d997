/*
 * Defines the weather detail contract: the view renders the hourly, daily, detail, radar, main and
 * wind sections and takes weather and unit changes; the presenter takes a city ID, loads weather
 * and coordinates, sets units and is destroyed.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;

public interface WeatherDetailContract {

    interface View {

        void render24Hour();

        void render11Day();

        void renderDetail();

        void renderRadar(String start, String end);

        void renderMain();

        void renderWind();

        void setWeather(Weather weather);

        void changeTempUnit(boolean isF);
    }

    interface Presenter {

        void start();

        void setCity(long cityId);

        void loadWeather();

        void setTempUnit(boolean isF);

        void loadLatLng();

        void destroy();
    }
}
