/*
 * One weather entry, current or forecast, plus static parsers that turn date text into a Calendar.
 */
package com.live.radar.accu.wea.widget.app.dataweather.simple;

import com.live.radar.accu.wea.widget.app.function.ConditionHelper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SimpleWeather {
    static List<String> monthEnglishSummary =
            Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec");

    public String day;
    public String date;
    public int code;
    public int temp;
    public int high;
    public int low;
    public String text;
    /**
     * Set by SimpleWeatherData.updateDate from the device clock, not parsed from date.
     */
    public Calendar localDate;

    /**
     * Returns 0 to 11, matching Calendar's months; any text outside the English three-letter list
     * gives -1.
     */
    public static int convertMonth(String month) {
        return SimpleWeather.monthEnglishSummary.indexOf(month);
    }

    public String getAppConditionDes() {
        return ConditionHelper.getConditionDesStatic(code);
    }

    public Calendar getDateForCondition() {
        return getDateForCondition(date);
    }

    public Calendar getDateForForecast() {
        return getDateForForecast(date);
    }

    /**
     * Starts two characters past the first comma and cuts at the fourth space after that. A "Day,
     * DD Mon YYYY hh:mm AM ..." string becomes "DD Mon YYYY hh:mm", whose first three tokens
     * getDateForForecast uses.
     */
    public static Calendar getDateForCondition(String date) {
        int firstTokenIndex = date.indexOf(',') + 2;
        int firstSpaceIndex = date.indexOf(' ', firstTokenIndex);
        int secondSpaceIndex = date.indexOf(' ', firstSpaceIndex + 1);
        int thirdSpaceIndex = date.indexOf(' ', secondSpaceIndex + 1);
        int fourthSpaceIndex = date.indexOf(' ', thirdSpaceIndex + 1);
        String dateOnly = date.substring(firstTokenIndex, fourthSpaceIndex);
        return getDateForForecast(dateOnly);
    }

    /**
     * Expects "DD Mon YYYY" at the start. Only year, month and day are set, so the time-of-day
     * fields keep the current clock values from getInstance.
     */
    public static Calendar getDateForForecast(String date) {
        Calendar result = Calendar.getInstance();
        String[] tokens = date.split(" ");
        int day = Integer.parseInt(tokens[0]);
        int month = convertMonth(tokens[1]);
        int year = Integer.parseInt(tokens[2]);
        result.set(year, month, day);
        return result;
    }

    public void updateConditionDate() {
    }

    public void updateForcastDate() {
    }
}
