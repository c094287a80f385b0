/*
 * Serializable location record with coordinates, accuracy, return code, time and address parts;
 * clone builds a new instance and copies all eleven fields across.
 */
package com.baidu.duer.superapp.service.map;

import java.io.Serializable;

/**
 * 地址
 */
public class MapProvider$Location implements Serializable {
    public double latitude;
    public double longitude;
    public String time;
    public int locType;//定位返回码

    public float radius; //当前定位精度
    public String addrStr;
    public String countryCode;
    public String country;
    public String province;
    public String cityCode;
    public String city;

    @Override
    public String toString() {
        // Prints only latitude, longitude, city and time, with no space before time; for example
        // 1.5, 2.5, "A" and "t" give Location{latitude=1.5, longitude=2.5, city=A,time=t}.
        return "Location{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", city=" + city + "," +
                "time=" + time +
                '}';
    }

    /**
     * Does not call super.clone, so Cloneable is not needed and no CloneNotSupportedException can
     * be thrown; the covariant return type spares callers a cast.
     */
    @Override
    public MapProvider$Location clone() {
        MapProvider$Location location = new MapProvider$Location();
        location.latitude = latitude;
        location.longitude = longitude;
        // Strings are immutable, so sharing these references still gives an independent copy.
        location.time = time;
        location.locType = locType;
        location.radius = radius;
        location.addrStr = addrStr;
        location.countryCode = countryCode;
        location.country = country;
        location.province = province;
        location.cityCode = cityCode;
        location.city = city;
        return location;
    }
}
