/*
 * Groups places for the important-places map under one id, name and legend id, with a checked
 * flag, all filled through setters. It is Serializable, and so is every PlaceInfo in its list.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ImportantPlacesInfo implements Serializable {

    private String id;
    private String name;
    /**
     * Legend ids "1" to "8" pick the marker and swatch colour in Utile.getImageById and
     * changeImageViewColor; any other value gets the fallback marker and no tint.
     */
    private String legendID;
    private boolean checked;
    /**
     * getPlaces returns this same list, so changes made through it show here.
     */
    private ArrayList<PlaceInfo> places;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLegendID() {
        return legendID;
    }

    public boolean isChecked() {
        return checked;
    }

    public ArrayList<PlaceInfo> getPlaces() {
        return places;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLegendID(String legendID) {
        this.legendID = legendID;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPlaces(ArrayList<PlaceInfo> places) {
        this.places = places;
    }
}
