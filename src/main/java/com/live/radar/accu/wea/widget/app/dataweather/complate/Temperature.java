/*
 * Temperatures for one observation or forecast: high, low, current, feels-like.
 */
package com.live.radar.accu.wea.widget.app.dataweather.complate;

public class Temperature {
    public int high;
    public int low;
    public int now;
    public int feelsLike;
}
