/*
 * Single callback carrying the chosen point as a LatLng together with the field id.
 */
package com.valletia.rasta.listener;

import com.google.android.gms.maps.model.LatLng;

/**
 * Receives the location of a place picked in an autocomplete field; id tells the fields apart.
 */
public interface LatLngListener {

    void onSelect(LatLng latLng, int id);
}
