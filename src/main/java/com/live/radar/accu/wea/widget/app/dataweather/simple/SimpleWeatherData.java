/*
 * Parsed weather response: wind, atmosphere, astronomy, current condition and forecast list. It
 * adds helpers that read the local date and time from the lastBuildDate text, and updateDate gives
 * each forecast entry a date counted from today.
 */
package com.live.radar.accu.wea.widget.app.dataweather.simple;

import com.live.radar.accu.wea.widget.app.dataweather.DateObject;

import java.util.Calendar;
import java.util.List;

public class SimpleWeatherData {
    public String lastBuildDate;
    public Wind wind;
    public Atmosphere atmosphere;
    public Astronomy astronomy;
    public SimpleWeather condition;
    public List<SimpleWeather> forecast;

    /**
     * The date comes from getDateForCondition. Hour and minute are the two characters on each side
     * of the first colon, and am/pm is the two characters four places after it, matching "hh:mm
     * AM". Seconds and milliseconds keep the current clock values.
     */
    public Calendar getLocalTime() {
        Calendar calendar = SimpleWeather.getDateForCondition(this.lastBuildDate);
        int pos = this.lastBuildDate.indexOf(":");
        int ampmPos = pos + 4;
        String hh = this.lastBuildDate.substring(pos - 2, pos);
        String mm = this.lastBuildDate.substring(pos + 1, pos + 3);
        String ampm = this.lastBuildDate.substring(ampmPos, ampmPos + 2).toLowerCase();
        int hhNumber = Integer.parseInt(hh);
        // Hour 12 counts as 0 and pm hours gain 12, so "03" pm becomes 15, "12" pm stays 12 and
        // "12" am becomes 0.
        hhNumber = hhNumber % 12 + (ampm.equals("pm") ? 12 : 0);
        calendar.set(Calendar.HOUR_OF_DAY, hhNumber);
        calendar.set(Calendar.MINUTE, Integer.parseInt(mm));
        return calendar;
    }

    /**
     * Parses the same way as getLocalTime but returns a DateObject with seconds fixed at 0 and
     * Calendar's 0-based month.
     */
    public DateObject getLocalTimeDateObject() {
        Calendar calendar = SimpleWeather.getDateForCondition(this.lastBuildDate);
        int pos = this.lastBuildDate.indexOf(":");
        int ampmPos = pos + 4;
        String hh = this.lastBuildDate.substring(pos - 2, pos);
        String mm = this.lastBuildDate.substring(pos + 1, pos + 3);
        String ampm = this.lastBuildDate.substring(ampmPos, ampmPos + 2).toLowerCase();
        int hhNumber = Integer.parseInt(hh);
        hhNumber = hhNumber % 12 + (ampm.equals("pm") ? 12 : 0);
        DateObject dateObject = new DateObject();
        dateObject.year = calendar.get(Calendar.YEAR);
        dateObject.month = calendar.get(Calendar.MONTH);
        dateObject.day = calendar.get(Calendar.DATE);
        dateObject.hh = hhNumber;
        dateObject.mm = Integer.parseInt(mm);
        dateObject.ss = 0;
        return dateObject;
    }

    /**
     * The condition gets the current time, and forecast entry i gets today plus i days through
     * DAY_OF_YEAR. A lenient Calendar rolls values past the year's end into the next year.
     */
    public void updateDate() {
        condition.localDate = Calendar.getInstance();
        for (int i = 0; i < forecast.size(); i++) {
            SimpleWeather current = forecast.get(i);
            current.localDate = Calendar.getInstance();
            current.localDate.set(Calendar.DAY_OF_YEAR, current.localDate.get(Calendar.DAY_OF_YEAR) + i);
        }
    }

}
