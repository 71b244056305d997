/*
 * Unpacks a weather response whose parts arrive as embedded JSON strings. The first entry of the
 * weathers array supplies observation, hourly and daily forecasts, precipitations and sunAndMoon,
 * and meta supplies conditionMap. Each string is parsed a second time into its typed class, and
 * the results are gathered into one CompleteWeatherData.
 */
package com.live.radar.accu.wea.widget.app.dataweather.complate;

import java.util.HashMap;

import json.Json;
import json.JsonArray;
import json.JsonObject;

public class CompleteWeatherConverter {

	public static CompleteWeatherData convert(JsonObject rootJson) {
        // A null or empty root returns null, which Weather.set skips without touching its state.
        if (rootJson == null || rootJson.size() == 0)
            return null;
        JsonArray weathersJson = rootJson.getJsonArray("weathers");
		// Only the first weather entry is used; any later entries are ignored.
		JsonObject weatherJson = weathersJson.getJsonObject(0);
		String observation = weatherJson.getString("observation");
		JsonObject forecastsJson = weatherJson.getJsonObject("forecasts");
		String hourly = forecastsJson.getString("hourly");
        String daily = forecastsJson.getString("daily");
		String precipitations = weatherJson.getString("precipitations");
		String sunAndMoon = weatherJson.getString("sunAndMoon");
		String conditionMap = rootJson.getJsonObject("meta").getString("conditionMap");
		// Convert
		CompleteWeatherData completeWeatherData = new CompleteWeatherData();
		completeWeatherData.observation = Json.parseObject(observation, CompleteWeather.class);
		completeWeatherData.hourly = Json.parseArray(hourly, CompleteWeather.class);
        completeWeatherData.daily = Json.parseArray(daily, CompleteWeather.class);
        completeWeatherData.precipitations = Json.parseArray(precipitations, Precipitation.class);
        completeWeatherData.sunAndMoon = Json.parseObject(sunAndMoon, SunAndMoon.class);
        completeWeatherData.conditionMap = Json.parseObject(conditionMap, HashMap.class);
		return completeWeatherData;
	}

}
