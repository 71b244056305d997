/*
 * Tests of ColorTint. They check how tint strength grows with scroll distance and the density
 * argument, and how a color moves towards the tint color while keeping its alpha. They also cover
 * when the overlay color is blended in, the enabled and target-color checks, and reading settings
 * from the default SharedPreferences.
 */
package app.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keys.TintKeys;

@RunWith(RobolectricTestRunner.class)
public class ColorTintTest {

    @Test
    public void strengthGrowsWithScrollInDp() {
        ColorTint tint = new ColorTint(true, Color.BLACK, 0, Color.WHITE, 2f);
        assertEquals(0f, tint.computeStrength(0f), 0f);
        // Scroll 2 at density 2 expects (2 + 4.5·ln 2) / 100, about 0.0512. Zero scroll gives
        // zero, and so does a density of 0.
        assertEquals((2 + 4.5 * Math.log(2)) / 100, tint.computeStrength(2f), 1e-6);
        assertEquals(0f, new ColorTint(true, Color.BLACK, 0, Color.WHITE, 0f).computeStrength(5f), 0f);
    }

    @Test
    public void tintMovesTowardsTintColorAndKeepsAlpha() {
        ColorTint tint = new ColorTint(true, Color.BLACK, 0, Color.WHITE, 1f);
        float s = tint.computeStrength(1f);
        // Each white channel moves towards black by s, so 255 becomes round(255·(1 − s)) as in
        // TintUtils.applyTint; alpha 0x80 is kept.
        int c = Math.round(255 * (1 - s));
        assertEquals(Color.argb(0x80, c, c, c), tint.tint(0x80FFFFFF, 1f));
    }

    @Test
    public void overlayIsBlendedOnlyOnceScrolled() {
        ColorTint tint = new ColorTint(true, Color.BLACK, Color.RED, Color.WHITE, 1f);
        // At zero scroll the color comes back unchanged, even with an overlay set.
        assertEquals(Color.WHITE, tint.tint(Color.WHITE, 0f));
        int plain = new ColorTint(true, Color.BLACK, 0, Color.WHITE, 1f).tint(Color.WHITE, 1f);
        int out = tint.tint(Color.WHITE, 1f);
        // Red at alpha 5 of 255 pulls green and blue down.
        assertEquals(Math.round(Color.green(plain) * 250 / 255f), Color.green(out));
        // Red's green and blue are both 0, so both channels shrink by the same factor.
        assertEquals(Color.blue(out), Color.green(out));
    }

    @Test
    public void onlyTheTargetColorIsTintedWhileEnabled() {
        ColorTint off = new ColorTint(false, Color.BLACK, 0, Color.WHITE, 1f);
        assertEquals(Color.WHITE, off.tintIfEnabled(Color.WHITE, 10f));
        ColorTint on = new ColorTint(true, Color.BLACK, 0, Color.WHITE, 1f);
        // Green is not the target color, so it passes untouched while tinting is enabled.
        assertEquals(Color.GREEN, on.tintIfEnabled(Color.GREEN, 10f));
        // The target is matched whatever the colour's alpha.
        assertEquals(on.tint(0x40FFFFFF, 10f), on.tintIfEnabled(0x40FFFFFF, 10f));
        // The result differs from the input, so a tint was actually applied.
        assertTrue(on.tintIfEnabled(0x40FFFFFF, 10f) != 0x40FFFFFF);
    }

    @Test
    public void settingsAreReadFromPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(TintKeys.KEY_ENABLED, true)
                .putInt(TintKeys.KEY_TINT_COLOR, Color.BLACK)
                .putInt(TintKeys.KEY_TARGET_COLOR, Color.WHITE)
                .commit();
        ColorTint tint = new ColorTint(context);
        assertTrue(tint.isEnabled());
        // The context constructor takes the display density as its last argument and no overlay,
        // so its default tint at scroll 30 equals this hand-built one.
        assertEquals(new ColorTint(true, Color.BLACK, 0, Color.WHITE,
                context.getResources().getDisplayMetrics().density).tint(Color.WHITE, 30f),
                tint.tintDefault(30f));
    }
}
