/*
 * One booking day with an id, a name and its time slots. Serializing a day also serializes the
 * slots list, so every slot in it must be serializable too.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BookingDayInfo implements Serializable {

    private String id;
    private String name;
    /**
     * Held as given, not copied, so changes made through getSlots are seen by every holder of this
     * day.
     */
    private ArrayList<TimeSlotsInfo> slots;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<TimeSlotsInfo> getSlots() {
        return slots;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlots(ArrayList<TimeSlotsInfo> slots) {
        this.slots = slots;
    }

    /**
     * Returns the name, which is what a spinner shows for this item.
     */
    @Override
    public String toString() {
        return name;
    }
}
