/*
 * Caches the raw JSON weather response for each city woeid, together with the time it was saved.
 * saveLastWeather replaces any older row for that woeid. The two getters read the first match
 * back, either as the row itself or parsed into CompleteWeatherData.
 */
package com.live.radar.accu.wea.widget.app.orm;

import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeatherConverter;
import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeatherData;
import com.orm.SugarRecord;

import java.util.List;

import json.JsonParser;
import utils.ErrorLogger;

public class PriWeather extends SugarRecord {

  public String jsonResponse;   // pri天气的json数据
  public long lastUpdateUtcTime;      // 上次更新pri天气的时间
  public String woeid;            // 地址/城市id

  /**
   * Returns the stored row unparsed, so callers can read lastUpdateUtcTime; it is null when
   * nothing is saved for the woeid.
   */
  public static PriWeather getLastUpdateWeather(String woeid){
    List<PriWeather> weathers = find(PriWeather.class, "woeid = ?", woeid);
    if(weathers == null || weathers.size() == 0){
      return null;
    }
    return weathers.get(0);
  }

  /**
   * 读取并解析该地址最近保存的天气
   */
  public static CompleteWeatherData getLastUpdated(String woeid){
    List<PriWeather> weathers = find(PriWeather.class, "woeid = ?", woeid);
    if(weathers == null || weathers.size() == 0){
      return null;
    }
    // Parse or conversion failures are logged and turned into null, the same result a caller gets
    // when no row is saved.
    try {
      return CompleteWeatherConverter.convert(JsonParser.parse(weathers.get(0).jsonResponse));
    } catch (Exception e){
      ErrorLogger.log(e);
      return null;
    }
  }

  public static void saveLastWeather(String woeid, String jsonResponse, long lastUpdateUtcTime) {
    // Deleting first keeps one row per woeid when rows are saved through here, so the find calls
    // can take element 0.
    if (count(PriWeather.class, "woeid = ?", new String[]{woeid}) > 0) {
      deleteAll(PriWeather.class, "woeid = ?", woeid);
    }
    PriWeather priWeather = new PriWeather().set(woeid, jsonResponse);
    priWeather.lastUpdateUtcTime = lastUpdateUtcTime;
    SugarRecord.save(priWeather);
  }

  public PriWeather set(String woeid, String jsonResponse){
    this.woeid = woeid;
    this.jsonResponse = jsonResponse;
    return this;
  }
}
