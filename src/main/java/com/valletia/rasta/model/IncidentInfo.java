/*
 * Holds one incident report: id, category, area, comments and a position, filled through setters.
 * The position is kept as latitude and longitude text.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class IncidentInfo implements Serializable {

    private String id;
    private String category;
    private String arealocation;
    private String comments;
    /**
     * Both coordinates stay strings, so a reader that needs numbers must parse them and handle
     * text that is not a number.
     */
    private String lat;
    private String lon;

    public String getCategory() {
        return category;
    }

    public String getComments() {
        return comments;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setArealocation(String arealocation) {
        this.arealocation = arealocation;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
