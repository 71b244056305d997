package com.live.radar.accu.wea.widget.app.function;

import com.flurry.android.FlurryAgent;

import j5.a_2;

/**
 * Each call passes an event name and then string pairs, key first and value second.
 */
public class FlurryEvent {

    /**
     * The boolean is logged as the text "success" or "failed".
     */
    public static void addCity(String name, String woeid, boolean success, String from) {
        a_2.b("addCity", "name", name, "woeid", woeid, "success", success ? "success" : "failed", "from", from);
    }


    public static void addCityHot(String name, String woeid, boolean success) {
        addCity(name, woeid, success, "fromHotLocation");
    }

    public static void addCityLocate(String name, String woeid, boolean success) {
        addCity(name, woeid, success, "fromLocate");
    }

    public static void addCitySearch(String name, String woeid, boolean success) {
        addCity(name, woeid, success, "fromSearch");
    }

    public static void changeUnit(String temperature, String wind) {
        a_2.b("changeUnit", "name", temperature, "value", wind);
    }

    /**
     * Uses the same "Read_" + title name as startReadNews; only that name closes the timed event
     * started there.
     */
    public static void endReadNews(String title) {
        FlurryAgent.endTimedEvent("Read_" + title);
    }

    public static void enterFromHome() {
        a_2.b("enterFromHome");
    }

    public static void enterFromNotification() {
        a_2.b("enterFromNotification");
    }

    public static void enterNewsPageFrom(String from) {
        a_2.b("enterNewsPage", "from", from);
    }


    public static void entryAddCityPagerFrom(String from) {
        a_2.b("entryAddCityPager", "from", from);
    }

    public static void openBannerAd(String adPoint) {
        a_2.b("openBannerAd", "type", adPoint);
    }

    public static void refreshCityWeatherPrivate(String name, String woeid, boolean success) {
        a_2.b("refreshCityWeatherPrivate", "name", name,
                "woeid", woeid, "success", success ? "success" : "failed");
    }

    public static void refreshCityWeatherPublic(String name, String woeid, boolean success) {
        a_2.b("refreshCityWeatherPublic", "name", name,
                "woeid", woeid, "success", success ? "success" : "failed");
    }

    /**
     * The location is logged under the key "woeid".
     */
    public static void requestZbServerWeather(String location, boolean success) {
        a_2.b("requestZbServerWeather", "woeid", location,
                "success", success ? "success" : "failed");

    }

    public static void setPreferredCity(String name, String woeid) {
        a_2.b("setPreferredCity", "name", name, "woeid", woeid);
    }

    public static void showBannerAd(String adPoint) {
        a_2.b("showBannerAd", "type", adPoint);
    }

    public static void showCityList() {
        a_2.b("showCityList");
    }

    public static void showInterstitialAd(String adPoint) {
        a_2.b("showInterstitialAd", "type", adPoint);
    }

    /**
     * The true flag starts a timed event. It ends only when endReadNews gets the same title.
     */
    public static void startReadNews(String title) {
        FlurryAgent.logEvent("Read_" + title, true);
    }

    /**
     * Each direction is its own event name, not a parameter.
     */
    public static void toggleDailyWeather(boolean open) {
        a_2.b(open ? "expandDailyWeather" : "collapseDailyWeather");
    }

    public static void userRefreshWeather() {
        a_2.b("userRefreshWeather");
    }

    public static void weatherConditionCode(int code) {
        a_2.b("weatherConditionCode", "code", String.valueOf(code));
    }
}
