/*
 * There are two ways to build one: the empty constructor for filling field by field, and the
 * five-argument one for a record that has everything but the sector list. Coordinates and radius
 * stay text until one of the Double getters parses them.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A district as the server sends it and the districts table stores it: a centre point and a
 * radius in metres, plus the district's sectors. Not the same as utils.DistrictInfo, which holds
 * district polygons.
 */
public class DistrictInfo implements Serializable {

    private String id;
    private String name;
    private String latitude;
    private String longitude;
    private String radius;
    private ArrayList<PlaceInfo> list;

    public DistrictInfo() {
    }

    /**
     * The sector list is left null here, and getList returns null until setList is called.
     */
    public DistrictInfo(String id, String name, String latitude, String longitude, String radius) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRadius() {
        return radius;
    }

    public ArrayList<PlaceInfo> getList() {
        return list;
    }

    /**
     * The Double getters parse the text fields; a null or non-numeric value throws.
     */
    public double getLatitudeDouble() {
        // For example "31.5" gives 31.5; parseDouble ignores leading and trailing whitespace, so "
        // 31.5 " works too.
        return Double.parseDouble(latitude);
    }

    public double getLongitudeDouble() {
        return Double.parseDouble(longitude);
    }

    public double getRadiusDouble() {
        // Parsed again on every call; a radius of "1500" yields 1500.0.
        return Double.parseDouble(radius);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setList(ArrayList<PlaceInfo> list) {
        this.list = list;
    }

    /**
     * Returns the name, which is what a spinner shows for this item.
     */
    @Override
    public String toString() {
        return name;
    }
}
