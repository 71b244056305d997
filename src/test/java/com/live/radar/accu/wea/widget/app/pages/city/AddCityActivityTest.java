/*
 * Tests AddCityActivity: searching for a city, picking a hot city, and the count limits that
 * AddCityActivity.start enforces before it opens the screen. The test instance registers itself on
 * RxBus in @Before and unregisters in @After. Meanwhile onAddCity collects everything posted under
 * the "add_city" tag. After a pick, added() waits for that post and for the MainActivity start,
 * then checks that the posted city is the one stored. Cities are saved directly with SugarRecord
 * to set up each count.
 */
package com.live.radar.accu.wea.widget.app.pages.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.radar.accu.wea.widget.app.Idle;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataremote.LocalApiCase;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.main.MainActivity;
import com.orm.SugarRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest extends LocalApiCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onAddCity on the main thread and read by added(). It is fresh for each test,
     * because JUnit builds a new instance per test.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * RxBus finds this method through its annotation once register(this) has run, and calls it for
     * each object posted with the "add_city" tag.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("add_city")})
    public void onAddCity(Object city) {
        posted.add(city);
    }

    @Before
    public void register() {
        RxBus.get().register(this);
    }

    @After
    public void unregister() {
        // RxBus.get() is a shared singleton; without this, it would keep this instance and deliver
        // later tests' events to it.
        RxBus.get().unregister(this);
    }

    /**
     * Saves count cities with woeids "1" to count and names "City 0" onward, and only the first is
     * preferred. For example, count 2 gives woeid "1" (preferred) and woeid "2".
     */
    private static void saveCities(int count) {
        for (int i = 0; i < count; i++) {
            OrmCity city = new OrmCity();
            city.woeid = String.valueOf(i + 1);
            city.name = "City " + i;
            city.preferred = i == 0;
            SugarRecord.save(city);
        }
    }

    private static void pick(AdapterView<?> list, int position) {
        // Acts as a user tap: the row view is built from the adapter, and the position doubles as
        // the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The city saved by the pick, after checking it was posted and the main screen opened. */
    private OrmCity added(AddCityActivity activity) {
        // The post and the activity start can arrive in either order, so both are awaited
        // together.
        assertTrue(Idle.until(() -> !posted.isEmpty() && shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        OrmCity city = (OrmCity) posted.get(0);
        // Comparing with the row read back by id shows that the posted city was actually saved.
        assertEquals(city, SugarRecord.findById(OrmCity.class, city.getId()));
        return city;
    }

    @Test
    public void searchedCityIsAddedAndPosted() {
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        // Passing false for submit means the search must start from the text change alone.
        activity.searchView.setQuery("Lond", false);
        ListView cityLv = activity.findViewById(R.id.cityLv);
        assertTrue(Idle.until(() -> cityLv.getAdapter().getCount() > 0));
        assertTrue(activity.searchResultCityFragment.isVisible());

        pick(cityLv, 0);
        OrmCity city = added(activity);
        assertEquals("London", city.name);
        // No city was saved before, so the test expects the first added city to become preferred.
        assertTrue(city.preferred);
    }

    @Test
    public void searchAfterRecreationShowsResults() {
        // recreate() destroys and rebuilds the activity, so the search must work through the new
        // instance's views and fragment.
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().recreate().get();
        activity.searchView.setQuery("Lond", false);
        ListView cityLv = activity.findViewById(R.id.cityLv);
        assertTrue(Idle.until(() -> cityLv.getAdapter().getCount() > 0));
        assertTrue(activity.searchResultCityFragment.isVisible());
    }

    @Test
    public void pendingSearchIsDroppedWhenClearedOrLeft() {
        ActivityController<AddCityActivity> controller = Robolectric.buildActivity(AddCityActivity.class).setup();
        AddCityActivity activity = controller.get();
        activity.searchView.setQuery("Lond", false);
        // Clearing the query before any result arrives must cancel the search. After 2 s of
        // main-looper time, the progress view is still hidden.
        activity.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.progressFl.getVisibility());

        activity.searchView.setQuery("Lond", false);
        // The second case: the screen is destroyed while a search is pending, and the progress
        // view must not come back afterwards.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.progressFl.getVisibility());
    }

    @Test
    public void searchWithoutResultSaysNotFound() {
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        activity.searchView.setQuery("Zzyzx", false);
        assertTrue(Idle.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals(app.getString(R.string.city_not_found_retry_again), ShadowToast.getTextOfLatestToast());
        // A search with no result must save nothing.
        assertEquals(0, SugarRecord.count(OrmCity.class));
    }

    @Test
    public void hotCityIsAdded() {
        // One preferred city already exists, so the hot city picked at grid position 2 (expected
        // to be Paris) is added as not preferred.
        saveCities(1);
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        pick(activity.findViewById(R.id.hotCityGv), 2);
        OrmCity city = added(activity);
        assertEquals("Paris", city.name);
        assertFalse(city.preferred);
    }

    @Test
    public void tenCitiesAreTheCap() {
        // With ten cities saved, start shows the max-count toast and starts nothing.
        saveCities(10);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AddCityActivity.start(host);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(app.getString(R.string.city_count_is_max_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourthCityNeedsPremium() {
        // With two cities saved, start opens the screen as usual.
        saveCities(2);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AddCityActivity.start(host);
        assertEquals(AddCityActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        saveCities(1);
        // With a third city saved, start shows a dialog instead of opening the screen, and the
        // city count stays at 3.
        AddCityActivity.start(host);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, SugarRecord.count(OrmCity.class));
    }
}
