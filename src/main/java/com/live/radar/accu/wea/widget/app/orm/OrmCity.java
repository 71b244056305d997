package com.live.radar.accu.wea.widget.app.orm;

import com.live.radar.accu.wea.widget.app.dataweather.city.DataCity;
import com.orm.SugarRecord;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One saved city. equals and hashCode compare only woeid, so two rows with the same woeid count as
 * the same city whatever their database id. Sugar hashes each record it reads before filling it,
 * so both also take a null woeid.
 */
public class OrmCity extends SugarRecord {

  public boolean preferred;// 是否为首选地址，true首选，false非首选

  public String countryContent;// 国家
  public double lat;
  public double longt;
  public double latSouthWest;          // 地区边界左下纬度
  public double lonSouthWest;          // 地区边界左下经度
  public double latNorthEast;          // 地区边界右上纬度
  public double lonNorthEast;          // 地区边界右上经度
  public String location1Content;// 一级行政区
  public String name;
  public String woeid;             // 地区id

  public static OrmCity getDefaultCity(){
    // Sugar stores booleans as integers, so "> 0" selects rows flagged preferred. If several
    // match, the first one returned is used.
    List<OrmCity> cities = find(OrmCity.class, "preferred > ?", "0");
    if(cities == null || cities.size() == 0){
      return null;
    }
    return cities.get(0);
  }

  /**
   * Moves the preferred city to the front and keeps the others in stored order: [A, B*, C] becomes
   * [B*, A, C]. With no rows, an immutable empty list is returned.
   */
  public static List<OrmCity> listWithPreferredFirst() {
    List<OrmCity> cities = listAll(OrmCity.class);
    if (cities == null || cities.size() == 0) {
      return Collections.emptyList();
    } else {
      for (int i = 0; i < cities.size(); i++) {
        OrmCity city = cities.get(i);
        if (city.preferred) {
          if (i == 0) {
            break;
          } else {
            cities.remove(i);
            cities.add(0, city);
          }
        }
      }
      return cities;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof OrmCity)) {
      return false;
    }
    OrmCity c2 = (OrmCity) o;
    return Objects.equals(woeid, c2.woeid);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(woeid);
  }

  public OrmCity set(DataCity city){
    this.preferred = city.preferred;
    this.countryContent = city.countryContent;
    this.lat = city.lat;
    this.longt = city.longt;
    this.latSouthWest = city.latSouthWest;
    this.lonSouthWest = city.lonSouthWest;
    this.latNorthEast = city.latNorthEast;
    this.lonNorthEast = city.lonNorthEast;
    this.location1Content = city.locality1Content;
    this.name = city.name;
    this.woeid = city.woeid;

    return this;
  }
}
