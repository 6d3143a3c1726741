/*
 * Top-level Gson wrapper for a day-slot reply; the data key maps to a DaySlotData, which stays
 * null when the key is missing.
 */
package com.valletia.rasta.model.daySloteResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DaySlotsResponse implements Serializable {

    @SerializedName("data")
    private DaySlotData data;

    public DaySlotData getData() {
        return data;
    }

    public void setData(DaySlotData data) {
        this.data = data;
    }
}
