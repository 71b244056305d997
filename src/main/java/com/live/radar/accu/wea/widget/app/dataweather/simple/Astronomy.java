/*
 * Holds sunrise and sunset as text read from parsed JSON.
 */
package com.live.radar.accu.wea.widget.app.dataweather.simple;

public class Astronomy {
    public String sunset;
    public String sunrise;
}
