/*
 * Gives each test a fresh local server (started with port 0), points OkHttpHelper's base-URL
 * system property at it, and registers an Events listener on the RxBus singleton. All three are
 * undone after the test in reverse order. Events records each weather-loaded, weather-error and
 * language-change post as a string, which tests count. await spins the Robolectric main looper
 * because those subscribers are delivered on the main thread.
 */
package com.live.radar.accu.wea.widget.app.dataremote;

import static org.junit.Assert.assertTrue;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localapi.LocalApiServer;

/** Base of the tests that run against the local API stand-in, with the bus events they see. */
public abstract class LocalApiCase {

    protected LocalApiServer server;
    protected final Events events = new Events();

    public static class Events {
        /**
         * A copy-on-write list lets count stream the entries while a subscriber adds to it without
         * a concurrent-modification failure.
         */
        public final List<String> seen = new CopyOnWriteArrayList<>();

        @Subscribe(tags = @Tag("a_city_weather_loaded"), thread = EventThread.MAIN_THREAD)
        public void loaded(Object woeid) {
            // Each entry is a kind word, a space and the posted value, e.g. "loaded 615702". count
            // matches whole entries exactly.
            seen.add("loaded " + woeid);
        }

        @Subscribe(tags = @Tag("a_city_weather_error"), thread = EventThread.MAIN_THREAD)
        public void error(Object woeid) {
            seen.add("error " + woeid);
        }

        @Subscribe(tags = @Tag("city_name_language_change"), thread = EventThread.MAIN_THREAD)
        public void language(Object language) {
            seen.add("language " + language);
        }

        public long count(String value) {
            return seen.stream().filter(value::equals).count();
        }
    }

    @Before
    public void startServer() throws Exception {
        server = LocalApiServer.start(0);
        // Set before any request is built so the app's HTTP calls reach this server. It is cleared
        // afterwards so it does not carry into other tests.
        System.setProperty(OkHttpHelper.API_BASE, server.baseUrl());
        RxBus.get().register(events);
    }

    @After
    public void stopServer() throws Exception {
        RxBus.get().unregister(events);
        System.clearProperty(OkHttpHelper.API_BASE);
        server.stop();
    }

    protected long requests(String part) {
        // Counts recorded requests whose text contains the fragment, such as a path or a query
        // parameter.
        return server.requests().stream().filter(r -> r.contains(part)).count();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round drains queued main-looper tasks, where the MAIN_THREAD subscribers run, then
        // sleeps so background Rx work can progress.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // If the condition still fails after the last round, this assertion fails the test rather
        // than letting it hang.
        assertTrue(condition.getAsBoolean());
    }
}
