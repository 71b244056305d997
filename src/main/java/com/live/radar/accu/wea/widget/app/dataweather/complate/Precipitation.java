/*
 * Chance of precipitation for one time slot of the forecast.
 */
package com.live.radar.accu.wea.widget.app.dataweather.complate;

public class Precipitation {
    public String timeSlot;
    public int probability;
}
