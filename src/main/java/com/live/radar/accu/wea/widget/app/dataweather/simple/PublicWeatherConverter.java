package com.live.radar.accu.wea.widget.app.dataweather.simple;

import w1.a_2;
import w1.e_2;

public class PublicWeatherConverter {
    /**
     * Expects the path query.results.channel. Wind, atmosphere, astronomy and lastBuildDate come
     * from channel; condition and forecast come from channel.item.
     */
    public static SimpleWeatherData convert(e_2 jsonObject) {
        e_2 result = jsonObject.C("query").C("results");
        e_2 channel = result.C("channel");
        e_2 itemNode = channel.C("item");
        String windJsonStr = channel.D("wind");
        String atmosphereJsonStr = channel.D("atmosphere");
        String astronomyJsonStr = channel.D("astronomy");
        String conditionJsonStr = itemNode.D("condition");
        String forecastJsonStr = itemNode.D("forecast");
        SimpleWeatherData data = new SimpleWeatherData();
        data.lastBuildDate = channel.D("lastBuildDate");
        data.wind = a_2.n(windJsonStr, Wind.class);
        data.atmosphere = a_2.n(atmosphereJsonStr, Atmosphere.class);
        data.astronomy = a_2.n(astronomyJsonStr, Astronomy.class);
        data.condition = a_2.n(conditionJsonStr, SimpleWeather.class);
        // Forecast is read as a list, the other nodes as single objects.
        data.forecast = a_2.m(forecastJsonStr, SimpleWeather.class);
        // Must run after condition and forecast are set, because updateDate dereferences both.
        data.updateDate();
        return data;
    }
}
