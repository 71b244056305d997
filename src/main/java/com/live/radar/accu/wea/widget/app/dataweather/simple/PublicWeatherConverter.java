/*
 * Turns a weather JSON response into SimpleWeatherData. convert walks the query, results, channel
 * and item nodes. It reads wind, atmosphere, astronomy, current condition and forecast as JSON
 * strings and parses each into its own class, with the forecast becoming a list.
 */
package com.live.radar.accu.wea.widget.app.dataweather.simple;

import json.Json;
import json.JsonObject;

public class PublicWeatherConverter {
    public static SimpleWeatherData convert(JsonObject jsonObject) {
        JsonObject result = jsonObject.getJsonObject("query").getJsonObject("results");
        JsonObject channel = result.getJsonObject("channel");
        JsonObject itemNode = channel.getJsonObject("item");
        String windJsonStr = channel.getString("wind");
        String atmosphereJsonStr = channel.getString("atmosphere");
        String astronomyJsonStr = channel.getString("astronomy");
        String conditionJsonStr = itemNode.getString("condition");
        String forecastJsonStr = itemNode.getString("forecast");
        SimpleWeatherData data = new SimpleWeatherData();
        data.lastBuildDate = channel.getString("lastBuildDate");
        data.wind = Json.parseObject(windJsonStr, Wind.class);
        data.atmosphere = Json.parseObject(atmosphereJsonStr, Atmosphere.class);
        data.astronomy = Json.parseObject(astronomyJsonStr, Astronomy.class);
        data.condition = Json.parseObject(conditionJsonStr, SimpleWeather.class);
        data.forecast = Json.parseArray(forecastJsonStr, SimpleWeather.class);
        // Must run after condition and forecast are assigned, since updateDate dereferences both
        // to stamp each entry with a local date.
        data.updateDate();
        return data;
    }
}
