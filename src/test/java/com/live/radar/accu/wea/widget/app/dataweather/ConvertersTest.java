/*
 * Checks that raw weather and city JSON is parsed into the app's data objects and then formatted
 * by WeatherHelper. The complete-weather sample goes through PriWeather storage and back before
 * formatting, and the public-weather sample goes through PublicWeatherConverter. City responses go
 * through CityConverter in three shapes. Setting is a shared singleton, so setUp fixes Celsius and
 * the 24-hour clock first, and every expected string depends on those choices.
 */
package com.live.radar.accu.wea.widget.app.dataweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataweather.city.CityConverter;
import com.live.radar.accu.wea.widget.app.dataweather.city.DataCity;
import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeatherData;
import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;
import com.live.radar.accu.wea.widget.app.dataweather.entity.WeatherHelper;
import com.live.radar.accu.wea.widget.app.dataweather.simple.PublicWeatherConverter;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;
import com.live.radar.accu.wea.widget.app.orm.PriWeather;

import java.util.List;

import json.Json;
import json.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {
    /**
     * Temperatures in this sample are in °F, and sunrise and sunset are seconds after midnight.
     * The second daily entry mixes a fractional high with a low given as a string, so both number
     * forms must be accepted.
     */
    static final String COMPLETE = """
        {"weathers":[{"woeid":2459115,
          "observation":{"conditionCode":30,"conditionDescription":"Partly Cloudy","windDirection":180,
            "windDirectionCode":"S","windSpeed":7,"humidity":64,"precipitationProbability":10,
            "visibility":9.94,"barometricPressure":30.01,
            "observationTime":{"weekday":3,"hour":14,"day":12,"timestamp":"2024-06-12T14:00:00.000Z"},
            "localTime":{"weekday":3,"hour":10,"day":12,"timestamp":"2024-06-12T10:00:00.000-04:00"},
            "temperature":{"now":77,"high":86,"low":68,"feelsLike":79}},
          "forecasts":{
            "hourly":[{"conditionCode":30,"precipitationProbability":5,
              "observationTime":{"timestamp":"2024-06-12T15:00:00.000Z"},"temperature":{"now":79}}],
            "daily":[{"conditionCode":32,"precipitationProbability":0,
              "observationTime":{"timestamp":"2024-06-12T00:00:00.000Z"},"temperature":{"high":86,"low":68}},
              {"conditionCode":4,"precipitationProbability":60,
              "observationTime":{"timestamp":"2024-06-13T00:00:00.000Z"},"temperature":{"high":84.6,"low":"69"}}]},
          "precipitations":[{"timeSlot":"15:00","probability":5}],
          "sunAndMoon":{"moonPhase":4,"sunrise":20700,"sunset":73800}}],
         "meta":{"conditionMap":{"30":"Partly Cloudy","32":"Sunny"}}}
        """;

    WeatherHelper helper;

    @Before
    public void setUp() {
        // Units come first: the helper strings below are worked out for Celsius and 24-hour time.
        Setting.instance.setTempUnit(App.getContext().getString(R.string.unit_temperature_celsius));
        Setting.instance.setHourSystem(App.getContext().getString(R.string.hour_system_24));
        // The WeatherHelper singleton is handed the BaseHelper that does the unit formatting.
        helper = WeatherHelper.getWeatherHelper();
        helper.setBaseHelper(BaseHelper.getBaseHelper());
    }

    @Test
    public void savedCompleteWeatherIsReadIntoWeatherText() {
        // Stores the JSON text under the city id with an update time, then reads it back parsed,
        // so both storage and parsing are exercised.
        PriWeather.saveLastWeather("2459115", COMPLETE, 1L);
        CompleteWeatherData data = PriWeather.getLastUpdated("2459115");
        // The condition map comes from the meta section and is keyed by the code as text.
        assertEquals("Sunny", data.conditionMap.get("32"));
        assertEquals("15:00", data.precipitations.get(0).timeSlot);
        Weather weather = new Weather();
        weather.set(data);
        helper.setWeather(weather);
        // 77°F is (77 − 32) × 5/9 = 25°C. Likewise 86/68 give 30/20, and the feels-like 79 gives
        // 26.1, shown as 26.
        assertEquals("25°", helper.getTemperature());
        assertEquals("30° / 20°", helper.getHighLowTemperature());
        assertEquals("26°", helper.getFeelsLikeTemperature());
        assertEquals("64%", helper.getHumidity());
        // Sunrise at 20700 s is 5 h 45 min after midnight.
        assertEquals("05:45", helper.getSunRise());
        assertEquals("26°", helper.getHourlyTemperature(0));
        // For day index 1, 84.6°F is 29.2°C, shown as 29. The string "69" is 20.6°C, shown as 21,
        // so values are rounded, not cut.
        assertEquals("29° / 21°", helper.getDailyHighLow(1));
        // The rain text is the day's precipitation probability with a percent sign.
        assertEquals("60%", helper.getDailyRainfall(1));

        // Cutting the text at 200 characters leaves broken JSON, and reading it must give null
        // rather than throw.
        PriWeather.saveLastWeather("1", COMPLETE.substring(0, 200), 1L);
        assertNull(PriWeather.getLastUpdated("1"));
    }

    @Test
    public void publicWeatherIsReadIntoWeatherText() {
        String text = """
            {"query":{"count":1,"results":{"channel":{"lastBuildDate":"Wed, 12 Jun 2024 10:30 AM EDT",
              "wind":{"chill":"79","direction":"200","speed":"7"},
              "atmosphere":{"humidity":"58","pressure":"1015.0","rising":"0","visibility":"16.1"},
              "astronomy":{"sunrise":"5:25 am","sunset":"8:28 pm"},
              "item":{"condition":{"code":"30","date":"Wed, 12 Jun 2024 10:00 AM EDT","temp":"81","text":"Partly Cloudy"},
                "forecast":[{"code":"30","date":"12 Jun 2024","day":"Wed","high":"88","low":"70","text":"Partly Cloudy"},
                  {"code":"4","date":"13 Jun 2024","day":"Thu","high":"84","low":"69","text":"Thunderstorms"}]}}}}}
            """;
        Weather weather = new Weather();
        // The public response is first parsed into a tree, then converted. Its numbers all arrive
        // as strings.
        weather.set(PublicWeatherConverter.convert(JsonParser.parse(text)));
        helper.setWeather(weather);
        // 81°F is 27.2°C, and the day's 88/70 give 31.1/21.1, shown as 31/21.
        assertEquals("27°", helper.getTemperature());
        assertEquals("31° / 21°", helper.getHighLowTemperature());
        assertEquals("58%", helper.getHumidity());
        // The "8:28 pm" sunset is turned into 24-hour form.
        assertEquals("20:28", helper.getSunSet());
        assertEquals("29° / 21°", helper.getDailyHighLow(1));
        // Visibility, pressure and wind direction keep the raw numbers from the atmosphere and
        // wind strings, with no unit conversion.
        assertEquals(16.1f, weather.visibility, 0.001f);
        assertEquals(1015f, weather.barometricPressure, 0.001f);
        assertEquals(200, weather.windDirection);
    }

    @Test
    public void cityListsAreReadInEachShape() {
        // The centroid latitude is a string and the longitude a number, so both forms are covered.
        String place = """
            {"name":"New York","woeid":"2459115","country":{"code":"US","content":"United States"},
             "admin1":{"content":"New York"},"centroid":{"latitude":"40.71455","longitude":-74.007118},
             "boundingBox":{"southWest":{"latitude":40.4774,"longitude":-74.2589},
                            "northEast":{"latitude":40.9176,"longitude":-73.7004}}}""";
        // A second place with only a name and a numeric woeid shows how missing parts are handled
        // and that the id is turned into a string.
        String other = "{\"name\":\"Albany\",\"woeid\":2342567}";
        CityConverter converter = new CityConverter();

        // When several cities match, the results key holds place as an array.
        List<DataCity> cities = converter.convertList(JsonParser.parse(
                "{\"query\":{\"results\":{\"place\":[" + place + "," + other + "]}}}"));
        DataCity city = cities.get(0);
        assertEquals("United States", city.countryContent);
        // An absent admin2 becomes an empty string, not null.
        assertEquals("", city.admin2Content);
        assertEquals(40.71455, city.lat, 1e-9);
        assertEquals(-73.7004, city.lonNorthEast, 1e-9);
        assertEquals("2342567", cities.get(1).woeid);

        // With one match, place is a single object rather than an array, and both the list reader
        // and the id reader accept it.
        String single = "{\"query\":{\"results\":{\"place\":" + place + "}}}";
        assertEquals("New York", converter.convertList(JsonParser.parse(single)).get(0).name);
        assertEquals("2459115", converter.convertWoeid(JsonParser.parse(single)));

        // A plain top-level array with other field names (city, lat, lon) is read by
        // convertFlatList. Here lon again comes as a string.
        List<DataCity> flat = converter.convertFlatList(Json.parseObject(
                "[{\"city\":\"Paris\",\"qualifiedName\":\"Paris, France\",\"woeid\":\"615702\","
                        + "\"lat\":48.8566,\"lon\":\"2.3522\",\"country\":\"France\"}]", Object.class));
        assertEquals("Paris, France", flat.get(0).qualifiedName);
        assertEquals(2.3522, flat.get(0).longt, 1e-9);
    }
}
