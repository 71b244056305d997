/*
 * Holds pressure, humidity, visibility and rising values read from JSON.
 */
package com.live.radar.accu.wea.widget.app.dataweather.simple;

public class Atmosphere {
    public float pressure;
    public int humidity;
    public float visibility;
    public int rising;
}
