/*
 * Turns place-search JSON into DataCity lists, in two layouts. In the nested layout, results sit
 * under query.results.place, and each city keeps its country and admin levels as objects with a
 * "content" text, plus optional centroid and boundingBox objects. In the flat layout, each element
 * gives city, qualifiedName, woeid, lat, lon and country directly. Either layout may deliver one
 * object or an array, so the public methods check which arrived and wrap a single city in a
 * one-element list.
 */
package com.live.radar.accu.wea.widget.app.dataweather.city;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonArray;
import json.JsonObject;

public class CityConverter {

	/**
	 * A missing locality1, country, admin1 or admin2 object becomes an empty string, and a missing
	 * centroid or boundingBox leaves those coordinates at 0.0.
	 */
	private DataCity convertCity(JsonObject cityJson) {
		String name = cityJson.getString("name");
		String woeId = cityJson.getString("woeid");



		JsonObject countryJson = cityJson.getJsonObject("country");

		JsonObject locality1Json = cityJson.getJsonObject("locality1");
		JsonObject admin1Json = cityJson.getJsonObject("admin1");
		JsonObject admin2Json = cityJson.getJsonObject("admin2");
		JsonObject centroidJson = cityJson.getJsonObject("centroid");
		JsonObject boundingBoxJson = cityJson.getJsonObject("boundingBox");

		DataCity dataCity = new DataCity();
		dataCity.name = name;
		dataCity.woeid = woeId;
		dataCity.locality1Content = (locality1Json != null) ? locality1Json.getString("content") : "";
		dataCity.countryContent = (countryJson != null) ? countryJson.getString("content") : "";
		dataCity.admin1Content = (admin1Json != null) ? admin1Json.getString("content") : "";
		dataCity.admin2Content = (admin2Json != null) ? admin2Json.getString("content") : "";

		if (centroidJson != null) {
			dataCity.lat = centroidJson.getDouble("latitude");
			dataCity.longt = centroidJson.getDouble("longitude");
		}
		if (boundingBoxJson != null) {
			// A boundingBox is read as carrying both a southWest and a northEast corner.
			JsonObject southWest = boundingBoxJson.getJsonObject("southWest");
			JsonObject northEast = boundingBoxJson.getJsonObject("northEast");
			dataCity.latSouthWest = southWest.getDoubleValue("latitude");
			dataCity.lonSouthWest = southWest.getDoubleValue("longitude");

			dataCity.latNorthEast = northEast.getDoubleValue("latitude");
			dataCity.lonNorthEast = northEast.getDoubleValue("longitude");
		}
		return dataCity;
	}

	/**
	 * Only this layout fills qualifiedName, while locality1Content, admin1Content, admin2Content
	 * and the bounding box stay unset.
	 */
	private DataCity convertFlatCity(JsonObject cityJson) {
		DataCity dataCity = new DataCity();
		dataCity.name = cityJson.getString("city");
		dataCity.qualifiedName = cityJson.getString("qualifiedName");
		dataCity.woeid = cityJson.getString("woeid");
		dataCity.lat = cityJson.getDouble("lat");
		dataCity.longt = cityJson.getDouble("lon");
		dataCity.countryContent = cityJson.getString("country");
		return dataCity;
	}

	private List<DataCity> convertCityList(JsonArray listOfCityJson) {
		List<DataCity> list = new ArrayList<>();
		for (int i = 0; i < listOfCityJson.size(); i++) {
			list.add(convertCity(listOfCityJson.getJsonObject(i)));
		}
		return list;
	}

	private List<DataCity> convertFlatCityList(JsonArray listOfCityJson) {
		List<DataCity> list = new ArrayList<>();
		for (int i = 0; i < listOfCityJson.size(); i++) {
			list.add(convertFlatCity(listOfCityJson.getJsonObject(i)));
		}
		return list;
	}

	public List<DataCity> convertList(JsonObject rootJson) {
		// place is read as a plain Object because it is an array when several cities match and a
		// single object when one does.
		Object placeJsonObject = rootJson.getJsonObject("query").getJsonObject("results").get("place");
		if (placeJsonObject instanceof JsonArray) {
			return convertCityList((JsonArray) placeJsonObject);
		}
		if (placeJsonObject instanceof JsonObject) {
			// Arrays.asList gives a fixed-size list, so callers can't add to or remove from this
			// single-city result.
			return Arrays.asList(convertCity((JsonObject) placeJsonObject));
		}
		// Anything other than an array or an object yields null rather than an empty list.
		return null;
	}

	public List<DataCity> convertFlatList(Object rootJson) {
		if (rootJson instanceof JsonArray) {
			return convertFlatCityList((JsonArray) rootJson);
		}
		if (rootJson instanceof JsonObject) {
			return Arrays.asList(convertFlatCity((JsonObject) rootJson));
		}
		return null;
	}

	/**
	 * Reads only the woeid of one place and expects query.results.place to be a single object, not
	 * an array.
	 */
	public String convertWoeid(JsonObject rootJson){
		return rootJson.getJsonObject("query").getJsonObject("results")
				.getJsonObject("place").getString("woeid");
	}
}
