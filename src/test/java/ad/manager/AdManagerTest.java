/*
 * Robolectric tests of AdManager against the app's bundled ad configuration and the Facebook SDK.
 * They check which ad classes the configured names produce and that looked-up ads are reused. They
 * also check that SDK loads end in failure callbacks without network access, that destroying
 * Facebook ads clears their scheduled reload, and that activity lifecycle calls reach each parser
 * and ad in order. The calls list is filled by RecordingParser and the FakeAds it builds.
 */
package ad.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.live.radar.accu.wea.widget.app.admob.AdConfig;
import com.utility.ad.facebook.FacebookAdParser;
import com.utility.ad.facebook.FacebookBannerAd;
import com.utility.ad.parser.PriorityAdParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adparser.AdParser;
import adview.Ad;
import adview.AdListener;
import app.ads.FakeAd;
import app.ads.InterstitialAdBase;
import app.ads.OrientationAd;
import app.ads.PriorityAd;
import banner.BannerAdBase;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Without its dex (Robolectric cannot load one) the SDK falls back to ads that fail, and may
     * post that failure once to facebook.com; marking it as posted keeps tests off the network.
     */
    @Before
    public void keepTheSdkOffline() throws Exception {
        Field reported = Class.forName("com.facebook.ads.internal.dynamicloading.DexLoadErrorReporter")
                .getDeclaredField("sAlreadyReported");
        reported.setAccessible(true);
        ((AtomicBoolean) reported.get(null)).set(true);
    }

    @Test
    public void appStartsTheManagerWithTheBundledConfig() throws Exception {
        // No init call comes before these lookups, so the app's startup must already have set
        // AdManager up from the bundled config.
        BannerAdBase weather = AdManager.getAdView("weather");
        assertTrue(weather instanceof FacebookBannerAd);
        // A second lookup by the same name returns the same instance.
        assertSame(weather, AdManager.getAdView("weather"));
        assertTrue(AdManager.getAdView("news") instanceof FacebookBannerAd);
        assertTrue(AdManager.getInterstitialAd("interstitial") instanceof PriorityAd);
        assertTrue(AdManager.getInterstitialAd("launcher") instanceof OrientationAd);
        // An unknown type parses to null, while asking for a name that is not configured throws.
        assertNull(AdManager.parseInterstitialAd(new JSONObject("{\"type\":\"nothing\",\"id\":\"1\"}")));
        assertThrows(IllegalArgumentException.class, () -> AdManager.getInterstitialAd("nothing"));
    }

    @Test
    public void facebookLoadsEndInTheErrorPath() {
        List<String> heard = new ArrayList<>();
        Ad weather = AdManager.getAdView("weather");
        weather.attachTo(new FrameLayout(RuntimeEnvironment.getApplication()));
        weather.setListener(new AdListener() {
            public void onSuccess(Ad ad) { heard.add("banner success"); }
            public void onFailure(Ad ad) { heard.add("banner failure"); }
            public void onClick(Ad ad) { }
        });
        InterstitialAdBase interstitial = AdManager.getInterstitialAd("interstitial");
        interstitial.setListener(FakeAd.recorder(heard));
        // the SDK answers from its own thread through the main looper
        for (int i = 0; i < 100 && heard.size() < 3; i++) {
            // The looper clock advances while the real sleep gives the SDK's thread time to post
            // its answers. This runs at most 100 rounds and stops once three events are heard.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(50);
        }
        // Sorted because the banner and interstitial answers arrive in no fixed order.
        Collections.sort(heard);
        // Three events are expected: one banner failure and two interstitial failures. The
        // recorder names the interstitial by its provider because it is not a FakeAd.
        assertEquals(asList("banner failure", "failure facebook", "failure facebook"), heard);
        // With every load failed, nothing can be shown, and that includes the launcher ad from
        // AdConfig.
        assertFalse(interstitial.show());
        assertFalse(AdConfig.getLauncherAd().isLoaded());
        assertFalse(AdConfig.getLauncherAd().isShown());
    }

    @Test
    public void destroyedFacebookAdsDropTheirHourlyReload() throws Exception {
        FacebookAdParser parser = new FacebookAdParser();
        JSONObject jo = new JSONObject("{\"type\":\"facebook\",\"id\":\"1\"}");
        // Parsed directly, so these are new ads and not the ones the manager looked up.
        InterstitialAdBase interstitial = parser.parseInterstitialAd(jo);
        rewarded.RewardedAd rewarded = parser.parseRewardedAd(jo);
        // Each ad keeps its SDK listener in a private field, and the field name's first letter
        // picks which ad owns it. Calling onAdLoaded on that listener simulates a fill without the
        // network.
        for (String name : asList("interstitialListener", "rewardedListener")) {
            Object ad = name.startsWith("i") ? interstitial : rewarded;
            Field listener = ad.getClass().getDeclaredField(name);
            listener.setAccessible(true);
            ((com.facebook.ads.AdListener) listener.get(ad)).onAdLoaded(null);
        }
        // A loaded ad leaves a task pending on the main looper. After both onDestroy calls the
        // next task time is zero, meaning nothing is scheduled.
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        interstitial.onDestroy(null);
        rewarded.onDestroy(null);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Writes each lifecycle call of itself and of the ads it makes into calls. */
    class RecordingParser extends AdParser {
        public String getStatus() { return "recording"; }
        public boolean isSatisfied() { return true; }
        public void onStart(Activity a) { calls.add("start P"); }
        public void onResume(Activity a) { calls.add("resume P"); }
        public void onPause(Activity a) { calls.add("pause P"); }
        public void onStop(Activity a) { calls.add("stop P"); }
        public void onDestroy(Activity a) { calls.add("destroy P"); }

        public InterstitialAdBase parseInterstitialAd(JSONObject jo) {
            return jo.optString("type").equals("facebook") ? new FakeAd("I", false, calls) : null;
        }

        public BannerAdBase parseAdView(JSONObject jo) {
            // This banner only records lifecycle calls: loadAny always returns false and the view
            // methods do nothing.
            return !jo.optString("type").equals("facebook") ? null : new BannerAdBase() {
                public boolean loadAny() { return false; }
                public void attachTo(ViewGroup container) { }
                public void setListener(AdListener listener) { }
                public void setVisibility(int visibility) { }
                public void onStart(Activity a) { calls.add("start B"); }
                public void onResume(Activity a) { calls.add("resume B"); }
                public void onPause(Activity a) { calls.add("pause B"); }
                public void onStop(Activity a) { calls.add("stop B"); }
                public void onDestroy(Activity a) { calls.add("destroy B"); }
            };
        }
    }

    @Test
    public void lifecycleCallsReachParsersAndAds() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the manager up again with PriorityAdParser first and the recording parser second.
        AdManager.initWithParserList(app, new adconfig.AdConfig(app), asList(new PriorityAdParser(), new RecordingParser()));
        BannerAdBase banner = AdManager.getAdView("weather");
        AdManager.getInterstitialAd("interstitial");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdManager.onCreate(activity);
        AdManager.onStart(activity);
        AdManager.onResume(activity);
        AdManager.onPause(activity);
        AdManager.onStop(activity);
        AdManager.onDestroy(activity);
        assertEquals(asList("start P", "start B", "resume P", "resume B", "resume I", "resume I",
                "pause P", "pause B", "pause I", "pause I", "stop P", "stop B",
                "destroy P", "destroy B", "destroy I", "destroy I"), calls);
        // After onDestroy the earlier banner is not returned, and the lookup builds a new one.
        assertNotSame(banner, AdManager.getAdView("weather"));
        // a main screen made again registers for connectivity changes again
        AdManager.onCreate(activity);
        // Exactly one connectivity receiver is registered after the second onCreate, so the
        // earlier registration does not remain alongside it.
        assertEquals(1, shadowOf(activity.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
    }
}
