/*
 * Exercises MainActivity with Paris (preferred) and Moscow saved and Celsius selected. It covers
 * page rendering and switching, pull to refresh, the unit toggles, the radar thumbnail, news mode
 * with back, ads and the first-run guide. Every activity is built through open(), which records
 * its controller so that close() can destroy them all after each test. A city's page is found
 * through the ViewPager's "android:switcher:<pager id>:<item id>" fragment tag, whose item id is
 * the city's database id. Weather events are posted straight to RxBus under
 * "a_city_weather_loaded" and "a_city_weather_error", with a woeid as the payload, and await waits
 * for the screen to react.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hwangjr.rxbus.RxBus;
import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataremote.LocalApiCase;
import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.RadarActivity;
import com.live.radar.accu.wea.widget.app.pages.ad.AdDialog;
import com.live.radar.accu.wea.widget.app.pages.news.NewsFragment;
import com.orm.SugarRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import purchase.PremiumManager;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The main screen against the local API stand-in, with Paris (preferred) and Moscow saved. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends LocalApiCase {

    private OrmCity paris;
    private OrmCity moscow;
    private MainActivity activity;
    /**
     * This includes second activities opened inside a test, such as the premium and guide cases,
     * so that each one is torn down.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    /**
     * Saves and returns a city. lat and longt matter here, because they feed the radar URL and the
     * radar intent.
     */
    private static OrmCity city(String woeid, String name, double lat, double lon, boolean preferred) {
        OrmCity city = new OrmCity();
        city.woeid = woeid;
        city.name = name;
        city.lat = lat;
        city.longt = lon;
        city.preferred = preferred;
        SugarRecord.save(city);
        return city;
    }

    @Before
    public void openWithTwoCities() throws Exception {
        paris = city("615702", "Paris", 48.85693, 2.3412, true);
        moscow = city("2122265", "Moscow", 55.75584, 37.61731, false);
        // Celsius is fixed before opening, so the expected texts such as "16" hold whatever an
        // earlier test left in the shared setting.
        Setting.instance.setTempUnit(App.getContext().getString(R.string.unit_temperature_celsius));
        activity = open();
        // Setup is done only once Paris's page exists, has a view, and shows a temperature.
        await(() -> page(paris) != null && page(paris).getView() != null && !text(paris, R.id.main_temp).isEmpty());
    }

    private MainActivity open() {
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Pages left alive would keep answering the shared unit setting in the next test. */
    @After
    public void close() {
        for (ActivityController<MainActivity> controller : controllers) controller.pause().stop().destroy();
    }

    /** Robolectric draws no frames, so the scroll view's animation is stepped here as a frame would. */
    private void runSmoothScroll() {
        // Runs 40 steps of 50 ms, which is 2 s of main-looper time. Each step calls computeScroll
        // so the scroller moves.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.scrollView.computeScroll();
        }
    }

    private WeatherDetailFragment page(OrmCity city) {
        // FragmentPagerAdapter tags its pages this way. With the city id as the item id, a page is
        // found by city rather than by position.
        return (WeatherDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_weather + ":" + city.getId());
    }

    private View view(OrmCity city, int id) {
        return page(city).getView().findViewById(id);
    }

    private String text(OrmCity city, int id) {
        return ((TextView) view(city, id)).getText().toString();
    }

    private int backgroundRes() {
        // Reads the resource the background drawable came from, so that switching city can be seen
        // as a change of resource.
        return shadowOf(activity.background.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rendersTheSelectedCityAndSwitchesPages() throws Exception {
        assertEquals("Paris", activity.tvTopTitle.getText().toString());
        assertEquals("16", text(paris, R.id.main_temp));
        assertEquals("Fair", text(paris, R.id.main_weather_description));
        assertEquals("10° / 19°", text(paris, R.id.main_low_high_temp));
        assertEquals(View.VISIBLE, view(paris, R.id.weather_detail_hour24).getVisibility());
        await(() -> activity.background.getDrawable() != null);
        int parisBackground = backgroundRes();

        // Moscow is saved second, so it sits at pager position 1.
        activity.vpWeather.setCurrentItem(1);
        await(() -> page(moscow) != null && !text(moscow, R.id.main_temp).isEmpty());
        assertEquals("Moscow", activity.tvTopTitle.getText().toString());
        assertEquals("-2", text(moscow, R.id.main_temp));
        // The public source has no hourly forecast: no 24-hour block.
        assertEquals(View.GONE, view(moscow, R.id.weather_detail_hour24).getVisibility());
        await(() -> backgroundRes() != parisBackground);
    }

    @Test
    public void pullToRefreshEndsOnLoadedAndOnError() throws Exception {
        SwipeRefreshLayout refresh = activity.refreshLayout;
        // The first load may still show the spinner, so the test waits for it to end before
        // pulling.
        await(() -> !refresh.isRefreshing());

        // A pull: SwipeRefreshLayout shows the spinner and calls its listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        await(() -> !refresh.isRefreshing());
        // The user's refresh, once loaded, asks for a rating.
        assertTrue(PremiumManager.getInstance().isRateShown());

        refresh.setRefreshing(true);
        // "615702" is Paris's woeid from setup. An error for the shown city must also stop the
        // spinner.
        RxBus.get().post("a_city_weather_error", "615702");
        await(() -> !refresh.isRefreshing());
    }

    @Test
    public void unitToggleChangesTheTexts() throws Exception {
        view(paris, R.id.unit_f).performClick();
        // 16 °C is 16 × 9/5 + 32 = 60.8, shown as 61. The low and high 10 and 19 become 50 and
        // 66.2, shown as "50° / 66°".
        await(() -> text(paris, R.id.main_temp).equals("61"));
        assertEquals("50° / 66°", text(paris, R.id.main_low_high_temp));
        view(paris, R.id.unit_c).performClick();
        await(() -> text(paris, R.id.main_temp).equals("16"));
    }

    @Test
    public void radarThumbnailLoadsWindyAndOpensRadar() throws Exception {
        FrameLayout wrapper = (FrameLayout) view(paris, R.id.fl_radar_wrapper);
        // The wrapper must hold two children, and the first, a WebView, must have loaded a URL
        // before the URL is read.
        await(() -> wrapper.getChildCount() == 2
                && shadowOf((WebView) wrapper.getChildAt(0)).getLastLoadedUrl() != null);
        String url = shadowOf((WebView) wrapper.getChildAt(0)).getLastLoadedUrl();
        // The URL carries the saved coordinates as they are, 48.85693 and 2.3412, with no
        // rounding.
        assertTrue(url, url.startsWith("https://embed.windy.com/embed2.html?lat=48.85693&lon=2.3412&"));

        view(paris, R.id.v_radar_mask).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), intent.getComponent().getClassName());
        // The coordinates travel to RadarActivity as strings under EXTRA_COORD.
        assertArrayEquals(new String[]{"48.85693", "2.3412"}, intent.getStringArrayExtra(RadarActivity.EXTRA_COORD));
    }

    @Test
    public void radarRendersOncePerWeatherAfterPagesSwitch() throws Exception {
        FrameLayout wrapper = (FrameLayout) view(paris, R.id.fl_radar_wrapper);
        await(() -> wrapper.getChildCount() == 2);
        activity.vpWeather.setCurrentItem(1);
        // Switching away and back must not leave an extra render hooked to the same weather event.
        activity.vpWeather.setCurrentItem(0);
        WebView webView = (WebView) wrapper.getChildAt(0);
        List<String> loads = new ArrayList<>();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loads.add(url);
            }
        });
        // The recording client is installed, the pending load callbacks are flushed, and they are
        // then cleared, so that only loads caused by the event below are counted.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        ShadowLooper.idleMainLooper();
        loads.clear();

        RxBus.get().post("a_city_weather_loaded", paris.woeid);
        await(() -> !loads.isEmpty());
        // A second idle gives any duplicate render time to land, so a double load would show up as
        // 2.
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads.size());
    }

    @Test
    public void weatherReadPendingAtCloseIsDropped() throws Exception {
        List<Weather> shown = new ArrayList<>();
        // The page's weather stream is subscribed to, and then a loaded event starts a fresh read
        // of Paris.
        page(paris).getWeather().subscribe(shown::add);
        RxBus.get().post("a_city_weather_loaded", paris.woeid);
        // The destroy is queued on the main looper right behind the event, so the read it started
        // is still pending when the activity closes.
        new Handler(Looper.getMainLooper()).post(() -> controllers.remove(0).pause().stop().destroy());
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // The sleep lets the background read finish. Only one weather may reach the subscriber:
        // none arrives from the read pending at close.
        assertEquals(1, shown.size());
    }

    @Test
    public void newsModeOnAndOffWithBack() throws Exception {
        NewsFragment news = (NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_news);
        WebView webView = news.getView().findViewById(R.id.newsWebV);
        // onPageFinished is called directly, marking the news page as loaded, which makes the pane
        // visible.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://news.google.com/");
        assertEquals(View.VISIBLE, activity.flNews.getVisibility());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // News never opened: its icon is tinted until news mode is entered.
        assertTrue(activity.ivTopNews.isSelected());

        // The click enters news mode, and runSmoothScroll drives the scroll that brings the pane
        // into view.
        activity.ivTopNews.performClick();
        runSmoothScroll();
        await(() -> activity.ivTopNavigation.isSelected());
        assertFalse(activity.ivTopNews.isSelected());
        assertEquals("News", activity.tvTopTitle.getText().toString());
        // A link followed inside the pane: back steps through it first.
        shadowOf(webView).pushEntryToHistory("https://news.google.com/");
        shadowOf(webView).pushEntryToHistory("https://news.google.com/story");

        // The first back steps back in the WebView's history and stays in news mode. The second
        // back leaves news mode and restores the city title.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.ivTopNavigation.isSelected());
        activity.onBackPressed();
        runSmoothScroll();
        assertFalse(activity.ivTopNavigation.isSelected());
        assertEquals("Paris", activity.tvTopTitle.getText().toString());
    }

    @Test
    public void interstitialFallsBackToAdDialogOnceIn90Seconds() throws Exception {
        // In this test the news click opens an AdDialog tagged "dialog".
        activity.ivTopNews.performClick();
        shadowOf(activity.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof AdDialog);
        // tapping the ad without a store closes it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.getView().findViewById(R.id.iv_ad).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));

        // A second click within the same test shows no dialog, because the 90-second gap has not
        // passed.
        activity.ivTopNews.performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void premiumUserOpensWithoutAds() throws Exception {
        Field premium = PremiumManager.class.getDeclaredField("premium");
        premium.setAccessible(true);
        // Premium is set by reflection before a second activity is opened, and reset in finally
        // because PremiumManager is a shared singleton.
        premium.set(PremiumManager.getInstance(), true);
        try {
            assertNull(open().mainAd);
        } finally {
            premium.set(PremiumManager.getInstance(), false);
        }
    }

    @Test
    public void adImageWithoutAStoreClosesThePromotion() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Here the app banner is what opens the promotion dialog.
        activity.appBanner.performClick();
        shadowOf(activity.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(R.id.iv_ad).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void cityLoadPendingAtCloseIsDropped() throws Exception {
        // A reload still on its way when the screen closes does not reach the closed screen.
        SugarRecord.delete(moscow);
        // Deleting Moscow and then calling onPreferCityChange starts a reload. The activity is
        // destroyed right away, and after 500 ms the adapter must still hold the 2 pages it had.
        activity.onPreferCityChange();
        controllers.remove(0).pause().stop().destroy();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.vpWeather.getAdapter().getCount());
    }

    @Test
    public void guideShownOnce() {
        // On the first open the guide, recognised by okTv, is shown and the flag is saved. The
        // second open must skip it.
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.okTv));
        assertTrue(Setting.instance.isHasShowNewHelp());
        MainActivity second = open();
        assertNull(second.getWindow().getDecorView().findViewById(R.id.okTv));
    }
}
