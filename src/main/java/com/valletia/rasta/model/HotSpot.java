/*
 * Coordinates and distance are strings, so a map caller must parse latitude and longitude. Only
 * distance has a setter, so the other fields are filled by deserialization alone.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

/**
 * One parking site of the nearest-parkings answer. Gson fills the fields from the keys of the same
 * name; distance is also rewritten on the device.
 */
public class HotSpot implements Serializable {

    private String siteName;
    private String cityName;
    private String latitude;
    private String longitude;
    private String distance;

    public String getSiteName() {
        return siteName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
