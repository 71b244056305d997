/*
 * Tests SettingAndCityFragment inside HostActivity, a minimal Host that records the drawer's
 * calls. Each test swaps RxJava's io and computation schedulers for trampoline, so work the drawer
 * schedules there runs on the calling thread. The main looper is then idled after each click so
 * the UI updates can be checked. open() saves the named cities with the first one preferred,
 * builds the host, and attaches the fragment with commitNow. The tests cover the collapsed city
 * list, switching city, edit mode (setting the preferred city, deleting) and the unit dialogs.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataweather.entity.WeatherHelper;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.orm.PubWeather;
import com.live.radar.accu.wea.widget.app.service.WeatherNotificationService;
import com.orm.SugarRecord;

import io.reactivex.Flowable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The drawer: city list, switching city, edit mode (preferred city, delete) and the unit dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingAndCityFragmentTest {

    /** A plain host standing in for the main screen, recording what the drawer asks of it. */
    public static class HostActivity extends AppCompatActivity implements Host {
        /**
         * changedTo is the last city passed to onCityChange. preferChanges counts calls to
         * onPreferCityChange.
         */
        OrmCity changedTo;
        int preferChanges;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate for AppCompat to apply it to the window
            // and the inflated views.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // As MainActivity does: the shared helper the city rows format with.
            WeatherHelper.getWeatherHelper().setBaseHelper(BaseHelper.getBaseHelper());
        }

        @Override public void toggleDrawer() { }
        @Override public void addDrawerListener(DrawerLayout.DrawerListener listener) { }
        /**
         * A flowable that never emits, so the drawer gets no background image.
         */
        @Override public Flowable<Bitmap> currentBackgroundFlowable() { return Flowable.never(); }
        @Override public void onCityChange(OrmCity city) { changedTo = city; }
        @Override public void onPreferCityChange() { preferChanges++; }
        @Override public String getCurrentWeatherDescription() { return ""; }
        @Override public boolean showAppBanner() { return false; }
    }

    private HostActivity host;
    private SettingAndCityFragment drawer;

    @Before
    public void setUp() {
        // Trampoline runs each scheduled task on the thread that schedules it, so database and
        // formatting work finish before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // reset restores the default scheduler handlers, so other test classes get real threads
        // again.
        RxJavaPlugins.reset();
    }

    /**
     * Woeids are "w0", "w1" and so on, in order, and only the first city is preferred. For
     * example, open("A", "B") saves A as w0, preferred, and B as w1.
     */
    private void open(String... names) {
        for (int i = 0; i < names.length; i++) {
            OrmCity city = new OrmCity();
            city.name = names[i];
            city.woeid = "w" + i;
            city.preferred = i == 0;
            city.save();
        }
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        drawer = SettingAndCityFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its views exist. idle() then runs the
        // work it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int i) {
        // The rows are cityLl's children in display order, with the preferred city first.
        return drawer.cityLl.getChildAt(i);
    }

    private String rowName(int i) {
        return ((TextView) row(i).findViewById(R.id.cityNameTv)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void collapsedListExpandsAndSwitchesCity() {
        // Seven cities show 5 rows while collapsed, plus the expand icon. Expanding shows all 7,
        // and tapping row 6 passes G to the host.
        open("A", "B", "C", "D", "E", "F", "G");
        assertEquals(5, drawer.cityLl.getChildCount());
        assertEquals(View.VISIBLE, drawer.expandShutIv.getVisibility());
        click(drawer.expandShutIv);
        assertEquals(7, drawer.cityLl.getChildCount());

        click(row(6));
        assertEquals("G", host.changedTo.name);
    }

    @Test
    public void settingPreferredCitySavesAndMovesItFirst() {
        open("A", "B", "C");
        // Edit mode reveals the set-preferred icon on each row.
        click(host.findViewById(R.id.editCityLl));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.setPreferredIv).getVisibility());

        click(row(2).findViewById(R.id.setPreferredIv));
        assertEquals("C", OrmCity.getDefaultCity().name);
        // The query "preferred > ?" with "0" counts preferred rows; exactly one may remain after
        // the change.
        assertEquals(1, SugarRecord.find(OrmCity.class, "preferred > ?", "0").size());
        assertEquals("C", rowName(0));
        // The preferred city's star has a size, so it shows.
        assertFalse(((TextView) row(0).findViewById(R.id.cityNameTv)).getCompoundDrawables()[0].getBounds().isEmpty());
        assertEquals(1, host.preferChanges);

        // The notification follows the new preferred city 2 s later.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // No service has started yet. After 2 s of main-looper time, WeatherNotificationService is
        // started.
        assertNull(app.getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(WeatherNotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deletingCitiesKeepsTheLastOne() {
        open("A", "B", "C");
        click(host.findViewById(R.id.editCityLl));
        // Deleting the preferred city A makes B the default.
        click(row(0).findViewById(R.id.deleteIv));
        assertEquals(2, drawer.cityLl.getChildCount());
        assertEquals("B", OrmCity.getDefaultCity().name);
        // The rows are now B and C: row 1 removes C, and deleting row 0 (B) is refused because it
        // is the last city.
        click(row(1).findViewById(R.id.deleteIv));
        click(row(0).findViewById(R.id.deleteIv));
        List<OrmCity> left = SugarRecord.listAll(OrmCity.class);
        assertEquals(1, left.size());
        assertEquals("B", left.get(0).name);
        assertEquals(1, drawer.cityLl.getChildCount());

        // The first click leaves edit mode. The second click tries to enter it again with a single
        // city, and is refused with a toast and no delete icons.
        click(host.findViewById(R.id.editCityLl));
        click(host.findViewById(R.id.editCityLl));
        assertEquals(host.getString(R.string.no_need_edit_city), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(0).findViewById(R.id.deleteIv).getVisibility());
    }

    /**
     * Opens a unit row's dialog, picks the item at index, and requires the dialog to close after
     * the pick.
     */
    private void pickUnit(int rowId, int index) {
        click(host.findViewById(rowId));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        idle();
        assertFalse(dialog.isShowing());
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** Public-source weather as saved for city w0: 212°F now. */
    private static final String WEATHER = "{\"query\":{\"results\":{\"channel\":{"
            + "\"lastBuildDate\":\"Wed, 12 Jun 2024 10:30 AM EDT\",\"wind\":{\"direction\":\"200\",\"speed\":\"7\"},"
            + "\"atmosphere\":{\"humidity\":\"58\",\"pressure\":\"1015.0\",\"visibility\":\"16.1\"},"
            + "\"astronomy\":{\"sunrise\":\"5:25 am\",\"sunset\":\"8:28 pm\"},\"item\":{"
            + "\"condition\":{\"code\":\"32\",\"date\":\"Wed, 12 Jun 2024 10:00 AM EDT\",\"temp\":\"212\"},"
            + "\"forecast\":[{\"code\":\"32\",\"date\":\"12 Jun 2024\",\"high\":\"220\",\"low\":\"70\"}]}}}}}";

    @Test
    public void unitDialogsChangeUnitsAndTheirTexts() {
        // Weather is saved only for w0, so row A shows a temperature and row B's stays empty.
        PubWeather.saveLastWeather("w0", WEATHER, System.currentTimeMillis());
        open("A", "B");
        Setting setting = Setting.instance;
        // Index 0 is °C: 212 °F is (212 − 32) × 5/9 = 100 °C, so row A reads "100°". Index 1
        // switches back to °F and "212°".
        pickUnit(R.id.setTemperatureFl, 0);
        assertEquals("°C", setting.getTempUnit());
        assertEquals("°C", text(R.id.curTemperatureTv));
        assertEquals("100°", ((TextView) row(0).findViewById(R.id.temperatureTv)).getText().toString());
        pickUnit(R.id.setTemperatureFl, 1);
        assertEquals("°F", text(R.id.curTemperatureTv));
        assertEquals("212°", ((TextView) row(0).findViewById(R.id.temperatureTv)).getText().toString());
        assertEquals("", ((TextView) row(1).findViewById(R.id.temperatureTv)).getText().toString());

        // In the other dialogs, index 0 picks km/h for wind and mi for visibility, and index 2
        // picks mmHg for pressure.
        pickUnit(R.id.setWindFl, 0);
        assertEquals("km/h", setting.getWindSpeedUnit());
        assertEquals("km/h", text(R.id.curWindTv));
        pickUnit(R.id.setVisibilityFl, 0);
        assertEquals("mi", setting.getLengthUnit());
        assertEquals("mi", text(R.id.curVisibilityTv));
        pickUnit(R.id.setPressureFl, 2);
        assertEquals("mmHg", setting.getPressureUnit());
        assertEquals("mmHg", text(R.id.curPressureTv));
    }
}
