/*
 * Wraps the array found under the JSON key data as a list of HotSpot entries.
 */
package com.valletia.rasta.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NearestParkingResponse implements Serializable {

    /**
     * The field is package-private, so classes in this package can reach it without the accessors.
     */
    @SerializedName("data")
    List<HotSpot> hotSpotList;

    public List<HotSpot> getHotSpotList() {
        return hotSpotList;
    }

    public void setHotSpotList(List<HotSpot> hotSpotList) {
        this.hotSpotList = hotSpotList;
    }
}
