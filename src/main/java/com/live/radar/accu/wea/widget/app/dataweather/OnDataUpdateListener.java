/*
 * Callback that receives updated data as an untyped Object.
 */
package com.live.radar.accu.wea.widget.app.dataweather;

public interface OnDataUpdateListener {
	public void onDataUpdate(Object data);
}
