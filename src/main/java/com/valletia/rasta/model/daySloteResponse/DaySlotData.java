/*
 * Gson-mapped data section of a day-slot reply. It holds the current date, the selected month
 * string and the list of available days, each bound to its JSON key through SerializedName.
 */
package com.valletia.rasta.model.daySloteResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DaySlotData implements Serializable {

    @SerializedName("currentDate")
    private String currentDate;

    @SerializedName("selectedMonths")
    private String selectedMonths;

    /**
     * Bound to the snake_case key available_days; stays null when the key is missing from the
     * JSON.
     */
    @SerializedName("available_days")
    private List<AvailableDays> availableDays;

    public List<AvailableDays> getAvailableDays() {
        return availableDays;
    }

    public void setAvailableDays(List<AvailableDays> availableDays) {
        this.availableDays = availableDays;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getSelectedMonths() {
        return selectedMonths;
    }

    public void setSelectedMonths(String selectedMonths) {
        this.selectedMonths = selectedMonths;
    }
}
