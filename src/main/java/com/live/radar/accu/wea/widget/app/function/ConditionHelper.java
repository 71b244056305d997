/*
 * Maps integer weather condition codes to a display string, an icon resource and a background
 * drawable. Descriptions live in one static map that every instance shares and that initDes fills,
 * while each instance builds its own icon and background maps in the constructor. The icon and
 * background tables cover codes 0 to 47 plus 3200. The description table covers whatever indexes
 * the string array holds, plus 3200. Callers should run initDes once with a Context before asking
 * for descriptions; until then every description lookup returns an empty string.
 */
package com.live.radar.accu.wea.widget.app.function;

import android.content.Context;

import com.live.radar.accu.wea.widget.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理所有天气类型的表示：描述、图标和背景。
 */

public class ConditionHelper {

    /**
     * Static, so the text loaded once by initDes is visible to getConditionDesStatic and to every
     * instance without needing a Context.
     */
    private static Map<Integer, String> code2Des = new HashMap<>();

    /**
     * Filled by initIcon; the key is the condition code and the value a mipmap resource id.
     */
    Map<Integer, Integer> code2ResId = new HashMap<>();
    Map<Integer, Integer> code2BgResId = new HashMap<>();

    /**
     * Filled by initBackground; the key is the condition code and the value a drawable resource
     * id.
     */
    Map<Integer, Integer> code2BackgroundId = new HashMap<>();

    /**
     * Both tables are filled here, so icon and background lookups work right after construction
     * and need no Context.
     */
    public ConditionHelper() {
        initIcon();
        initBackground();
    }

    /**
     * Returns an empty string rather than null for a code with no entry, which includes every code
     * when initDes has not run yet.
     */
    public static String getConditionDesStatic(int conditionCode) {
        String des = code2Des.get(conditionCode);
        return des == null ? "" : des;
    }

    /**
     * Each array position becomes the code, so the array order must match the code numbering; for
     * example, the string at index 32 becomes the text for code 32. Code 3200 is added separately
     * from its own string resource. Calling this again overwrites the same keys rather than adding
     * new ones.
     */
    public static void initDes(Context context) {
        String[] textArr = context.getResources().getStringArray(R.array.weather_conditions);
        for (int i = 0; i < textArr.length; i++) {
            code2Des.put(i, textArr[i]);
        }
        code2Des.put(3200, context.getString(R.string.weather_condition_available));
    }

    /**
     * The stored Integer is unboxed to int, so a code without an entry (anything outside 0 to 47
     * and 3200) throws NullPointerException instead of returning a default.
     */
    public int getBackgroundResId(int conditionCode) {
        return code2BackgroundId.get(conditionCode);
    }

    /**
     * Instance wrapper over the static lookup, so it has the same empty-string fallback and the
     * same dependency on initDes.
     */
    public String getConditionDes(int conditionCode) {
        return getConditionDesStatic(conditionCode);
    }

    /**
     * Unboxes the same way as getBackgroundResId, so an unmapped code throws NullPointerException.
     */
    public int getResId(int conditionCode) {
        return code2ResId.get(conditionCode);
    }

    /**
     * Returns exactly the icon from getResId, because there is no separate large-icon table.
     */
    public int getResIdBig(int conditionCode) {
        return getResId(conditionCode);
    }

    /**
     * Several codes share one drawable. For example, 1, 2, 8, 9, 10 and 35 all get the rain
     * background. Codes 31 and 33 use the night clear background, while 32 and 34 use the day
     * clear one.
     */
    void initBackground() {
        code2BackgroundId.put(0, R.drawable.bg_weather_wind);
        code2BackgroundId.put(1, R.drawable.bg_weather_rain);
        code2BackgroundId.put(2, R.drawable.bg_weather_rain);

        code2BackgroundId.put(3, R.drawable.bg_weather_thunder);
        code2BackgroundId.put(4, R.drawable.bg_weather_thunder);

        code2BackgroundId.put(5, R.drawable.bg_weather_snow);
        code2BackgroundId.put(6, R.drawable.bg_weather_snow);
        code2BackgroundId.put(7, R.drawable.bg_weather_snow);

        code2BackgroundId.put(8, R.drawable.bg_weather_rain);
        code2BackgroundId.put(9, R.drawable.bg_weather_rain);
        code2BackgroundId.put(10, R.drawable.bg_weather_rain);

        code2BackgroundId.put(11, R.drawable.bg_weather_shower);
        code2BackgroundId.put(12, R.drawable.bg_weather_shower);
        code2BackgroundId.put(13, R.drawable.bg_weather_shower);

        code2BackgroundId.put(14, R.drawable.bg_weather_snow);
        code2BackgroundId.put(15, R.drawable.bg_weather_snow);
        code2BackgroundId.put(16, R.drawable.bg_weather_snow);

        code2BackgroundId.put(17, R.drawable.bg_weather_haze);

        code2BackgroundId.put(18, R.drawable.bg_weather_snow);

        code2BackgroundId.put(19, R.drawable.bg_weather_dust);

        code2BackgroundId.put(20, R.drawable.bg_weather_fog);

        code2BackgroundId.put(21, R.drawable.bg_weather_haze);
        code2BackgroundId.put(22, R.drawable.bg_weather_fog);

        code2BackgroundId.put(23, R.drawable.bg_weather_wind);
        code2BackgroundId.put(24, R.drawable.bg_weather_wind);

        code2BackgroundId.put(25, R.drawable.bg_weather_cold);

        code2BackgroundId.put(26, R.drawable.bg_weather_cloudy);
        code2BackgroundId.put(27, R.drawable.bg_weather_cloudy);
        code2BackgroundId.put(28, R.drawable.bg_weather_cloudy);
        code2BackgroundId.put(29, R.drawable.bg_weather_cloudy);
        code2BackgroundId.put(30, R.drawable.bg_weather_cloudy);

        code2BackgroundId.put(31, R.drawable.bg_weather_clear_night);
        code2BackgroundId.put(32, R.drawable.bg_weather_clear);
        code2BackgroundId.put(33, R.drawable.bg_weather_clear_night);
        code2BackgroundId.put(34, R.drawable.bg_weather_clear);

        code2BackgroundId.put(35, R.drawable.bg_weather_rain);

        code2BackgroundId.put(36, R.drawable.bg_weather_hot);

        code2BackgroundId.put(37, R.drawable.bg_weather_thunder);
        code2BackgroundId.put(38, R.drawable.bg_weather_thunder);
        code2BackgroundId.put(39, R.drawable.bg_weather_thunder);

        code2BackgroundId.put(40, R.drawable.bg_weather_shower);

        code2BackgroundId.put(41, R.drawable.bg_weather_snow);
        code2BackgroundId.put(42, R.drawable.bg_weather_snow);
        code2BackgroundId.put(43, R.drawable.bg_weather_snow);

        code2BackgroundId.put(44, R.drawable.bg_weather_cloudy);

        code2BackgroundId.put(45, R.drawable.bg_weather_thunder);
        code2BackgroundId.put(46, R.drawable.bg_weather_snow);
        code2BackgroundId.put(47, R.drawable.bg_weather_thunder);

        // 3200 gets the same clear background as codes 32 and 34.
        code2BackgroundId.put(3200, R.drawable.bg_weather_clear);
    }

    /**
     * Each icon resource name lists the codes that use it; for example, the rainsnow icon serves
     * 5, 6, 7, 14, 18 and 42. Replacing that resource therefore changes the icon for all of those
     * codes at once.
     */
    void initIcon() {

        code2ResId.put(0, R.mipmap.weather_condition_tornado_0);
        code2ResId.put(1, R.mipmap.weather_condition_storm_1_2);
        code2ResId.put(2, R.mipmap.weather_condition_storm_1_2);
        code2ResId.put(3, R.mipmap.weather_condition_severe_3);
        code2ResId.put(4, R.mipmap.weather_condition_thunderstorms_4);
        code2ResId.put(5, R.mipmap.weather_condition_rainsnow_5_6_7_14_18_42);
        code2ResId.put(6, R.mipmap.weather_condition_rainsnow_5_6_7_14_18_42);
        code2ResId.put(7, R.mipmap.weather_condition_rainsnow_5_6_7_14_18_42);
        code2ResId.put(8, R.mipmap.weather_condition_drizzle_8_9);
        code2ResId.put(9, R.mipmap.weather_condition_drizzle_8_9);
        code2ResId.put(10, R.mipmap.weather_condition_rain_10);
        code2ResId.put(11, R.mipmap.weather_condition_showers_11_12_40);
        code2ResId.put(12, R.mipmap.weather_condition_showers_11_12_40);
        code2ResId.put(13, R.mipmap.weather_condition_snow_13_15);
        code2ResId.put(14, R.mipmap.weather_condition_rainsnow_5_6_7_14_18_42);
        code2ResId.put(15, R.mipmap.weather_condition_snow_13_15);
        code2ResId.put(16, R.mipmap.weather_condition_snow_16);
        code2ResId.put(17, R.mipmap.weather_condition_hail_17);
        code2ResId.put(18, R.mipmap.weather_condition_rainsnow_5_6_7_14_18_42);
        code2ResId.put(19, R.mipmap.weather_condition_dust_19);
        code2ResId.put(20, R.mipmap.weather_condition_foggy_20_22);
        code2ResId.put(21, R.mipmap.weather_condition_haze_21);
        code2ResId.put(22, R.mipmap.weather_condition_foggy_20_22);
        code2ResId.put(23, R.mipmap.weather_condition_blustery_23);
        code2ResId.put(24, R.mipmap.weather_condition_windy_24);
        code2ResId.put(25, R.mipmap.weather_condition_cold_25);
        code2ResId.put(26, R.mipmap.weather_condition_cloudy_26_28);
        code2ResId.put(27, R.mipmap.weather_condition_cloudy_27_29);
        code2ResId.put(28, R.mipmap.weather_condition_cloudy_26_28);
        code2ResId.put(29, R.mipmap.weather_condition_cloudy_27_29);
        code2ResId.put(30, R.mipmap.weather_condition_patlycloudy_30_44);
        code2ResId.put(31, R.mipmap.weather_condition_fair_31_33);
        code2ResId.put(32, R.mipmap.weather_condition_sunny_32_34);
        code2ResId.put(33, R.mipmap.weather_condition_fair_31_33);
        code2ResId.put(34, R.mipmap.weather_condition_sunny_32_34);
        code2ResId.put(35, R.mipmap.weather_condition_rainhail_35);
        code2ResId.put(36, R.mipmap.weather_condition_hot_36);
        code2ResId.put(37, R.mipmap.weather_condition_thunderstorms_37_38_39);
        code2ResId.put(38, R.mipmap.weather_condition_thunderstorms_37_38_39);
        code2ResId.put(39, R.mipmap.weather_condition_thunderstorms_37_38_39);
        code2ResId.put(40, R.mipmap.weather_condition_showers_11_12_40);
        code2ResId.put(41, R.mipmap.weather_condition_heavysnow_41_43);
        code2ResId.put(42, R.mipmap.weather_condition_rainsnow_5_6_7_14_18_42);
        code2ResId.put(43, R.mipmap.weather_condition_heavysnow_41_43);
        code2ResId.put(44, R.mipmap.weather_condition_patlycloudy_30_44);
        code2ResId.put(45, R.mipmap.weather_condition_thundershowers_45_47);
        code2ResId.put(46, R.mipmap.weather_condition_snowshowers_46);
        code2ResId.put(47, R.mipmap.weather_condition_thundershowers_45_47);
        // 3200 has an icon of its own that no other code shares.
        code2ResId.put(3200, R.mipmap.weather_condition_not_3200);
    }
}
