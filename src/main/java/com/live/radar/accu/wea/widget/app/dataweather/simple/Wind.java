/*
 * Holds wind chill, direction and speed read from JSON.
 */
package com.live.radar.accu.wea.widget.app.dataweather.simple;

public class Wind {
    public int chill;
    public int direction;
    public int speed;
}
