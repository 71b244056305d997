/*
 * Sends a city's woeid, centre and bounding-box corners as query parameters to a weather endpoint
 * and ignores the reply; the Completable version runs the blocking request when subscribed and
 * reports an IOException as an error.
 */
package com.live.radar.accu.wea.widget.app.dataremote;

import io.reactivex.Completable;

import java.io.IOException;

public class ZbApi {

	public void requestZbWeather(String woeid, String latCenter, String lonCenter, String latSw,
			String lonSw, String latNe, String lonNe) throws IOException{
		String url = String .format("http://weatherapi.example/api/weather?woeid=%s&latcenter=%s&longcenter=%s&latsw=%s&longsw=%s&latne=%s&longne=%s",
				woeid, latCenter, lonCenter, latSw, lonSw, latNe, lonNe);
		// Only the call's success matters, so the response is closed at once without reading its
		// body.
		OkHttpHelper.request(url).close();
	}

	public Completable requestZbWeatherAsync(String woeid, String latCenter, String lonCenter, String latSw,
									String lonSw, String latNe, String lonNe){
		return Completable.fromAction(() -> requestZbWeather(woeid, latCenter, lonCenter, latSw,
				lonSw, latNe, lonNe));
	}
}
