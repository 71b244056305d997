/*
 * Checks how SplashActivity routes a launch, based on the saved cities, the premium flag and the
 * default locale. A first launch goes to LocateActivity. Otherwise the launch goes to
 * MainActivity, and the intent's action says which ad to show, with no action for premium users.
 * route() builds the splash, waits until it starts an activity, checks that the splash is
 * finishing, and returns the intent.
 */
package com.live.radar.accu.wea.widget.app.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.live.radar.accu.wea.widget.app.Idle;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.main.MainActivity;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Locale;

import purchase.PremiumManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * One preferred city is enough for the splash to treat the launch as a returning one.
     */
    private static void saveCity() {
        OrmCity city = new OrmCity();
        city.woeid = "44418";
        city.name = "London";
        city.preferred = true;
        SugarRecord.save(city);
    }

    private static Intent route() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchGoesToLocate() {
        assertEquals(LocateActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void premiumGoesStraightToMain() throws Exception {
        saveCity();
        // Paid only here, among the tests: the billing stand-in answers unpaid.
        Field premium = PremiumManager.class.getDeclaredField("premium");
        // The private field on the singleton is set by reflection. The finally block resets it,
        // because the singleton outlives this test and the other tests expect an unpaid user.
        premium.setAccessible(true);
        premium.set(PremiumManager.getInstance(), true);
        try {
            Intent intent = route();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            // A premium launch carries no ad action.
            assertNull(intent.getAction());
        } finally {
            premium.set(PremiumManager.getInstance(), false);
        }
    }

    @Test
    public void listedCountryGetsTheSelfAd() {
        // Locale.setDefault changes JVM-wide state, so each test that depends on the locale sets
        // its own.
        Locale.setDefault(new Locale("th", "TH"));
        saveCity();
        Intent intent = route();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // For th_TH the self ad is chosen at once, without waiting for a launcher ad.
        assertEquals("com.live.radar.accu.wea.widget.app.ACTION_SHOW_SELF_AD", intent.getAction());
    }

    @Test
    public void otherCountriesWaitForTheLauncherAd() {
        Locale.setDefault(Locale.US);
        saveCity();
        // The start time lets the test check that the whole wait elapsed; 2000 ms is the lower
        // bound this test expects.
        long start = System.currentTimeMillis();
        Intent intent = route();
        // No launcher ad loads here, so the whole wait of 25 polls passes.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.live.radar.accu.wea.widget.app.ACTION_SHOW_INSERT_AD", intent.getAction());
    }
}
