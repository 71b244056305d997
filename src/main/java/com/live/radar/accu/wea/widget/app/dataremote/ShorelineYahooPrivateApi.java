/*
 * Fetches weather for one woeid from a remote weather service, parses the JSON body and converts
 * it into CompleteWeatherData. When conversion gives a result, the raw response is stored in
 * PriWeather with the current UTC time so it can be parsed again later. The async method runs the
 * blocking call inside an RxJava Single and turns a null result into an error.
 */
package com.live.radar.accu.wea.widget.app.dataremote;

import android.util.Log;

import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeatherConverter;
import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeatherData;
import com.live.radar.accu.wea.widget.app.orm.PriWeather;

import io.reactivex.Single;

import java.io.IOException;

import utils.TimeUtils;

import json.JsonParser;

public class ShorelineYahooPrivateApi {
	
	private static final String TAG = "PrivateApi";
	
	public static CompleteWeatherData getWeatherData(String woeid) throws IOException{
		String url = String.format("https://www.yahoo.com/news/_td/api/resource/WeatherService;crumb=YOUR_CRUMB;woeids=[%s]", woeid);
		String responseStr = OkHttpHelper.request(url).body().string();
		
		CompleteWeatherData weatherData =  CompleteWeatherConverter.convert(JsonParser.parse(responseStr));
		
		Log.d(TAG, url);
		if (weatherData!=null){
				// The raw JSON is stored rather than the converted object;
				// WeatherDataCenter.getLastSaveWeather converts it again when memory has no entry.
				PriWeather.saveLastWeather(woeid, responseStr, TimeUtils.nowUtc());
				Log.d(TAG, responseStr);
		}else{
			return null;
		}
		return weatherData;
	}

	public static Single<CompleteWeatherData> getWeatherDataAsync(String woeid){
		return Single.create(e -> {
			try{
				CompleteWeatherData completeWeatherData = getWeatherData(woeid);
				if (completeWeatherData!=null){
					e.onSuccess(completeWeatherData);
				}else{
					// Subscribers therefore never get a null success; in WeatherDataCenter this
					// error, like any other, leads to the public-source fallback.
					e.onError(new NullPointerException("private weather data is null"));
				}
			}catch (Exception ee){
				e.onError(ee);
				ee.printStackTrace();
			}
		});

	}



}
