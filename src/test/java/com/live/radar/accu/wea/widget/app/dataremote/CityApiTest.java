/*
 * Checks city lookups through CityApi and CityManager against the local server that LocalApiCase
 * starts. The three cases are a partial-name search returning names in the requested language, a
 * reverse lookup from coordinates, and renaming saved cities after the default locale changes.
 * Results are read synchronously with blockingGet. The rename in the last test is awaited through
 * the bus event it posts.
 */
package com.live.radar.accu.wea.widget.app.dataremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.dataweather.city.DataCity;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CityApiTest extends LocalApiCase {

    @Test
    public void searchFindsCitiesByAnyOfTheirNamesAndNamesThemInTheLanguage() {
        // The query is a partial name and the language is French. The single match is expected
        // with its French name, its id and its centre latitude.
        List<DataCity> found = CityApi.queryCityByNameAsync("Mosk", "fr").blockingGet();
        assertEquals(1, found.size());
        assertEquals("Moscou", found.get(0).name);
        assertEquals("2122265", found.get(0).woeid);
        assertEquals(55.75584, found.get(0).lat, 1e-6);

        // An unknown name yields an empty list, not an error.
        assertTrue(CityApi.queryCityByNameAsync("Atlantis", "en").blockingGet().isEmpty());
    }

    @Test
    public void theCityAtAPointComesWithItsBoundingBoxAndAPointOutsideEveryCityFails() {
        // Coordinates are passed as strings. The result carries the north-east corner of its
        // bounding box as well as the id and the Spanish name.
        DataCity london = CityApi.getCityByLatLongTAsync("51.5", "-0.12", "es").blockingGet();
        assertEquals("44418", london.woeid);
        assertEquals("Londres", london.name);
        assertEquals(51.691874, london.latNorthEast, 1e-6);
        // blockingGet surfaces the failed lookup as a RuntimeException. fail() throws an
        // AssertionError, which this catch does not swallow.
        try {
            CityApi.getCityByLatLongTAsync("0.0", "0.0", "en").blockingGet();
            fail();
        } catch (RuntimeException expected) {
            // no place there
        }
    }

    @Test
    public void aNewSystemLanguageRenamesTheSavedCities() throws Exception {
        // The default locale is JVM-wide state, so it is saved here and restored in finally for
        // the tests that follow.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.ENGLISH);
            OrmCity paris = new OrmCity().set(CityApi.queryCityByWoeid("615702", "en"));
            SugarRecord.save(paris);
            CityManager manager = new CityManager(App.getContext());
            // The locale has not changed since the city was fetched in English. The single
            // recorded request is the queryCityByWoeid above, so this check made no request of its
            // own.
            manager.updateCityNameIfSystemLocalChange().blockingAwait();
            assertEquals(1, server.requests().size());

            Locale.setDefault(Locale.JAPANESE);
            // Here the update is only subscribed to, not blocked on. The test waits for the
            // language bus event, and await pumps the main looper where that subscriber runs.
            manager.updateCityNameIfSystemLocalChange().subscribe();
            await(() -> events.count("language ja") == 1);
            assertEquals("パリ", SugarRecord.findById(OrmCity.class, paris.getId()).name);
        } finally {
            Locale.setDefault(before);
        }
    }
}
