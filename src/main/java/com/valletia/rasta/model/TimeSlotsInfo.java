/*
 * Serializable pair of a slot id and its slot text.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class TimeSlotsInfo implements Serializable {
    String id;
    String slot;

    public String getId() {
        return id;
    }

    public String getSlot() {
        return slot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    /**
     * Returns only the slot text, so anything that shows this object through toString displays the
     * slot label, or null if it was never set.
     */
    public String toString(){
        return slot;
    }
}
