/*
 * One day entry that Gson fills from the JSON key "day"; it has no setter and is read back through
 * getDay.
 */
package com.valletia.rasta.model.daySloteResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One open day, as text such as "2022-03-07".
 */
public class AvailableDays implements Serializable {

    @SerializedName("day")
    private String day;

    public String getDay() {
        return day;
    }
}
