/*
 * Caches the raw JSON response of the public weather request for each city woeid, with the time of
 * the request. saveLastWeather deletes the older row for the woeid before inserting.
 * getLastUpdated parses the first match into SimpleWeatherData, and getLastUpdatedWeather returns
 * the row itself.
 */
package com.live.radar.accu.wea.widget.app.orm;

import com.live.radar.accu.wea.widget.app.dataweather.simple.PublicWeatherConverter;
import com.live.radar.accu.wea.widget.app.dataweather.simple.SimpleWeatherData;
import com.orm.SugarRecord;

import java.util.List;

import json.JsonParser;
import utils.ErrorLogger;

public class PubWeather extends SugarRecord {// public weather

  public long lastUpdateUtcTime;   // 上次请求pub天气时的时间
  public String jsonResponse;   // pub天气数据的json值，用于储存到数据库
  public String woeid;            // 地址/城市id

  /**
   * 读取并解析该地址最近保存的天气
   */
  public static SimpleWeatherData getLastUpdated(String woeid){
    List<PubWeather> weathers = find(PubWeather.class, "woeid = ?", woeid);
    if(weathers == null || weathers.size() == 0){
      return null;
    }
    // A bad or unexpected JSON string is logged and gives null, so callers see it the same as a
    // missing cache entry.
    try {
      return PublicWeatherConverter.convert(JsonParser.parse(weathers.get(0).jsonResponse));
    } catch (Exception e){
      ErrorLogger.log(e);
      return null;
    }
  }

  /**
   * Returns the row without parsing, for callers that need lastUpdateUtcTime or the raw JSON; it
   * is null when none is stored.
   */
  public static PubWeather getLastUpdatedWeather(String woeid){
    List<PubWeather> weathers = find(PubWeather.class, "woeid = ?", woeid);
    if(weathers == null || weathers.size() == 0){
      return null;
    }
    return weathers.get(0);
  }

  /**
   * Removing the existing rows before saving keeps one row per woeid, which is why the readers
   * above use element 0.
   */
  public static void saveLastWeather(String woeid, String jsonResponse, long lastUpdateUtcTime) {
    if (count(PubWeather.class, "woeid = ?", new String[]{woeid}) > 0) {
      deleteAll(PubWeather.class, "woeid = ?", woeid);
    }
    PubWeather pubWeather = new PubWeather().set(woeid, jsonResponse);
    pubWeather.lastUpdateUtcTime = lastUpdateUtcTime;
    SugarRecord.save(pubWeather);
  }

  public PubWeather set(String woeid, String jsonResponse){
    this.woeid = woeid;
    this.jsonResponse = jsonResponse;
    return this;
  }
}
