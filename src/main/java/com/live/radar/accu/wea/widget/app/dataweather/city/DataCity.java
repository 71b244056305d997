/*
 * Plain city record, filled from JSON by CityConverter or from stored OrmCity rows, whose identity
 * is its woeid alone.
 */
package com.live.radar.accu.wea.widget.app.dataweather.city;

import com.live.radar.accu.wea.widget.app.orm.OrmCity;

import java.util.ArrayList;
import java.util.List;

public class DataCity {
    public String name;
    public String qualifiedName;
    public String woeid;
    public String locality1Content;
    public String countryContent;
    public String admin1Content;
    public String admin2Content;
    public double lat;
    public double longt;
    public double latSouthWest;
    public double lonSouthWest;
    public double latNorthEast;
    public double lonNorthEast;

    public boolean preferred;


    /**
     * Builds one DataCity per OrmCity, keeping the input order.
     */
    public static List<DataCity> convert(List<OrmCity> ormCities) {
        List<DataCity> dataCities = new ArrayList<>(ormCities.size());
        for (int i = 0; i < ormCities.size(); i++) {
            dataCities.add(new DataCity().set(ormCities.get(i)));
        }
        return dataCities;
    }

    /**
     * Two cities are equal whenever their woeids match, whatever their names or coordinates, so
     * sets and list lookups treat them as duplicates; hashCode uses the same field to keep the
     * equals/hashCode contract.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DataCity))
            return false;
        DataCity other = (DataCity) obj;
        return this.woeid.equals(other.woeid);
    }

    @Override
    public int hashCode() {
        return woeid.hashCode();
    }

    /**
     * Copies the stored fields and returns this for chaining; qualifiedName, admin1Content,
     * admin2Content and preferred keep whatever they held before.
     */
    public DataCity set(OrmCity ormCity) {
        this.name = ormCity.name;
        this.woeid = ormCity.woeid;
        this.locality1Content = ormCity.location1Content;
        this.countryContent = ormCity.countryContent;
        this.lat = ormCity.lat;
        this.longt = ormCity.longt;
        this.latSouthWest = ormCity.latSouthWest;
        this.lonSouthWest = ormCity.lonSouthWest;
        this.latNorthEast = ormCity.latNorthEast;
        this.lonNorthEast = ormCity.lonNorthEast;
        return this;
    }
}
