/*
 * Checks the clock arithmetic and date parsing behind the weather pages. This covers DateObject
 * shifting and its 12/24-hour output, the public feed's date strings, and the seconds and
 * timestamps of the complete feed. The first test sets the default locale to US, which the AM/PM
 * text relies on.
 */
package com.live.radar.accu.wea.widget.app.dataweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.live.radar.accu.wea.widget.app.dataweather.complate.ObservationTime;
import com.live.radar.accu.wea.widget.app.dataweather.complate.SunAndMoon;
import com.live.radar.accu.wea.widget.app.dataweather.simple.SimpleWeather;
import com.live.radar.accu.wea.widget.app.dataweather.simple.SimpleWeatherData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

/** The date and time rules the weather pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class TimeRulesTest {

    /**
     * Builds a DateObject with only hour and minute set; its other fields keep their defaults.
     */
    private static DateObject at(int hh, int mm) {
        DateObject d = new DateObject();
        d.hh = hh;
        d.mm = mm;
        return d;
    }

    @Test
    public void dateObjectShiftsAndFormatsTheLocalTime() {
        Locale.setDefault(Locale.US);
        DateObject d = at(0, 30);
        // Shifting 00:30 back one hour wraps past midnight to 23:30, returned as an {hour, minute}
        // pair.
        assertArrayEquals(new int[]{23, 30}, d.addSeconds(0, 30, -3600));
        assertArrayEquals(new int[]{11, 15}, d.addSeconds(10, 15, 3600));
        // The number forms give the four digits of the time: 15:07 is 03:07 on the 12-hour clock
        // and 15:07 on the 24-hour one.
        assertArrayEquals(new int[]{0, 3, 0, 7}, at(15, 7).toNumbers12());
        assertArrayEquals(new int[]{1, 5, 0, 7}, at(15, 7).toNumbers24());
        assertEquals("12:30 AM", d.toTimeStr12());
        // The int argument is an offset in seconds added before formatting, so 12:05 plus 3600 is
        // 13:05, shown as 01:05 PM.
        assertEquals("01:05 PM", at(12, 5).toTimeStr12(3600));
        assertEquals("13:05", at(12, 5).toTimeStr24(3600));
        // 23:30 plus one hour wraps to 00:30, which the 12-hour form shows as 12:30 AM.
        assertEquals("00:30", at(23, 30).toTimeStr24(3600));
        assertEquals("12:30 AM", at(23, 30).toTimeStr12(3600));
        // Hour 0 becomes 12 in the 12-hour digits.
        assertArrayEquals(new int[]{1, 2, 0, 5}, at(0, 5).toNumbers12());
        DateObject s = at(1, 2);
        s.ss = 3;
        // 1 × 3600 + 2 × 60 + 3 = 3723.
        assertEquals(3723, s.getSecondFromZero());
    }

    @Test
    public void publicWeatherDatesAreParsed() {
        // Forecast dates take the form "day Mon year", with a short English month name.
        Calendar forecast = SimpleWeather.getDateForForecast("05 Jan 2027");
        assertEquals(2027, forecast.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, forecast.get(Calendar.MONTH));
        assertEquals(5, forecast.get(Calendar.DAY_OF_MONTH));
        // Only short month names are known; a full name gives -1.
        assertEquals(-1, SimpleWeather.convertMonth("January"));

        SimpleWeatherData data = new SimpleWeatherData();
        data.lastBuildDate = "Tue, 17 Dec 2026 03:45 PM CET";
        // The build date's hour is read together with its AM/PM marker, so 03:45 PM becomes hour
        // 15.
        Calendar local = data.getLocalTime();
        assertEquals(17, local.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.DECEMBER, local.get(Calendar.MONTH));
        assertEquals(15, local.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, local.get(Calendar.MINUTE));
        DateObject object = data.getLocalTimeDateObject();
        assertEquals(15, object.hh);
        assertEquals(45, object.mm);
        data.lastBuildDate = "Tue, 17 Dec 2026 12:10 PM CET";
        // 12 PM stays 12 and 12 AM becomes 0, the two edge cases of the 12-hour clock.
        assertEquals(12, data.getLocalTime().get(Calendar.HOUR_OF_DAY));
        data.lastBuildDate = "Tue, 17 Dec 2026 12:10 AM CET";
        assertEquals(0, data.getLocalTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(0, data.getLocalTimeDateObject().hh);
    }

    @Test
    public void sunTimesAndObservationTimes() {
        // These are seconds after midnight: 23400 is 6 h 30 min and 3660 is 1 h 1 min.
        assertEquals("06:30", SunAndMoon.second2time(23400));
        assertEquals("01:01", SunAndMoon.second2time(3660));
        SunAndMoon sun = new SunAndMoon();
        // 64800 s is 18:00, and 59 minutes are added.
        sun.sunset = 64800 + 59 * 60;
        assertEquals("18:59", sun.getSunset());

        ObservationTime time = new ObservationTime();
        time.timestamp = "2026-12-17T08:09:10.000Z";
        // The fields of the ISO timestamp are copied into the DateObject, with the month counted
        // from 1.
        DateObject d = time.getDateObject();
        assertArrayEquals(new int[]{2026, 12, 17, 8, 9, 10}, new int[]{d.year, d.month, d.day, d.hh, d.mm, d.ss});
        Calendar parsed = Calendar.getInstance();
        parsed.setTime(time.getTime());
        assertEquals(8, parsed.get(Calendar.HOUR_OF_DAY));

        // An unparsable timestamp does not throw. getTime then gives a time no earlier than the
        // moment just before the call.
        time.timestamp = "not a time";
        long before = System.currentTimeMillis();
        assertEquals(true, time.getTime().getTime() >= before);
    }
}
