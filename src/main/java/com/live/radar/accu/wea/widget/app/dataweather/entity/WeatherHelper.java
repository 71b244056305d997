/*
 * Formats one Weather snapshot into display text, temperatures, icon ids and clock values for the
 * UI. init keeps one shared instance, though the public constructor can also build separate ones.
 * Callers must call setWeather and setBaseHelper before any getter, since nearly every getter
 * dereferences both fields. Most getters read a field of the current, daily or hourly entry and
 * hand it to BaseHelper for unit and text formatting. The clock getters follow Setting's
 * hour-system choice and advance the stored local time by the time elapsed since
 * lastUpdateUtcTime.
 */
package com.live.radar.accu.wea.widget.app.dataweather.entity;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;

import java.util.Calendar;
import java.util.Locale;

import utils.TimeFormatter;
import utils.TimeUtils;

public class WeatherHelper {
    /**
     * Shared instance created by init; getWeatherHelper returns null until init has run.
     */
    private static WeatherHelper weatherHelper;

    /**
     * Used only to read the hour_system_24 string for comparison with Setting.
     */
    Context context;
    /**
     * Snapshot that every getter reads; replaced wholesale by setWeather.
     */
    Weather weather;
    BaseHelper baseHelper;

    /**
     * Pads values below 10 with one leading zero, so 7 gives "07" and 12 gives "12".
     */
    public static String append02Number(int number) {
        if (number < 10) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }

    public static WeatherHelper getWeatherHelper() {
        return weatherHelper;
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls ignore their
     * context and return the existing one.
     */
    public static synchronized WeatherHelper init(Context context) {
        if (weatherHelper == null) {
            weatherHelper = new WeatherHelper(context);
        }
        return weatherHelper;
    }

    /**
     * Converts seconds since midnight to hours and minutes; 49500 gives hh 13 and mm 45, so
     * "13:45" in 24-hour mode or "01:45PM" otherwise, with no space before the suffix.
     */
    public static String second2time(int second) {
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        String tt;
        if (Setting.instance.isUse24HourSystem()) {
            return String.format(Locale.getDefault(), "%02d:%02d", hh, mm);
        } else {
            tt = hh < 12 ? "AM" : "PM";
            // Maps 0 to 12, 13 to 1 and 12 to 12: (0+11)%12+1 is 12 and (13+11)%12+1 is 1.
            hh = (hh + 11) % 12 + 1;
            return String.format(Locale.getDefault(), "%02d:%02d%s", hh, mm, tt);
        }
    }

    public WeatherHelper(Context context) {
        this.context = context;
    }

    public int getConditionBackground() {
        return this.baseHelper.getConditionBackground(weather.conditionCode);
    }

    public String getConditionDescription() {
        return this.baseHelper.getConditionDes(weather.conditionCode);
    }

    public int getConditionResId() {
        return this.baseHelper.getConditionBigResId(weather.conditionCode);
    }

    /**
     * The daily getters do no bounds check, so an index at or past getMaxDay() throws from the
     * list.
     */
    public int getDailyConditionResId(int index) {
        return this.baseHelper.getConditionBigResId(weather.daily.get(index).conditionCode);
    }

    public String getDailyDay(int day) {
        return this.baseHelper.getDayDes(weather.daily.get(day).observationTime);
    }

    public String getDailyHigh(int day) {
        return this.baseHelper.getTemperatureDesWithF(weather.daily.get(day).highTemp);
    }

    public String getDailyHighLow(int day) {
        return this.baseHelper.getHighLowTemperatureDes(weather.daily.get(day).highTemp, weather.daily.get(day).lowTemp);
    }

    public String getDailyHighTemp(int index) {
        return this.baseHelper.getTemperatureDesWithF(weather.daily.get(index).highTemp);
    }

    public String getDailyLow(int day) {
        return this.baseHelper.getTemperatureDesWithF(weather.daily.get(day).lowTemp);
    }

    public String getDailyLowTemp(int index) {
        return this.baseHelper.getTemperatureDesWithF(weather.daily.get(index).lowTemp);
    }

    public String getDailyRainfall(int index) {
        return weather.daily.get(index).precipitationProbability + "%";
    }

    /**
     * Passes the snapshot's own observation time alongside the day's, as the reference for the
     * weekday text.
     */
    public String getDailyWeek(int index) {
        return this.baseHelper.getWeekDayDes(this.weather.observationTime, weather.daily.get(index).observationTime);
    }

    public String getFeelsLikeTemperature() {
        return this.baseHelper.getTemperatureDesWithF(weather.feelsLike);
    }

    public String getHighLowTemperature() {
        return this.baseHelper.getHighLowTemperatureDes(weather.highTemp, weather.lowTemp);
    }

    public int getHourlyConditionResId(int index) {
        // Past the end of the hourly list this returns 0 instead of throwing; negative indexes are
        // not guarded.
        if (index >= weather.hourly.size()) return 0;
        return this.baseHelper.getConditionBigResId(weather.hourly.get(index).conditionCode);
    }

    public int getHourlyRainfall(int index) {
        if (index >= weather.hourly.size()) return 0;
        return weather.hourly.get(index).precipitationProbability;
    }

    public int getHourlyTempWithoutUnit(int index) {
        if (index >= weather.hourly.size()) return 0;
        return this.baseHelper.getTempWithF(weather.hourly.get(index).temperature);
    }

    public String getHourlyTemperature(int index) {
        return this.baseHelper.getTemperatureDesWithF(weather.hourly.get(index).temperature);
    }

    /**
     * Returns an empty string past the end of the hourly list; otherwise follows the 24-hour
     * setting.
     */
    public String getHourlyTimeBySetting(int index) {
        if (index >= weather.hourly.size()) return "";
        if (Setting.instance.isUse24HourSystem()) {
            return getHourlyTimeIn24Hour(index);
        } else return getHourlyTimeIn12Hour(index);
    }

    public String getHourlyTimeIn12Hour(int index) {
        Calendar currentCalendar = this.weather.hourly.get(index).observationTime;
        // Calendar.HOUR runs 0 to 11, so hour 0 is shown as 12: a 00:xx entry gives "12:00 am" and
        // 13:xx gives "1:00 pm". Minutes are always printed as 00.
        int currentHour = currentCalendar.get(Calendar.HOUR);
        String hourStr = currentHour == 0 ? "12" : currentCalendar.get(Calendar.HOUR) + "";
        return hourStr + ":00 " + (currentCalendar.get(Calendar.AM_PM) == Calendar.AM ? "am" : "pm");
    }

    public String getHourlyTimeIn24Hour(int index) {
        Calendar currentCalendar = this.weather.hourly.get(index).observationTime;
        // The hour is not zero-padded, so 9 o'clock gives "9:00".
        return currentCalendar.get(Calendar.HOUR_OF_DAY) + ":00";
    }

    public String getHumidity() {
        return this.baseHelper.getHumidityDes(weather.humidity);
    }

    public String getLocalDate() {
        // With no recorded update time (0 or less) the device's current date is used unchanged.
        int calibrationMs = 0;
        if (weather.lastUpdateUtcTime > 0) {
            calibrationMs = (int) (TimeUtils.nowUtc() - weather.lastUpdateUtcTime);
        }
        // The device's current time is moved forward by the milliseconds elapsed since the last
        // update before formatting.
        Calendar calibratedCalendar = Calendar.getInstance();
        calibratedCalendar.add(Calendar.MILLISECOND, calibrationMs);
        return TimeFormatter.formatDate(calibratedCalendar);
    }

    /**
     * Without an update time, returns the stored local time as is; otherwise passes the elapsed
     * seconds so the DateObject can advance. The format is chosen by comparing Setting's
     * hour-system string with the hour_system_24 resource, not through isUse24HourSystem.
     */
    public int[] getLocalTimeNumbers() {
        if (weather.lastUpdateUtcTime <= 0) {
            if (Setting.instance.getHourSystem().equals(this.context.getString(R.string.hour_system_24))) {
                return this.weather.localTimeDateObject.toNumbers24();
            } else
                return this.weather.localTimeDateObject.toNumbers12();
        } else {
            long currentUtcTime = TimeUtils.nowUtc();
            long diffMs = currentUtcTime - weather.lastUpdateUtcTime;
            // Integer division drops the remainder, so 90,900 ms gives 90 seconds.
            int diffS = (int) (diffMs / DateUtils.SECOND_IN_MILLIS);
            if (Setting.instance.getHourSystem().equals(this.context.getString(R.string.hour_system_24)))
                return this.weather.localTimeDateObject.toNumbers24(diffS);
            else
                return this.weather.localTimeDateObject.toNumbers12(diffS);
        }
    }

    /**
     * Same choice of format and elapsed-time shift as getLocalTimeNumbers, but returns text.
     */
    public String getLocalTimeStr() {
        if (weather.lastUpdateUtcTime <= 0) {
            if (Setting.instance.getHourSystem().equals(this.context.getString(R.string.hour_system_24)))
                return this.weather.localTimeDateObject.toTimeStr24();
            else {
                return this.weather.localTimeDateObject.toTimeStr12();
            }

        } else {
            long currentUtcTime = TimeUtils.nowUtc();
            long diffMs = currentUtcTime - weather.lastUpdateUtcTime;
            int diffS = (int) (diffMs / DateUtils.SECOND_IN_MILLIS);
            if (Setting.instance.getHourSystem().equals(this.context.getString(R.string.hour_system_24))) {
                return this.weather.localTimeDateObject.toTimeStr24(diffS);
            } else {
                return this.weather.localTimeDateObject.toTimeStr12(diffS);
            }
        }
    }

    /**
     * Passes low before high, the reverse of getHighLowTemperature.
     */
    public String getLowHighTemp() {
        return this.baseHelper.getHighLowTemperatureDes(weather.lowTemp, weather.highTemp);
    }

    /**
     * Valid daily indexes run from 0 to this value minus one.
     */
    public int getMaxDay() {
        return weather.daily.size();
    }

    public String getPrecipitation() {
        return weather.precipitationProbability + "%";
    }

    public String getPressure() {
        return this.baseHelper.getPressureDesWithMbar(weather.barometricPressure);
    }

    /**
     * All three values are seconds since midnight. The result is clamped to 0 before sunrise and 1
     * after sunset; with sunrise 21600 and sunset 64800, a time of 43200 gives 0.5. If sunrise
     * equals sunset and the time equals both, the division is 0/0 and gives NaN.
     */
    public float getSunPercentage() {
        float sunRise = weather.sunrise;
        float currentTime = weather.localTimeDateObject.getSecondFromZero();
        float sunSet = weather.sunset;
        if (currentTime < sunRise) {
            return 0;
        } else if (currentTime > sunSet) {
            return 1;
        } else {
            return (currentTime - sunRise) / (sunSet - sunRise);
        }
    }

    public String getSunRise() {
        return second2time(this.weather.sunrise);
    }

    public String getSunSet() {
        return second2time(this.weather.sunset);
    }

    public String getTemperature() {
        return this.baseHelper.getTemperatureDesWithF(weather.temperature);
    }

    public String getTemperatureWithoutUnit() {
        return this.baseHelper.getTemperatureWithoutUnit(weather.temperature);
    }

    public String getVisibility() {
        return this.baseHelper.getVisibilityDesWithMile(weather.visibility);
    }

    public Weather getWeather() {
        return this.weather;
    }

    /**
     * If any of the four parts is empty, returns "" so no partial text is shared.
     */
    public String getWeatherShareString() {
        String conditionDes = getConditionDescription();
        String temperatureDes = getTemperature();
        String highLowTemp = getHighLowTemperature();
        String dailyWindDes = getWindDescription();
        if (TextUtils.isEmpty(conditionDes) || TextUtils.isEmpty(temperatureDes) ||
                TextUtils.isEmpty(highLowTemp) || TextUtils.isEmpty(dailyWindDes)) {
            return "";
        }
        return String.format("%s, %s, %s, %s",
                conditionDes,
                temperatureDes,
                highLowTemp,
                dailyWindDes);
    }

    /**
     * BaseHelper's wind result is converted to a String here; getWindSpeedDescription does the
     * same.
     */
    public String getWindDescription() {
        return this.baseHelper.getWindDes(weather.windDirection, weather.windSpeed).toString();
    }

    public String getWindDirectionDescription() {
        return this.baseHelper.getWindDirectDes(weather.windDirection);
    }

    public String getWindSpeedDescription() {
        return this.baseHelper.getWindSpeedDesWithMile(weather.windSpeed).toString();
    }

    public boolean hasFeelsLikeTemperature() {
        return weather.hasFeelsLike();
    }

    public boolean hasHourly() {
        return weather.hasHourly();
    }

    public boolean hasPrecipitation() {
        return weather.hasPrecipitation();
    }

    public void setBaseHelper(BaseHelper baseHelper) {
        this.baseHelper = baseHelper;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }
}
