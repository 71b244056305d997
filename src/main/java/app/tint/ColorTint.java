/*
 * Tints colors according to scroll distance, using settings read from preferences or passed in
 * directly. computeStrength turns scroll into a strength that TintUtils.applyTint combines with
 * the tint color, and a faint overlay may follow. tintIfEnabled changes only colors whose RGB
 * matches the target.
 */
package app.tint;

import android.content.Context;
import android.graphics.Color;

import color.ColorUtils;
import keys.TintKeys;
import prefs.PrefUtils;
import tinting.TintUtils;

public class ColorTint {

    /**
     * Color.alpha(WHITE) is 255, so this is round(5.1) = 5, a 2% alpha for the overlay.
     */
    private static final int OVERLAY_ALPHA = (int) Math.round(Color.alpha(Color.WHITE) * 0.02d);

    private final boolean enabled;

    private final int tintColor;

    private final int overlayColor;

    private final int targetColor;

    private final float density;

    public ColorTint(final Context context) {
        this(
                PrefUtils.readBoolean(context, TintKeys.KEY_ENABLED, false),
                TintUtils.readInt(context, TintKeys.KEY_TINT_COLOR, Color.TRANSPARENT),
                TintUtils.readInt(context, TintKeys.KEY_OVERLAY_COLOR, Color.TRANSPARENT),
                TintUtils.readInt(context, TintKeys.KEY_TARGET_COLOR, Color.TRANSPARENT),
                context.getResources().getDisplayMetrics().density
        );
    }

    public ColorTint(final boolean enabled,
                     final int tintColor,
                     final int overlayColor,
                     final int targetColor,
                     final float density) {
        this.enabled = enabled;
        this.tintColor = tintColor;
        this.overlayColor = overlayColor;
        this.targetColor = targetColor;
        this.density = density;
    }

    private boolean isTargetColor(final int color) {
        // The candidate's alpha is forced to 255 before comparing, so alpha is ignored on that
        // side; a targetColor stored with lower alpha never matches.
        return ColorUtils.withAlpha(color, Color.alpha(Color.WHITE)) == targetColor;
    }

    public float computeStrength(final float scrollY) {
        // Zero or negative density or scroll gives 0, which also keeps the overlay off in tint.
        if (density <= 0f || scrollY <= 0f) {
            return 0f;
        }

        // Scroll is converted to dp first; with density 2 and scrollY 200, log1p(100) ≈ 4.615, so
        // strength ≈ (2 + 20.77) / 100 ≈ 0.228.
        final float strength =
                (2f + 4.5f * (float) Math.log1p(scrollY / density)) / 100f;

        return Math.min(strength, 1f);
    }

    public int tint(final int color, final float scrollY) {
        final float strength = computeStrength(scrollY);
        final int alpha = Color.alpha(color);
        // The color is tinted fully opaque and its original alpha is restored at the end, so a
        // half-transparent input stays half-transparent.
        int out = TintUtils.applyTint(ColorUtils.withAlpha(color, Color.alpha(Color.WHITE)),
                tintColor, strength);
        if (strength > 0 && overlayColor != Color.TRANSPARENT) {
            out = TintUtils.blend(out,
                    ColorUtils.withAlpha(overlayColor, OVERLAY_ALPHA));
        }
        return ColorUtils.withAlpha(out, alpha);
    }

    public int tintIfEnabled(final int color, final float scrollY) {
        if (!enabled || !isTargetColor(color)) {
            return color;
        }
        return tint(color, scrollY);
    }

    public int tintDefault(final float scrollY) {
        // targetColor is passed as the color itself, so when enabled this returns it tinted.
        return tintIfEnabled(targetColor, scrollY);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
