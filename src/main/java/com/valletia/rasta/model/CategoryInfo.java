/*
 * A category with an id, a name and a type. The name has no getter and comes out only through
 * toString.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class CategoryInfo implements Serializable {

    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the name, which is what a spinner shows for this item.
     */
    @Override
    public String toString() {
        return name;
    }
}
