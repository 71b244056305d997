package com.live.radar.accu.wea.widget.app.dataremote;

import com.live.radar.accu.wea.widget.app.dataweather.city.CityConverter;
import com.live.radar.accu.wea.widget.app.dataweather.city.DataCity;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import json.Json;
import json.JsonParser;

public class CityApi {

	private static final CityConverter converter = new CityConverter();

	private static String yql(String query) throws IOException {
		String url = String.format("https://query.yahooapis.com/v1/public/yql?q=%s&format=json", query);
		return OkHttpHelper.request(url).body().string();
	}

	/**
	 * Cities whose name starts with the text, named in the language: flat records (convertFlatList).
	 * An empty answer gives an empty list.
	 */
	public static List<DataCity> queryCityByName(String name, String language) throws IOException {
		String url = String.format("https://www.yahoo.com/news/_td/api/resource/WeatherSearch;text=%s;lang=%s",
				URLEncoder.encode(name, "UTF-8").replace("+", "%20"), language);
		return converter.convertFlatList(Json.parseObject(OkHttpHelper.request(url).body().string(), Object.class));
	}

	/**
	 * The place of a woeid, named in the language, with its centroid and bounding box.
	 */
	public static DataCity queryCityByWoeid(String woeid, String language) throws IOException {
		return converter.convertList(JsonParser.parse(yql(String.format(
				"select * from geo.places where woeid=%s and lang=\"%s\"", woeid, language)))).get(0);
	}

	/**
	 * The woeid of the place at the point, then that place in the language.
	 */
	public static DataCity getCityByLatLongT(String lat, String lon, String language) throws IOException {
		String woeid = converter.convertWoeid(JsonParser.parse(yql(String.format(
				"select woeid from geo.places where text=\"(%s,%s)\"", lat, lon))));
		return queryCityByWoeid(woeid, language);
	}

	public static Single<List<DataCity>> queryCityByNameAsync(String name, String language) {
		return Single.fromCallable(() -> queryCityByName(name, language));
	}

	public static Single<DataCity> getCityByLatLongTAsync(String lat, String lon, String language) {
		return Single.fromCallable(() -> getCityByLatLongT(lat, lon, language));
	}

	/**
	 * {woeid, lat, lon, latSW, lonSW, latNE, lonNE}, as WeatherDataCenter reads them.
	 */
	public static Single<String[]> queryCityCentroidAndBoundingBoxAsync(String woeid) {
		return Single.fromCallable(() -> {
			DataCity city = queryCityByWoeid(woeid, Locale.getDefault().getLanguage());
			return new String[]{city.woeid, String.valueOf(city.lat), String.valueOf(city.longt),
					String.valueOf(city.latSouthWest), String.valueOf(city.lonSouthWest),
					String.valueOf(city.latNorthEast), String.valueOf(city.lonNorthEast)};
		});
	}

	/**
	 * {lat, lon} of the city. Runs on the io scheduler: its caller subscribes without choosing one.
	 */
	public static Single<String[]> queryCityCentroidAsync(OrmCity ormCity) {
		return Single.fromCallable(() -> {
			DataCity city = queryCityByWoeid(ormCity.woeid, Locale.getDefault().getLanguage());
			return new String[]{String.valueOf(city.lat), String.valueOf(city.longt)};
		}).subscribeOn(Schedulers.io());
	}
}
