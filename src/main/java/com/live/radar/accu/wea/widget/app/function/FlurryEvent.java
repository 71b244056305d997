/*
 * Records named analytics events. Most methods forward an event name plus alternating key and
 * value strings to EventLogger.logEvent. The news-reading pair calls FlurryAgent directly to time
 * an event. Boolean outcomes are turned into the text "success" or "failed" before logging.
 */
package com.live.radar.accu.wea.widget.app.function;

import com.flurry.android.FlurryAgent;

import utils.EventLogger;

public class FlurryEvent {

    /**
     * Logs the outcome as "success" or "failed"; the three wrappers below only supply a fixed
     * "from" value.
     */
    public static void addCity(String name, String woeid, boolean success, String from) {
        EventLogger.logEvent("addCity", "name", name, "woeid", woeid, "success", success ? "success" : "failed", "from", from);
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

    /**
     * The temperature unit is sent under the key "name" and the wind unit under the key "value".
     */
    public static void changeUnit(String temperature, String wind) {
        EventLogger.logEvent("changeUnit", "name", temperature, "value", wind);
    }

    /**
     * Ends the timed event opened by startReadNews. The title must match exactly, since both
     * methods build the event name as "Read_" + title.
     */
    public static void endReadNews(String title) {
        FlurryAgent.endTimedEvent("Read_" + title);
    }

    public static void enterFromHome() {
        EventLogger.logEvent("enterFromHome");
    }

    public static void enterFromNotification() {
        EventLogger.logEvent("enterFromNotification");
    }

    public static void enterNewsPageFrom(String from) {
        EventLogger.logEvent("enterNewsPage", "from", from);
    }


    public static void entryAddCityPagerFrom(String from) {
        EventLogger.logEvent("entryAddCityPager", "from", from);
    }

    public static void openBannerAd(String adPoint) {
        EventLogger.logEvent("openBannerAd", "type", adPoint);
    }

    public static void refreshCityWeatherPrivate(String name, String woeid, boolean success) {
        EventLogger.logEvent("refreshCityWeatherPrivate", "name", name,
                "woeid", woeid, "success", success ? "success" : "failed");
    }

    public static void refreshCityWeatherPublic(String name, String woeid, boolean success) {
        EventLogger.logEvent("refreshCityWeatherPublic", "name", name,
                "woeid", woeid, "success", success ? "success" : "failed");
    }

    /**
     * The location string is logged under the key "woeid".
     */
    public static void requestZbServerWeather(String location, boolean success) {
        EventLogger.logEvent("requestZbServerWeather", "woeid", location,
                "success", success ? "success" : "failed");

    }

    public static void setPreferredCity(String name, String woeid) {
        EventLogger.logEvent("setPreferredCity", "name", name, "woeid", woeid);
    }

    public static void showBannerAd(String adPoint) {
        EventLogger.logEvent("showBannerAd", "type", adPoint);
    }

    public static void showCityList() {
        EventLogger.logEvent("showCityList");
    }

    public static void showInterstitialAd(String adPoint) {
        EventLogger.logEvent("showInterstitialAd", "type", adPoint);
    }

    /**
     * The second argument true starts a Flurry timed event, which stays open until endReadNews is
     * called with the same title.
     */
    public static void startReadNews(String title) {
        FlurryAgent.logEvent("Read_" + title, true);
    }

    /**
     * Chooses one of two event names depending on the direction, and sends no parameters.
     */
    public static void toggleDailyWeather(boolean open) {
        EventLogger.logEvent(open ? "expandDailyWeather" : "collapseDailyWeather");
    }

    public static void userRefreshWeather() {
        EventLogger.logEvent("userRefreshWeather");
    }

    /**
     * The code is converted to a string because every event parameter is passed as a string.
     */
    public static void weatherConditionCode(int code) {
        EventLogger.logEvent("weatherConditionCode", "code", String.valueOf(code));
    }
}
