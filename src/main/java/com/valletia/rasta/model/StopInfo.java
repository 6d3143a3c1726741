/*
 * The constructors chain from the longest form down to the two-argument form. The coordinates are
 * trimmed first, and each longer form trims only the value it adds. Example: ("\t12 ", " Mall",
 * "31.5\t", " 74.3") gives id "12", name "Mall", lat "31.5", lon "74.3".
 */
package com.valletia.rasta.model;

import java.io.Serializable;

/**
 * A stop or path point of a transit route. The route tables pass every value padded with tabs and
 * spaces, so each constructor trims its arguments. Latitude and longitude always come last; a
 * form that does not take id, name or type leaves it null.
 */
public class StopInfo implements Serializable {

    private String id;
    private String name;
    private String type;
    private String lat;
    private String lon;

    public StopInfo(String lat, String lon) {
        // A null argument throws NullPointerException from trim, so every value a form takes must
        // be present.
        this.lat = lat.trim();
        this.lon = lon.trim();
    }

    public StopInfo(String name, String lat, String lon) {
        this(lat, lon);
        this.name = name.trim();
    }

    public StopInfo(String id, String name, String lat, String lon) {
        this(name, lat, lon);
        this.id = id.trim();
    }

    public StopInfo(String id, String name, String type, String lat, String lon) {
        this(id, name, lat, lon);
        this.type = type.trim();
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
