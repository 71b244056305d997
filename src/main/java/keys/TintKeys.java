package keys;

/**
 * Preference keys that ColorTint reads its settings from.
 */
public class TintKeys {

    public static final String KEY_ENABLED = "tint_enabled";

    public static final String KEY_TINT_COLOR = "tint_color";

    public static final String KEY_OVERLAY_COLOR = "tint_overlay_color";

    public static final String KEY_TARGET_COLOR = "tint_target_alpha";
}
