/*
 * Holds one place. It is built either empty and filled by setters, or from its id, name and
 * selection. It is Serializable, so it can sit in ImportantPlacesInfo's list and be serialized
 * with it.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

/**
 * A place or sector. latitude/longitude hold the text from the server, while latitudeDouble and
 * longitudeDouble are separate values set on their own; neither pair is derived from the other.
 */
public class PlaceInfo implements Serializable {

    private String id;
    private String name;
    private String latitude;
    private String longitude;
    private String type;
    /**
     * Changed only by the three-argument constructor and setSelected.
     */
    private boolean selected;
    /**
     * Both doubles read 0.0 until they are set, which looks like a real coordinate, so set them
     * together before reading them.
     */
    private double latitudeDouble;
    private double longitudeDouble;

    /**
     * Every field keeps its default until a setter runs: null text, false selection and 0.0
     * doubles.
     */
    public PlaceInfo() {
    }

    /**
     * Coordinates and type stay null, and both doubles stay 0.0, until their setters run.
     */
    public PlaceInfo(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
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

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public double getLatitudeDouble() {
        return latitudeDouble;
    }

    public double getLongitudeDouble() {
        return longitudeDouble;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLatitudeDouble(double latitudeDouble) {
        this.latitudeDouble = latitudeDouble;
    }

    public void setLongitudeDouble(double longitudeDouble) {
        this.longitudeDouble = longitudeDouble;
    }
}
