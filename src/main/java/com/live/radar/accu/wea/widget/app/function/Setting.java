/*
 * Keeps the app's user settings in one private SharedPreferences store and exposes them through a
 * single shared instance. init has to run before any getter or setter is used. It opens the store,
 * keeps the application context used to resolve unit labels, converts older string unit entries to
 * int entries, and seeds each unit processor with the current label. Each unit setter saves the
 * choice, reports it, and pushes the new label into a BehaviorProcessor. Its Flowable drops
 * repeated values, so a subscriber gets the latest label at once and then every change.
 * ColorThemeHolder reads the stored theme id and resolves a set of colors for it.
 */
package com.live.radar.accu.wea.widget.app.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.content.ContextCompat;

import com.live.radar.accu.wea.widget.app.R;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

import java.util.Locale;

public class Setting {
    private static final String settingStoreName = "weather_setting";
    /**
     * Null until init runs. Every accessor below reads through it, so calling any getter or setter
     * earlier throws a NullPointerException.
     */
    private static SharedPreferences preferences;

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance. Its processor fields are built during construction, so they already exist when
     * init seeds them.
     */
    public static Setting instance = new Setting();
    /**
     * Holds the application context, which is what init stores here. All unit and hour-system
     * labels are looked up through it, so label comparisons follow the current app language.
     */
    static Context appContext;

    private Setting() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(settingStoreName, Context.MODE_PRIVATE);
        // Must be set before the migration on the next line, because the migration compares stored
        // strings against localized labels fetched through this context.
        appContext = context.getApplicationContext();
        // Runs before the processors are seeded, so the getters below already see any int keys the
        // migration wrote.
        migrateOldUnitPreferences();

        // Seeds each processor with the label read from the store. A subscriber that attaches
        // later then receives the current value immediately instead of waiting for a setter call.
        instance.tempUnitProcessor.onNext(instance.getTempUnit());
        instance.windUnitProcessor.onNext(instance.getWindSpeedUnit());
        instance.lengthUnitProcessor.onNext(instance.getLengthUnit());
        instance.pressureUnitProcessor.onNext(instance.getPressureUnit());
        instance.hourSystemProcessor.onNext(instance.getHourSystem());
    }

    // compat with old version: migrate string units to int keys
    private static void migrateOldUnitPreferences() {
        // Runs only when the int key is absent and the old string key exists. Once the int key has
        // been written, later init calls skip this block. A stored string that matches neither
        // localized label keeps the Celsius default. For example, a label saved while the app ran
        // in another language falls through to 0.
        if(!preferences.contains(KEY_TEMP_UNIT) && preferences.contains("tempUnit")) {
            String old = preferences.getString("tempUnit", "");

            int newUnit = TEMP_UNIT_CELSIUS;
            if(old.equals(appContext.getString(R.string.unit_temperature_celsius))) {
                newUnit = TEMP_UNIT_CELSIUS;
            } else if(old.equals(appContext.getString(R.string.unit_temperature_fahrenheit))) {
                newUnit = TEMP_UNIT_FAHRENHEIT;
            }

            // apply writes to disk in the background but updates the in-memory values at once, so
            // the getters called later in init read the new key.
            preferences.edit().putInt(KEY_TEMP_UNIT, newUnit).apply();
        }

        // Same one-time conversion for wind speed: the mph label maps to 1, and any other string
        // maps to 0 (km/h).
        if(!preferences.contains(KEY_SPEED_UNIT) && preferences.contains("windSpeedUnit")) {
            String old = preferences.getString("windSpeedUnit", "");

            int newUnit = SPEED_UNIT_KM;
            if(old.equals(appContext.getString(R.string.km_pre_hour))) {
                newUnit = SPEED_UNIT_KM;
            } else if(old.equals(appContext.getString(R.string.unit_mile_pre_hour))) {
                newUnit = SPEED_UNIT_MILE;
            }

            preferences.edit().putInt(KEY_SPEED_UNIT, newUnit).apply();
        }

        if(!preferences.contains(KEY_LENGTH_UNIT) && preferences.contains("lengthUnit")) {
            String old = preferences.getString("lengthUnit", "");

            // LENGTH_UNIT_KM is 1, so both the fallback and the km match store 1, and only the
            // mile label stores 0.
            int newUnit = LENGTH_UNIT_KM;
            if(old.equals(appContext.getString(R.string.km))) {
                newUnit = LENGTH_UNIT_KM;
            } else if(old.equals(appContext.getString(R.string.unit_mile))) {
                newUnit = LENGTH_UNIT_MILE;
            }

            preferences.edit().putInt(KEY_LENGTH_UNIT, newUnit).apply();
        }

        if(!preferences.contains(KEY_PRESSURE_UNIT) && preferences.contains("pressureUnit")) {
            String old = preferences.getString("pressureUnit", "");

            // Four labels map to four codes: hPa to 0, mbar to 1, mmHg to 2 and inHg to 3. An
            // unmatched string keeps hPa.
            int newUnit = PRESSURE_UNIT_HPA;
            if(old.equals(appContext.getString(R.string.unit_air_pressure_hpa))) {
                newUnit = PRESSURE_UNIT_HPA;
            } else if(old.equals(appContext.getString(R.string.unit_in_hg))) {
                newUnit = PRESSURE_UNIT_HG;
            } else if(old.equals(appContext.getString(R.string.unit_air_pressure_mmhg))) {
                newUnit = PRESSURE_UNIT_MMHG;
            } else if(old.equals(appContext.getString(R.string.unit_air_pressure_mbar))) {
                newUnit = PRESSURE_UNIT_MB;
            }

            preferences.edit().putInt(KEY_PRESSURE_UNIT, newUnit).apply();
        }
    }

    /**
     * Thin wrappers over the shared store. Each put uses apply, so the value is visible to the
     * next get right away, while the disk write finishes later.
     */
    boolean getBool(String key, boolean defVal) {
        return preferences.getBoolean(key, defVal);
    }

    void putBool(String key, boolean val) {
        preferences.edit().putBoolean(key, val).apply();
    }

    int getInt(String key, int defVal) {
        return preferences.getInt(key, defVal);
    }

    void putInt(String key, int val) {
        preferences.edit().putInt(key, val).apply();
    }

    String getString(String key, String defVal) {
        return preferences.getString(key, defVal);
    }

    void putString(String key, String val) {
        preferences.edit().putString(key, val).apply();
    }

    // --------------------------------------------------------------------------------------
    // hour system
    private final BehaviorProcessor<String> hourSystemProcessor = BehaviorProcessor.create();
    /**
     * Cache of the last label read or written. Every getHourSystem call overwrites it from the
     * store.
     */
    private String hourSystem;

    /**
     * Compares the stored label with the 24-hour label in the current language. Any other stored
     * string, including a label saved in another language, counts as 12-hour.
     */
    public boolean isUse24HourSystem() {
        return getHourSystem()
                .equals(appContext.getString(R.string.hour_system_24));
    }

    public String getHourSystem() {
        // Falls back to the localized 12-hour label when nothing has been saved yet.
        hourSystem = getString("hourSystem", appContext.getString(R.string.hour_system_12));
        return hourSystem;
    }

    /**
     * Saves first, then updates the cache, then emits. A subscriber reacting to the emission that
     * calls getHourSystem therefore reads the new value.
     */
    public void setHourSystem(String val) {
        putString("hourSystem", val);
        hourSystem = val;
        hourSystemProcessor.onNext(val);
    }

    public Flowable<String> getHourSystemFlowable() {
        // Suppresses consecutive equal labels for each subscriber. Calling setHourSystem twice
        // with the same value delivers only one item.
        return hourSystemProcessor.distinctUntilChanged();
    }

    // ---------------------------------------------------------------------------------------------
    // temperature unit
    public static final String KEY_TEMP_UNIT = "key_temp_unit";

    /**
     * Int codes that the migration writes under KEY_TEMP_UNIT.
     */
    public static final int TEMP_UNIT_CELSIUS = 0;
    public static final int TEMP_UNIT_FAHRENHEIT = 1;

    private String tempUnit;
    private final BehaviorProcessor<String> tempUnitProcessor = BehaviorProcessor.create();

    /**
     * Each check requires the country code to begin with the listed code. An empty country
     * therefore matches none of them and yields false. For example, a default locale of en_US
     * gives "us" and returns true, while en_GB gives "gb" and returns false.
     */
    public boolean isUseFDegreeCountry() {
        String country = Locale.getDefault().getCountry().toLowerCase();

        return country.indexOf("bs") == 0
                || country.indexOf("bz") == 0
                || country.indexOf("ky") == 0
                || country.indexOf("pw") == 0
                || country.indexOf("us") == 0
                || country.indexOf("pr") == 0
                || country.indexOf("gu") == 0
                // Liberia
                || country.indexOf("lr") == 0
                || country.indexOf("mm") == 0
                // Burma
                ;
    }

    public String getTempUnit() {
        // Reads the string stored under "tempUnit". When nothing is stored, the default is the
        // Fahrenheit label for the countries matched above and the Celsius label otherwise.
        tempUnit = getString("tempUnit", isUseFDegreeCountry() ?
                appContext.getString(R.string.unit_temperature_fahrenheit) :
                appContext.getString(R.string.unit_temperature_celsius));
        return tempUnit;
    }

    /**
     * Stores the label string itself, not an int code. It then emits by reading back through
     * getTempUnit, so subscribers receive exactly what the store returns.
     */
    public void setTempUnit(String val) {
        this.tempUnit = val;
        FlurryEvent.changeUnit("temperatureUnit", val);
        putString("tempUnit", val);
        tempUnitProcessor.onNext(getTempUnit());
    }

    public Flowable<String> getTempUnitFlowable() {
        return tempUnitProcessor.distinctUntilChanged();
    }

    // ---------------------------------------------------------------------------------------------
    // windUnit
    public static final int SPEED_UNIT_KM = 0;
    /**
     * Int codes for wind speed. KM is 0 here, the opposite of the length codes further down.
     */
    public static final int SPEED_UNIT_MILE = 1;
    public static final String KEY_SPEED_UNIT = "key_speed_unit";

    private String windSpeedUnit;
    private final BehaviorProcessor<String> windUnitProcessor = BehaviorProcessor.create();

    /**
     * True only when the language starts with "en" and the country starts with "us". For example,
     * en_US gives true, while en_GB and es_US give false.
     */
    public boolean isUseMile() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String country = Locale.getDefault().getCountry().toLowerCase();
        return language.indexOf("en") == 0 && country.indexOf("us") == 0;
    }

    public String getWindSpeedUnit() {
        // A missing key defaults by locale: 1 (mph) for en_US and 0 (km/h) otherwise. Any stored
        // value other than 1 is shown as km/h.
        if (getInt(KEY_SPEED_UNIT, isUseMile() ? SPEED_UNIT_MILE : SPEED_UNIT_KM) ==
            SPEED_UNIT_MILE) {
            windSpeedUnit = appContext.getString(R.string.unit_mile_pre_hour);
        } else {
            windSpeedUnit = appContext.getString(R.string.km_pre_hour);
        }

        return windSpeedUnit;
    }

    public void setWindSpeedUnit(int unit) {
        // Any code other than SPEED_UNIT_MILE is labelled km/h, but the raw int is still stored. A
        // stored 5, for example, reads back as km/h.
        if (unit == SPEED_UNIT_MILE) {
            windSpeedUnit = appContext.getString(R.string.unit_mile_pre_hour);
        } else {
            windSpeedUnit = appContext.getString(R.string.km_pre_hour);
        }
        FlurryEvent.changeUnit("windSpeedUnit", windSpeedUnit);

        putInt(KEY_SPEED_UNIT, unit);
        // Emits the label, not the code, so subscribers compare strings. Switching from 0 to an
        // unknown code both yield km/h, and distinctUntilChanged drops the second.
        windUnitProcessor.onNext(windSpeedUnit);
    }

    public Flowable<String> getWindSpeedUnitFlowable() {
        return windUnitProcessor.distinctUntilChanged();
    }

    // ---------------------------------------------------------------------------------------------
    // lengthUnit
    public static final int LENGTH_UNIT_MILE = 0;
    /**
     * Mile is 0 and km is 1, the reverse of the speed codes, so a speed code must not be passed to
     * setLengthUnit.
     */
    public static final int LENGTH_UNIT_KM = 1;
    public static final String KEY_LENGTH_UNIT = "key_length_unit";



    private String lengthUnit;
    private final BehaviorProcessor<String> lengthUnitProcessor = BehaviorProcessor.create();

    public String getLengthUnit() {
        // Reuses the en_US check from isUseMile to pick the default. Any stored value other than 0
        // is shown as km.
        if (getInt(KEY_LENGTH_UNIT, isUseMile() ? LENGTH_UNIT_MILE : LENGTH_UNIT_KM) == LENGTH_UNIT_MILE) {
            lengthUnit = appContext.getString(R.string.unit_mile);
        } else {
            lengthUnit = appContext.getString(R.string.km);
        }
        return lengthUnit;
    }

    // 0: mile, 1: km
    public void setLengthUnit(int lengthUnit) {
        // Codes other than LENGTH_UNIT_MILE get the km label, while the raw argument is stored
        // unchanged.
        if (lengthUnit == LENGTH_UNIT_MILE) {
            this.lengthUnit = appContext.getString(R.string.unit_mile);
        } else {
            this.lengthUnit = appContext.getString(R.string.km);
        }
        FlurryEvent.changeUnit("lengthUnit", this.lengthUnit);

        putInt(KEY_LENGTH_UNIT, lengthUnit);
        lengthUnitProcessor.onNext(this.lengthUnit);
    }

    public Flowable<String> getLengthUnitFlowable() {
        return lengthUnitProcessor.distinctUntilChanged();
    }

    // ---------------------------------------------------------------------------------------------
    // pressure
    public static final String KEY_PRESSURE_UNIT = "key_pressure_unit";
    /**
     * Int codes shared by the migration, the getter and the setter below.
     */
    public static final int PRESSURE_UNIT_HPA = 0;
    public static final int PRESSURE_UNIT_MB = 1;
    public static final int PRESSURE_UNIT_MMHG = 2;
    public static final int PRESSURE_UNIT_HG = 3;

    private String pressureUnit;
    private final BehaviorProcessor<String> pressureUnitProcessor = BehaviorProcessor.create();

    /**
     * Same test as isUseMile: the language must start with "en" and the country with "us".
     */
    public boolean isUseInHg() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String country = Locale.getDefault().getCountry().toLowerCase();
        return language.indexOf("en") == 0 && country.indexOf("us") == 0;
    }

    /**
     * Uses a negative indexOf, so it is true only when "us" appears nowhere in the country code
     * and "ru" appears nowhere in the language. For example, de_DE gives true, while en_US and
     * ru_RU give false.
     */
    public boolean isUsePa() {
        String country = Locale.getDefault().getCountry().toLowerCase();
        String language = Locale.getDefault().getLanguage().toLowerCase();
        return country.indexOf("us") < 0 && language.indexOf("ru") < 0;
    }

    /**
     * True only when both the country and the language start with "ru", as in ru_RU. ru_UA gives
     * false.
     */
    public boolean isUseMhg() {
        String country = Locale.getDefault().getCountry().toLowerCase();
        String language = Locale.getDefault().getLanguage().toLowerCase();
        return country.indexOf("ru") == 0 && language.indexOf("ru") == 0;
    }

    public String getPressureUnit() {
        // The default is chosen by the first matching test, in order. Traced: de_DE passes isUsePa
        // and gets HPA. en_US fails isUsePa, passes isUseInHg and gets HG (3). ru_RU reaches
        // isUseMhg and gets MMHG (2). es_US and ru_UA fail all three tests and get MB (1).
        int unit = getInt(KEY_PRESSURE_UNIT,
                isUsePa() ? PRESSURE_UNIT_HPA :
                        isUseInHg() ? PRESSURE_UNIT_HG :
                                isUseMhg() ? PRESSURE_UNIT_MMHG :
                                        PRESSURE_UNIT_MB);

        // A stored code outside 0, 2 and 3 falls to the last branch and is labelled mbar.
        if (unit == PRESSURE_UNIT_HPA) {
            this.pressureUnit = appContext.getString(R.string.unit_air_pressure_hpa);
        } else if (unit == PRESSURE_UNIT_HG) {
            pressureUnit = appContext.getString(R.string.unit_in_hg);
        } else if (unit == PRESSURE_UNIT_MMHG) {
            pressureUnit = appContext.getString(R.string.unit_air_pressure_mmhg);
        } else {
            pressureUnit = appContext.getString(R.string.unit_air_pressure_mbar);
        }

        return pressureUnit;
    }

    // hPa: 0
    // mb: 1
    // mmHg: 2
    // inHg: 3
    public void setPressureUnit(int pressureUnit) {
        // Any code other than 0, 2 or 3 is labelled mbar, while the raw argument is stored as
        // given.
        if (pressureUnit == PRESSURE_UNIT_HPA) {
            this.pressureUnit = appContext.getString(R.string.unit_air_pressure_hpa);
        } else if (pressureUnit == PRESSURE_UNIT_HG) {
            this.pressureUnit = appContext.getString(R.string.unit_in_hg);
        } else if (pressureUnit == PRESSURE_UNIT_MMHG) {
            this.pressureUnit = appContext.getString(R.string.unit_air_pressure_mmhg);
        } else {
            this.pressureUnit = appContext.getString(R.string.unit_air_pressure_mbar);
        }
        FlurryEvent.changeUnit("pressureUnit", this.pressureUnit);

        putInt(KEY_PRESSURE_UNIT, pressureUnit);
        // Emits the label string, so codes that share a label produce a single item for each
        // subscriber.
        pressureUnitProcessor.onNext(this.pressureUnit);
    }

    public Flowable<String> getPressureUnitFlowable() {
        return pressureUnitProcessor.distinctUntilChanged();
    }

    // ---------------------------------------------------------------------------------------------
    // whether the new help has been shown
    private boolean hasShowNewHelp;

    public boolean isHasShowNewHelp() {
        // Re-reads the store on every call and defaults to false when nothing has been saved yet.
        hasShowNewHelp = getBool("hasShowNewHelp", false);
        return hasShowNewHelp;
    }

    public void setHasShowNewHelp(boolean hasShowNewHelp) {
        putBool("hasShowNewHelp", hasShowNewHelp);
        this.hasShowNewHelp = hasShowNewHelp;
    }

    // ---------------------------------------------------------------------------------------------
    // isStartNotification
    private boolean isStartNotification;

    public boolean isStartNotification() {
        // Defaults to true when the key has never been written.
        isStartNotification = getBool("isStartNotification", true);
        return isStartNotification;
    }

    public void setStartNotification(boolean startNotification) {
        putBool("isStartNotification", startNotification);
        isStartNotification = startNotification;
    }

    // ---------------------------------------------------------------------------------------------
    // color theme
    public static final int DEFAULT_COLOR_THEME_ID = 0;
    /**
     * Ids stored under "colorThemeId". ColorThemeHolder.update maps ids 1 to 3 to their own
     * palettes, and every other id to the default palette.
     */
    public static final int GREEN_COLOR_THEME_ID = 1;
    public static final int WHITE_COLOR_THEME_ID = 2;
    public static final int DARK_BLUE_COLOR_THEME_ID = 3;

    private int colorThemeId;

    public int getColorThemeId() {
        // Reads the store directly, bypassing the getInt helper, but uses the same preferences
        // object.
        colorThemeId = preferences.getInt("colorThemeId", DEFAULT_COLOR_THEME_ID);
        return colorThemeId;
    }

    public void setColorThemeId(int colorThemeId) {
        preferences.edit().putInt("colorThemeId", colorThemeId).apply();
        this.colorThemeId = colorThemeId;
    }

    /**
     * One shared mutable holder of resolved colors. The int fields stay 0 and the filter stays
     * null until update runs for the first time, and they keep the last palette until update runs
     * again.
     */
    public static class ColorThemeHolder {
        public int toolbarBackground;
        public int pageBackground;
        public int cardHeadBackground;
        public int cardBackground;
        public int conditionValueColor;
        public int hourlyChartLineColor;
        public int hourlyChartTextColor;
        public int conditionLabelColor;
        public int dailyWeekDayColor;
        public int conditionDateColor;
        public int selectTabTextColor;
        public int tabTextColor;
        public ColorFilter detailIconColorFilter;

        public static ColorThemeHolder instance = new ColorThemeHolder();

        private ColorThemeHolder() {
        }

        /**
         * Must run after Setting.init, because reading the theme id goes through the shared
         * preferences. It needs to be called again after setColorThemeId for readers of these
         * fields to see the new palette.
         */
        public void update(Context context) {
            // An id outside 1 to 3, for example 7, falls to the default branch, so every field is
            // always assigned.
            switch (Setting.instance.getColorThemeId()) {
                case GREEN_COLOR_THEME_ID:
                    toolbarBackground = ContextCompat.getColor(context,
                            R.color.green_color_theme_toolbar_background);
                    pageBackground = ContextCompat.getColor(context, R.color.green_color_theme_background);
                    cardHeadBackground = ContextCompat.getColor(context,
                            R.color.green_color_theme_card_head_background);
                    cardBackground = ContextCompat.getColor(context, R.color.green_color_theme_card_background);
                    conditionValueColor = ContextCompat.getColor(context,
                            R.color.green_color_theme_condition_value);
                    hourlyChartLineColor = ContextCompat.getColor(context, R.color.green_color_theme_chart_line);
                    hourlyChartTextColor = ContextCompat.getColor(context, R.color.green_color_theme_chart_text);
                    conditionLabelColor = ContextCompat.getColor(context,
                            R.color.green_color_theme_condition_label);
                    dailyWeekDayColor = ContextCompat.getColor(context, R.color.green_color_theme_daily_week);
                    conditionDateColor = ContextCompat.getColor(context,
                            R.color.green_color_theme_condition_date);
                    selectTabTextColor = ContextCompat.getColor(context,
                            R.color.green_color_theme_select_tab_text);
                    tabTextColor = ContextCompat.getColor(context, R.color.green_color_theme_tab_text);
                    break;
                case WHITE_COLOR_THEME_ID:
                    toolbarBackground = ContextCompat.getColor(context,
                            R.color.white_color_theme_toolbar_background);
                    pageBackground = ContextCompat.getColor(context, R.color.white_color_theme_background);
                    cardHeadBackground = ContextCompat.getColor(context,
                            R.color.white_color_theme_card_head_background);
                    cardBackground = ContextCompat.getColor(context, R.color.white_color_theme_card_background);
                    conditionValueColor = ContextCompat.getColor(context,
                            R.color.white_color_theme_condition_value);
                    hourlyChartLineColor = ContextCompat.getColor(context, R.color.white_color_theme_chart_line);
                    hourlyChartTextColor = ContextCompat.getColor(context, R.color.white_color_theme_chart_text);
                    conditionLabelColor = ContextCompat.getColor(context,
                            R.color.white_color_theme_condition_label);
                    dailyWeekDayColor = ContextCompat.getColor(context, R.color.white_color_theme_daily_week);
                    conditionDateColor = ContextCompat.getColor(context,
                            R.color.white_color_theme_condition_date);
                    selectTabTextColor = ContextCompat.getColor(context,
                            R.color.white_color_theme_select_tab_text);
                    tabTextColor = ContextCompat.getColor(context, R.color.white_color_theme_tab_text);
                    break;
                case DARK_BLUE_COLOR_THEME_ID:
                    toolbarBackground = ContextCompat.getColor(context,
                            R.color.dark_blue_color_theme_toolbar_background);
                    pageBackground = ContextCompat.getColor(context, R.color.dark_blue_color_theme_background);
                    cardHeadBackground = ContextCompat.getColor(context,
                            R.color.dark_blue_color_theme_card_head_background);
                    cardBackground = ContextCompat.getColor(context,
                            R.color.dark_blue_color_theme_card_background);
                    conditionValueColor = ContextCompat.getColor(context,
                            R.color.dark_blue_color_theme_condition_value);
                    hourlyChartLineColor = ContextCompat.getColor(context,
                            R.color.dark_blue_color_theme_chart_line);
                    hourlyChartTextColor = ContextCompat.getColor(context,
                            R.color.dark_blue_color_theme_chart_text);
                    conditionLabelColor = ContextCompat.getColor(context,
                            R.color.dark_blue_color_theme_condition_label);
                    dailyWeekDayColor = ContextCompat.getColor(context, R.color.dark_blue_color_theme_daily_week);
                    conditionDateColor = ContextCompat.getColor(context,
                            R.color.dark_blue_color_theme_condition_date);
                    selectTabTextColor = ContextCompat.getColor(context,
                            R.color.dark_color_theme_select_tab_text);
                    tabTextColor = ContextCompat.getColor(context, R.color.dark_color_theme_tab_text);  break;
                default:
                    toolbarBackground = ContextCompat.getColor(context, R.color._color_theme_toolbar_background);
                    pageBackground = ContextCompat.getColor(context, R.color._color_theme_background);
                    cardHeadBackground = ContextCompat.getColor(context,
                            R.color._color_theme_card_head_background);
                    cardBackground = ContextCompat.getColor(context, R.color._color_theme_card_background);
                    conditionValueColor = ContextCompat.getColor(context, R.color._color_theme_condition_value);
                    hourlyChartLineColor = ContextCompat.getColor(context, R.color._color_theme_chart_line);
                    hourlyChartTextColor = ContextCompat.getColor(context, R.color._color_theme_chart_text);
                    conditionLabelColor = ContextCompat.getColor(context, R.color._color_theme_condition_label);
                    dailyWeekDayColor = ContextCompat.getColor(context, R.color._color_theme_daily_week);
                    conditionDateColor = ContextCompat.getColor(context, R.color._color_theme_condition_date);
                    selectTabTextColor = ContextCompat.getColor(context, R.color._color_theme_select_tab_text);
                    tabTextColor = ContextCompat.getColor(context, R.color._color_theme_tab_text);
                    break;
            }
            // Built after the switch from the chosen conditionValueColor. SRC_IN keeps each icon's
            // shape and alpha but replaces its color. A new filter object is created on each
            // update, so code still holding the previous one keeps the old tint.
            detailIconColorFilter = new PorterDuffColorFilter(conditionValueColor,
                    PorterDuff.Mode.SRC_IN);
        }
    }
}
