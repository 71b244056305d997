/*
 * Fetches simple weather for one woeid from a public query endpoint and converts the JSON into
 * SimpleWeatherData. A successful conversion also stores the raw response in PubWeather with the
 * current UTC time. The async method wraps the blocking call in an RxJava Single that fails when
 * conversion yields null.
 */
package com.live.radar.accu.wea.widget.app.dataremote;

import android.util.Log;

import com.live.radar.accu.wea.widget.app.dataweather.simple.PublicWeatherConverter;
import com.live.radar.accu.wea.widget.app.dataweather.simple.SimpleWeatherData;
import com.live.radar.accu.wea.widget.app.orm.PubWeather;

import io.reactivex.Single;

import java.io.IOException;

import utils.TimeUtils;

import json.JsonParser;

public class ShorelineYahooPublicApi {
	
	private static final String TAG = "ShorelineYahooPublicApi";
	
	

	public static SimpleWeatherData getWeatherData(String woeid) throws IOException {
		String url = String.format("https://query.yahooapis.com/v1/public/yql?q=select * from weather.forecast where woeid=%s&format=json&callback=", woeid);
		String responseStr = OkHttpHelper.request(url).body().string();
		SimpleWeatherData simpleWeatherData = PublicWeatherConverter.convert(JsonParser.parse(responseStr));
		Log.d(TAG, url);
		if (simpleWeatherData != null) {
				// Only converted responses are stored, so a reply that fails conversion never
				// replaces an older stored one.
				PubWeather.saveLastWeather(woeid, responseStr, TimeUtils.nowUtc());
				Log.d(TAG, responseStr);

		}else{
			return null;
		}
		return simpleWeatherData;

	}

	public static Single<SimpleWeatherData> getWeatherDataAsync(String woeid){
		return Single.create(e -> {
			try {
				SimpleWeatherData simpleWeatherData = getWeatherData(woeid);
				if (simpleWeatherData!=null){
					e.onSuccess(simpleWeatherData);
				}else{
					// WeatherDataCenter treats this error as the end of the refresh and posts its
					// error event.
					e.onError(new NullPointerException("public weather data is null"));
				}
			}catch (Exception ee){
				e.onError(ee);
				ee.printStackTrace();
			}
		});
	}

}
