/*
 * Holds what CompleteWeatherConverter parses: current observation, hourly and daily forecasts,
 * precipitation slots, sun and moon times, and the condition map.
 */
package com.live.radar.accu.wea.widget.app.dataweather.complate;

import java.util.List;
import java.util.Map;

public class CompleteWeatherData {
    public CompleteWeather observation;
    public List<CompleteWeather> hourly;
    public List<CompleteWeather> daily;
    public List<Precipitation> precipitations;
    public SunAndMoon sunAndMoon;
    public Map<String, String> conditionMap;
}
