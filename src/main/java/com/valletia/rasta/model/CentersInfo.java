/*
 * A centre with an id, a name, a title and the booking days it offers, each day holding its own
 * slots. The name comes out only through toString, and the title has a setter but no getter.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CentersInfo implements Serializable {

    private String id;
    private String name;
    private String title;
    /**
     * Held as given, not copied; getDays returns this same list.
     */
    private ArrayList<BookingDayInfo> days;

    public String getId() {
        return id;
    }

    public ArrayList<BookingDayInfo> getDays() {
        return days;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDays(ArrayList<BookingDayInfo> days) {
        this.days = days;
    }

    /**
     * Returns the name, which is what a spinner shows for this item.
     */
    @Override
    public String toString() {
        return name;
    }
}
