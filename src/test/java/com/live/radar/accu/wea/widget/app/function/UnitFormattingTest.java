/*
 * Checks the text that BaseHelper and WeatherHelper build for temperatures, pressure, visibility,
 * wind and times under the units stored in the Setting singleton. It also covers the locale rule
 * for defaulting to Fahrenheit and the analytics events logged on unit changes and user refreshes.
 * Setting keeps its values between tests, so the tests set the units they rely on before
 * asserting.
 */
package com.live.radar.accu.wea.widget.app.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataweather.entity.WeatherHelper;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** BaseHelper and WeatherHelper formatting under the units chosen in Setting. */
@RunWith(RobolectricTestRunner.class)
public class UnitFormattingTest {
    private final Context context = App.getContext();
    private final BaseHelper helper = BaseHelper.getBaseHelper();
    private final Setting setting = Setting.instance;

    @Test
    public void temperatureFollowsTheChosenUnit() {
        setting.setTempUnit(context.getString(R.string.unit_temperature_celsius));
        // Inputs are in °F: 212 becomes 100°C, and 50/33 become 10/0.56, shown as 10/1.
        assertEquals("100°", helper.getTemperatureDesWithF(212));
        assertEquals("10° / 1°", helper.getHighLowTemperatureDes(50, 33));
        setting.setTempUnit(context.getString(R.string.unit_temperature_fahrenheit));
        assertEquals("212°", helper.getTemperatureDesWithF(212));
        // In Fahrenheit mode the value passes through unchanged.
        assertEquals(50, helper.getTempWithF(50));
    }

    @Test
    public void fahrenheitIsTheDefaultInLiberiaNotInLibya() {
        Locale before = Locale.getDefault();
        try {
            // The country of the default locale decides: LR gives true and LY gives false.
            Locale.setDefault(new Locale("en", "LR"));
            assertTrue(setting.isUseFDegreeCountry());
            Locale.setDefault(new Locale("ar", "LY"));
            assertFalse(setting.isUseFDegreeCountry());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Records the names of the analytics events logged. */
    @Implements(FlurryAgent.class)
    public static class ShadowFlurryAgent {
        /**
         * The list is static and so lasts beyond one test, which is why the test clears it before
         * use.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String event, Map<String, String> params) {
            events.add(event);
            // Only the recorded name is checked, so no status is returned.
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowFlurryAgent.class)
    public void unitChangesAndUserRefreshesAreLoggedUnderTheirOwnEvents() {
        ShadowFlurryAgent.events.clear();
        setting.setWindSpeedUnit(Setting.SPEED_UNIT_KM);
        FlurryEvent.userRefreshWeather();
        // The unit change logs "changeUnit" and the refresh logs its own name, in call order.
        assertEquals(Arrays.asList("changeUnit", "userRefreshWeather"), ShadowFlurryAgent.events);
    }

    @Test
    public void pressureVisibilityAndWindSpeedUnits() {
        setting.setPressureUnit(Setting.PRESSURE_UNIT_HPA);
        // Input is in millibars. 1013 × 0.750 ≈ 759.8 mmHg shows as 759 and 1013 × 0.0295 ≈ 29.9
        // inHg as 29, so the fraction is dropped, while hPa and mbar keep the value.
        assertEquals("1013hPa", helper.getPressureDesWithMbar(1013));
        setting.setPressureUnit(Setting.PRESSURE_UNIT_MMHG);
        assertEquals("759mmHg", helper.getPressureDesWithMbar(1013));
        setting.setPressureUnit(Setting.PRESSURE_UNIT_HG);
        assertEquals("29inHg", helper.getPressureDesWithMbar(1013));
        setting.setPressureUnit(Setting.PRESSURE_UNIT_MB);
        assertEquals("1013mbar", helper.getPressureDesWithMbar(1013));

        setting.setLengthUnit(Setting.LENGTH_UNIT_KM);
        // 10 miles is 16.09 km, shown as 16.
        assertEquals("16km", helper.getVisibilityDesWithMile(10));
        setting.setLengthUnit(Setting.LENGTH_UNIT_MILE);
        assertEquals("10mi", helper.getVisibilityDesWithMile(10));

        setting.setWindSpeedUnit(Setting.SPEED_UNIT_KM);
        // Wind speed in mph converts the same way, 10 to 16, with a space before the unit. The
        // result is compared through toString.
        assertEquals("16 km/h", helper.getWindSpeedDesWithMile(10).toString());
        setting.setWindSpeedUnit(Setting.SPEED_UNIT_MILE);
        // 45° falls in the north-east sector, and the direction text comes before the speed.
        assertEquals("NE 10 mph", helper.getWindDes(45, 10).toString());
    }

    @Test
    public void windLevelsAndDirectionSectors() {
        assertEquals(0, helper.computeWindLevel(0));
        assertEquals(3, helper.computeWindLevel(10));
        assertEquals(12, helper.computeWindLevel(80));
        // Directions use 32 sectors of 11.25°. 355° lies within 5.625° of north, 10° falls in N by
        // E (5.625° to 16.875°) and 350° in N by W (343.125° to 354.375°).
        assertEquals("N", helper.getWindDirectDes(0));
        assertEquals("N", helper.getWindDirectDes(355));
        assertEquals("N by E", helper.getWindDirectDes(10));
        assertEquals("E", helper.getWindDirectDes(90));
        assertEquals("S", helper.getWindDirectDes(180));
        assertEquals("W", helper.getWindDirectDes(270));
        assertEquals("N by W", helper.getWindDirectDes(350));
    }

    @Test
    public void hoursFollowTheHourSystemAndWeekDaysTheCalendar() {
        Calendar calendar = Calendar.getInstance();
        // This Calendar.set leaves the seconds from getInstance untouched, which is why the
        // expected value reads them back.
        calendar.set(2026, Calendar.DECEMBER, 17, 19, 5);
        setting.setHourSystem(context.getString(R.string.hour_system_24));
        assertEquals("19:05", helper.getTimeDes(calendar));
        assertEquals(19 * 3600 + 5 * 60 + calendar.get(Calendar.SECOND), helper.date2Second(calendar), 0);
        // 23400 s is 06:30 under the 24-hour system just set.
        assertEquals("06:30", WeatherHelper.second2time(23400));
        setting.setHourSystem(context.getString(R.string.hour_system_12));
        assertEquals("07:05 PM", helper.getTimeDes(calendar));
        // In 12-hour mode second2time puts no space before AM/PM, unlike getTimeDes, and noon
        // shows as 12.
        assertEquals("01:00PM", WeatherHelper.second2time(13 * 3600));
        assertEquals("12:30PM", WeatherHelper.second2time(12 * 3600 + 1800));

        Calendar sunday = Calendar.getInstance();
        // 20 December 2026 is the Sunday after Thursday the 17th.
        sunday.set(2026, Calendar.DECEMBER, 20);
        // The same day as the reference gives "Today"; another day gives its short weekday name.
        assertEquals("Today", helper.getWeekDayDes(calendar, (Calendar) calendar.clone()));
        assertEquals("Sun", helper.getWeekDayDes(calendar, sunday));
        // The day text is month/day.
        assertEquals("12/17", helper.getDayDes(calendar));
    }
}
