/*
 * Display-side weather model that can be filled from either the detailed feed
 * (CompleteWeatherData) or the simple feed (SimpleWeatherData). Both set methods first call reset,
 * which clears the hourly and daily lists and puts the readings to sentinels such as
 * Integer.MIN_VALUE. They then copy in whatever their feed provides, and the has* methods test
 * those sentinels to tell which readings were filled. Forecast hours and days are stored as nested
 * Weather objects holding only what the feed gives for them, and needRefresh compares
 * lastUpdateUtcTime against the current UTC time.
 */
package com.live.radar.accu.wea.widget.app.dataweather.entity;

import com.live.radar.accu.wea.widget.app.dataweather.DateObject;
import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeather;
import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeatherData;
import com.live.radar.accu.wea.widget.app.dataweather.complate.SunAndMoon;
import com.live.radar.accu.wea.widget.app.dataweather.complate.Temperature;
import com.live.radar.accu.wea.widget.app.dataweather.simple.Atmosphere;
import com.live.radar.accu.wea.widget.app.dataweather.simple.SimpleWeather;
import com.live.radar.accu.wea.widget.app.dataweather.simple.SimpleWeatherData;
import com.live.radar.accu.wea.widget.app.dataweather.simple.Wind;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import utils.TimeUtils;

public class Weather {
    public int temperature;
    public int feelsLike;

    public int windDirection;
    public int windSpeed;

    public float visibility;
    public float barometricPressure;

    public int sunset;
    public int sunrise;

    public List<Weather> hourly;
    public List<Weather> daily;

    public int highTemp;
    public int lowTemp;

    public int conditionCode;
    public int humidity;
    public int precipitationProbability;

    /**
     * reset nulls observationTime and localTime but leaves both DateObject fields as they were.
     */
    Calendar observationTime;
    DateObject observationTimeDateObject;

    Calendar localTime;
    DateObject localTimeDateObject;

    /**
     * reset leaves this stamp untouched; it changes only when written from outside, as through
     * setLastUpdateUtcTime.
     */
    public long lastUpdateUtcTime;

    public void setLastUpdateUtcTime(long lastUpdateUtcTime) {
        this.lastUpdateUtcTime = lastUpdateUtcTime;
    }

    /**
     * reset stores Integer.MIN_VALUE here, so true means a feed supplied a probability;
     * set(SimpleWeatherData) never does.
     */
    public boolean hasPrecipitation() {
        return precipitationProbability >= 0;
    }

    public boolean hasHourly() {
        return hourly != null && hourly.size() > 0;
    }

    /**
     * Integer.MIN_VALUE is the reset sentinel, and only set(CompleteWeatherData) fills feelsLike.
     */
    public boolean hasFeelsLike() {
        return feelsLike != Integer.MIN_VALUE;
    }

    /**
     * A zero or negative stamp means no update was recorded, so a refresh is due; otherwise it is
     * due once more than 300000 ms (5 minutes) have passed.
     */
    public boolean needRefresh() {
        if (lastUpdateUtcTime <= 0) {
            return true;
        }
        long elapsedMillis = TimeUtils.nowUtc() - lastUpdateUtcTime;
        return elapsedMillis > 1000 * 60 * 5;
    }

    /**
     * Existing hourly and daily lists are cleared in place rather than replaced. conditionCode
     * gets 3200 and barometricPressure gets negative infinity instead of Integer.MIN_VALUE.
     */
    public void reset() {
        sunrise = Integer.MIN_VALUE;
        sunset = Integer.MIN_VALUE;

        if (hourly == null) {
            hourly = new ArrayList<>(25);
        } else {
            hourly.clear();
        }

        if (daily == null) {
            daily = new ArrayList<>(12);
        } else {
            daily.clear();
        }

        highTemp = Integer.MIN_VALUE;
        temperature = Integer.MIN_VALUE;
        lowTemp = Integer.MIN_VALUE;

        feelsLike = Integer.MIN_VALUE;
        observationTime = null;
        localTime = null;
        conditionCode = 3200;
        humidity = Integer.MIN_VALUE;
        precipitationProbability = Integer.MIN_VALUE;
        visibility = Integer.MIN_VALUE;
        barometricPressure = Float.NEGATIVE_INFINITY;
        windDirection = Integer.MIN_VALUE;
        windSpeed = Integer.MIN_VALUE;
    }

    public void set(CompleteWeatherData data) {
        if (data == null) {
            return;
        }
        // reset runs first so that forecast entries from an earlier call don't pile up with the
        // new ones.
        reset();
        sunrise = data.sunAndMoon.sunrise;
        sunset = data.sunAndMoon.sunset;
        // Each hourly entry keeps only its time, condition code, current temperature and
        // precipitation probability; reset is never called on it, so its other readings stay at
        // Java's defaults of 0, not the sentinels.
        for (int i = 0; i < data.hourly.size(); i++) {
            Weather hour = new Weather();
            CompleteWeather completeWeatherHour = data.hourly.get(i);
            Calendar rightCalendar = Calendar.getInstance();
            // getTime falls back to the current time when the stamp can't be parsed, so the
            // Calendar is always set.
            rightCalendar.setTime(completeWeatherHour.observationTime.getTime());
            hour.observationTime = rightCalendar;
            hour.observationTimeDateObject = completeWeatherHour.observationTime.getDateObject();
            hour.conditionCode = completeWeatherHour.conditionCode;
            hour.temperature = completeWeatherHour.temperature.now;
            hour.precipitationProbability = completeWeatherHour.precipitationProbability;
            hourly.add(hour);
        }


        // Daily entries carry high and low temperatures instead of the current one.
        for (int i = 0; i < data.daily.size(); i++) {
            Weather weather = new Weather();
            CompleteWeather completeWeatherDaily = data.daily.get(i);
            Calendar rightCalendar = Calendar.getInstance();
            rightCalendar.setTime(completeWeatherDaily.observationTime.getTime());
            weather.observationTime = rightCalendar;
            weather.observationTimeDateObject = completeWeatherDaily.observationTime.getDateObject();
            weather.conditionCode = completeWeatherDaily.conditionCode;
            weather.highTemp = completeWeatherDaily.temperature.high;
            weather.lowTemp = completeWeatherDaily.temperature.low;
            weather.precipitationProbability = completeWeatherDaily.precipitationProbability;
            daily.add(weather);
        }

        Temperature dataTemperature = data.observation.temperature;
        highTemp = dataTemperature.high;
        temperature = dataTemperature.now;
        lowTemp = dataTemperature.low;
        feelsLike = dataTemperature.feelsLike;

        Calendar rightCalendar = Calendar.getInstance();
        rightCalendar.setTime(data.observation.observationTime.getTime());
        observationTime = rightCalendar;
        observationTimeDateObject = data.observation.observationTime.getDateObject();

        rightCalendar = Calendar.getInstance();
        rightCalendar.setTime(data.observation.localTime.getTime());
        localTime = rightCalendar;
        localTimeDateObject = data.observation.localTime.getDateObject();


        CompleteWeather dataObservation = data.observation;
        conditionCode = dataObservation.conditionCode;
        humidity = dataObservation.humidity;
        precipitationProbability = dataObservation.precipitationProbability;
        visibility = dataObservation.visibility;
        // Converts inHg to hPa by way of millimetres, at 25.4 mm per inch and then about 4/3 hPa
        // per mmHg; for example, 30 inHg gives 762 mm and then 1016.
        barometricPressure = dataObservation.barometricPressure * 25.4f * 4.0f / 3.0f;
        windDirection = dataObservation.windDirection;
        windSpeed = dataObservation.windSpeed;

    }

    /**
     * Splits "H:mm", adds deltaTime to the hour and hands hour and minute to
     * BaseHelper.date2Second; for example, "7:30" with deltaTime 12 passes hour 19 and minute 30.
     */
    float timeStr2Second(String string, int deltaTime) {
        String[] time = string.split(":");
        int hour = Integer.parseInt(time[0]);
        hour = hour + deltaTime;
        int minute = Integer.parseInt(time[1]);
        return BaseHelper.getBaseHelper().date2Second(hour, minute);
    }

    public void set(SimpleWeatherData data) {
        if (data == null) {
            return;
        }
        reset();
        String strSunrise = data.astronomy.sunrise;
        // The feed's time strings are cut at the first space, so "6:45 am" becomes "6:45".
        String sunriseTime = strSunrise.substring(0, strSunrise.indexOf(' '));
        String strSunset = data.astronomy.sunset;
        String sunsetTime = strSunset.substring(0, strSunset.indexOf(' '));
        sunrise = (int) timeStr2Second(sunriseTime, 0);
        // sunset is given in 12-hour form, shift it to the afternoon
        sunset = (int) timeStr2Second(sunsetTime, 12);
        // Only daily entries come from this feed, so hourly stays empty after reset and
        // hasHourly() returns false.
        for (int i = 0; i < data.forecast.size(); i++) {
            Weather weather = new Weather();
            SimpleWeather simpleWeather = data.forecast.get(i);
            weather.observationTime = simpleWeather.getDateForForecast();
            weather.conditionCode = simpleWeather.code;
            weather.highTemp = simpleWeather.high;
            weather.lowTemp = simpleWeather.low;
            daily.add(weather);
        }

        // Today's high and low come from the first forecast entry, so forecast must not be empty.
        highTemp = data.forecast.get(0).high;
        temperature = data.condition.temp;
        lowTemp = data.forecast.get(0).low;
        observationTime = data.condition.getDateForCondition();
        localTime = data.getLocalTime();
        localTimeDateObject = data.getLocalTimeDateObject();

        conditionCode = data.condition.code;

        Atmosphere atmosphere = data.atmosphere;
        humidity = atmosphere.humidity;
        visibility = atmosphere.visibility;
        // Pressure is copied exactly as the simple feed gives it, with no unit conversion.
        barometricPressure = atmosphere.pressure;

        Wind wind = data.wind;
        windDirection = wind.direction;
        windSpeed = wind.speed;
    }
}
