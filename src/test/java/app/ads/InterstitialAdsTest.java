/*
 * Robolectric tests of the interstitial wrappers, using FakeAds that share one calls list. They
 * cover PriorityAd's try-in-order and level rules, OrientationAd's filtering of its inner ads'
 * callbacks, and RetryingAd's timed retries. They also cover pausing, restarting on a network
 * change and reloading after dismissal. Time moves with the main looper's idleFor.
 */
package app.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import provider.AdProvider.Type;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    private final List<String> calls = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();

    private FakeAd ad(String name, boolean fills) {
        return new FakeAd(name, fills, calls);
    }

    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void priorityAdTriesInOrderAndStopsAtTheFirstThatShows() {
        PriorityAd priority = new PriorityAd(asList(ad("a", false), ad("b", true), ad("c", true)));
        assertTrue(priority.show());
        // a fails its show and b shows; c is only asked whether it is ready, never shown.
        assertEquals(asList("show a", "show b", "ready c"), calls);
        // Showing from ADP_INNER gives false here even though b and c fill.
        assertFalse(priority.showFrom(Type.ADP_INNER));
        calls.clear();
        assertFalse(new PriorityAd(asList(ad("a", false), ad("b", false))).show());
        assertEquals(asList("show a", "show b"), calls);
    }

    @Test
    public void priorityAdWithALevelStartsFromTheLevelThatShowed() {
        for (PriorityAd.Level level : asList(PriorityAd.Level.ID_LEVEL, PriorityAd.Level.PROVIDER_LEVEL)) {
            FakeAd first = ad("f1", false);
            FakeAd inner = ad("i1", true);
            inner.provider = "inner";
            PriorityAd priority = new PriorityAd(asList(first, inner, ad("f2", true)));
            priority.setLevel(level);
            calls.clear();
            assertTrue(priority.show());
            // The path is the same for both levels: f1 fails, i1 shows and f2 is checked for
            // readiness.
            assertEquals(asList("show f1", "show i1", "ready f2"), calls);
            // f1 now fills but sits above the level that showed; f2 shares f1's provider level
            first.fills = true;
            calls.clear();
            assertTrue(priority.show());
            // Either way f1 is skipped even though it now fills. Only ID_LEVEL still checks f2's
            // readiness after i1 shows.
            assertEquals(level == PriorityAd.Level.ID_LEVEL ? asList("show i1", "ready f2") : asList("show i1"), calls);
        }
    }

    @Test
    public void orientationAdPassesFailureAndSuccessOnlyFromTheCurrentAd() {
        FakeAd portrait = ad("p", false);
        FakeAd landscape = ad("l", false);
        OrientationAd orientation = new OrientationAd(Configuration.ORIENTATION_PORTRAIT, portrait, landscape);
        orientation.setListener(FakeAd.recorder(heard));
        // Both inner ads hold the same wrapper listener, read here from the portrait ad.
        AdListener2 inner = portrait.listener;
        // the landscape ad reports too once a rotation selects it
        assertSame(inner, landscape.listener);
        inner.onFailure(landscape);
        inner.onSuccess(landscape);
        inner.onClick(landscape);
        inner.onFailure(portrait);
        inner.onSuccess(portrait);
        // In portrait the landscape ad's failure and success are dropped while its click passes,
        // and the portrait ad's events all pass.
        assertEquals(asList("click l", "failure p", "success p"), heard);
        new OrientationAd(Configuration.ORIENTATION_LANDSCAPE, portrait, landscape).show();
        // In landscape, show goes only to the landscape ad.
        assertEquals(asList("show l"), calls);
    }

    /** Counts its requests; the network never answers unless the test says so. */
    static class Retrying extends RetryingAd {
        int loads;
        boolean failsAtOnce;

        @Override
        protected boolean isAdLoaded() {
            return false;
        }

        @Override
        protected void doLoad() {
            loads++;
            if (failsAtOnce) {
                onFailure(this);
            }
        }

        @Override
        public boolean show() {
            return isReady();
        }
    }

    @Test
    public void retryingAdRetriesThreeTimes30SecondsApartThenStartsOver() {
        Retrying ad = new Retrying();
        ad.onResume(null);
        ad.setListener(null);
        // setListener made the first load, since loads is already 1 before any retry. Each failure
        // schedules a load 30 s later: nothing at 29 s and one more at 30 s, which gives loads of
        // 2, 3 and 4 over three rounds.
        for (int loads = 1; loads <= 3; loads++) {
            ad.onFailure(ad);
            idleSeconds(29);
            assertEquals(loads, ad.loads);
            idleSeconds(1);
            assertEquals(loads + 1, ad.loads);
        }
        // A fourth failure schedules nothing, so loads stays 4 after 120 s. Only the isReady call,
        // which returns false, starts the fifth load.
        ad.onFailure(ad);
        idleSeconds(120);
        assertEquals(4, ad.loads);
        assertFalse(ad.isReady());
        assertEquals(5, ad.loads);
        // a failure reported during the load itself keeps the retries going
        Retrying atOnce = new Retrying();
        atOnce.failsAtOnce = true;
        atOnce.onResume(null);
        atOnce.setListener(null);
        idleSeconds(120);
        assertEquals(4, atOnce.loads);
    }

    @Test
    public void retryingAdWaitsWhilePaused() {
        Retrying ad = new Retrying();
        ad.setListener(null);
        ad.onFailure(ad);
        idleSeconds(90);
        // Before onResume no retry runs in 90 s; resuming lets the pending one through within 30
        // s.
        assertEquals(1, ad.loads);
        ad.onResume(null);
        idleSeconds(30);
        assertEquals(2, ad.loads);
        ad.onPause(null);
        ad.onFailure(ad);
        // A failure reported while paused leaves the count at 2 for 60 s.
        idleSeconds(60);
        assertEquals(2, ad.loads);
    }

    @Test
    public void retryingAdStartsOverOnANetworkChangeAndReloadsAfterDismissal() {
        Retrying ad = new Retrying();
        ad.onResume(null);
        ad.setListener(FakeAd.recorder(heard));
        ad.onFailure(ad);
        // A network change after a failure loads at once and drops the pending retry, since the
        // count stays 2 for the next 60 s.
        ad.onNetworkChange();
        assertEquals(2, ad.loads);
        idleSeconds(60);
        assertEquals(2, ad.loads);
        // A second change, with no failure pending, starts no load.
        ad.onNetworkChange();
        assertEquals(2, ad.loads);
        ad.onDismiss(ad);
        assertEquals(3, ad.loads);
        // The ad is not a FakeAd, so the recorder names it by its provider name, inner.
        assertEquals(asList("failure inner", "dismiss inner"), heard);
    }
}
