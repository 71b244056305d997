/*
 * Checks WeatherDataCenter's refresh path against the local server. A private source answers
 * first, a public one is used when it fails, and an error event is posted when both fail. Results
 * are kept in the singleton's dataMap and stored in the database. A refresh within five minutes is
 * answered without a new private request. A city's missing bounding box is fetched once and
 * written to its row.
 */
package com.live.radar.accu.wea.widget.app.dataweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.live.radar.accu.wea.widget.app.dataremote.LocalApiCase;
import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.orm.PriWeather;
import com.live.radar.accu.wea.widget.app.orm.PubWeather;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataCenterTest extends LocalApiCase {

    WeatherDataCenter center;

    @Before
    public void clearMemory() {
        center = WeatherDataCenter.getInstance();
        // The center is a singleton, so its in-memory cache is emptied to keep an earlier test's
        // weather from answering this one.
        center.dataMap.clear();
    }

    /** A city as a search saves it: no bounding box yet. */
    static OrmCity city(String woeid) {
        OrmCity city = new OrmCity();
        city.woeid = woeid;
        // The woeid also serves as the name; only the id matters for the requests.
        city.name = woeid;
        SugarRecord.save(city);
        return city;
    }

    @Test
    public void privateRefreshIsSavedAndReadBackWithNoServer() throws Exception {
        OrmCity paris = city("615702");
        center.refreshWeatherWithTimeLimit(paris);
        await(() -> events.count("loaded 615702") == 1);
        // No public-feed request was made, so the private source alone answered.
        assertEquals(0, requests("weather.forecast"));
        assertNotNull(PriWeather.getLastUpdateWeather("615702"));

        // With the server stopped and the memory cache emptied, these values can only come from
        // the database copy the refresh saved.
        server.stop();
        center.dataMap.clear();
        Weather saved = center.getLastWeatherInfo(paris);
        assertEquals(61, saved.temperature);
        assertEquals(48, saved.hourly.size());
        assertEquals(11, saved.daily.size());
        assertEquals(66, saved.daily.get(0).highTemp);
    }

    @Test
    public void privateFailingFallsBackToPublic() throws Exception {
        OrmCity moscow = city("2122265");
        center.refreshWeatherWithTimeLimit(moscow);
        await(() -> events.count("loaded 2122265") == 1);
        // One private request was made, and nothing private is stored, but the public result is.
        assertEquals(1, requests("WeatherService"));
        assertNull(PriWeather.getLastUpdateWeather("2122265"));
        assertNotNull(PubWeather.getLastUpdatedWeather("2122265"));
        Weather weather = center.getWeatherInfo(moscow);
        assertEquals(28, weather.temperature);
        // Weather built from the public feed has no hourly list.
        assertFalse(weather.hasHourly());
    }

    @Test
    public void bothSourcesFailingPostsAnError() throws Exception {
        OrmCity unknown = city("999999");
        center.refreshWeatherWithTimeLimit(unknown);
        await(() -> events.count("error 999999") == 1);
        // The public source was tried once, yet only the error event was posted, and nothing can
        // be read back afterwards.
        assertEquals(1, requests("weather.forecast"));
        assertEquals(0, events.count("loaded 999999"));
        assertNull(center.getLastWeatherInfo(unknown));
    }

    @Test
    public void weatherYoungerThanFiveMinutesIsNotFetchedAgain() throws Exception {
        OrmCity paris = city("615702");
        center.refreshWeatherWithTimeLimit(paris);
        await(() -> events.count("loaded 615702") == 1);
        // A second refresh right away still posts loaded, but the private request count stays at
        // one, so it was answered from memory.
        center.refreshWeatherWithTimeLimit(paris);
        await(() -> events.count("loaded 615702") == 2);
        assertEquals(1, requests("WeatherService"));

        // Ageing the cached entry by five minutes and one second puts it past the limit, so the
        // next refresh fetches again.
        center.dataMap.get("615702").lastUpdateUtcTime -= 5 * 60 * 1000 + 1000;
        center.refreshWeatherWithTimeLimit(paris);
        // This refresh moves the loaded count from 2 to 4, so it posts loaded twice.
        await(() -> requests("WeatherService") == 2 && events.count("loaded 615702") == 4);
    }

    @Test
    public void theBoundingBoxIsSavedAndReportedOnce() throws Exception {
        // The new row has no bounding box, so the refresh requests one, sending the id and a
        // centre latitude.
        center.refreshWeatherWithTimeLimit(city("44418"));
        await(() -> requests("/api/weather") == 1 && events.count("loaded 44418") == 1);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("woeid=44418&latcenter=51.507322")));
        OrmCity saved = SugarRecord.find(OrmCity.class, "woeid = ?", "44418").get(0);
        // The fetched box corners are written back to the saved row.
        assertEquals(51.28676, saved.latSouthWest, 1e-6);
        assertEquals(0.334015, saved.lonNorthEast, 1e-6);

        center.refreshWeatherWithPrivate(saved);
        await(() -> events.count("loaded 44418") == 2);
        // The pause gives any late second box request time to be recorded before the count is
        // checked.
        Thread.sleep(200);
        assertEquals(1, requests("/api/weather"));
        // Saving the box updated the existing row rather than adding a second city.
        assertEquals(1, SugarRecord.count(OrmCity.class));
    }
}
