/*
 * Sun and moon data; sunrise and sunset are passed to second2time as seconds and shown as HH:mm.
 */
package com.live.radar.accu.wea.widget.app.dataweather.complate;

public class SunAndMoon {
    public int moonPhase;
    public int sunrise;
    public int sunset;

    public static String append0(int digit) {
        if (digit >= 10) return String.valueOf(digit);
        return "0" + digit;
    }

    public static String second2time(int second) {
        // Example: 23400 seconds is 6.5 hours, giving hour part 6 and fraction 0.5, so 30 minutes
        // and "06:30"; leftover seconds are dropped.
        float number = second / 3600f;
        int intNumber = (int) number;
        float floatPart = (second - intNumber * 3600) / 3600f;
        float min = floatPart * 60;
        return append0(intNumber) + ":" + append0((int) min);
    }

    public String getSunriseTime() {
        return second2time(sunrise);
    }

    public String getSunset() {
        return second2time(sunset);
    }
}
