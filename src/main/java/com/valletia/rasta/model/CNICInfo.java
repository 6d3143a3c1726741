/*
 * Row holder for the CNIC details list. Only name and headingOrInfo have getters; id and type can
 * be set but not read back here.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

/**
 * One row of the CNIC details list. headingOrInfo tells a heading row from an information row.
 */
public class CNICInfo implements Serializable {

    private String id;
    private String name;
    private String type;
    /**
     * Kept as a string; this class fixes no values for it and does no checking.
     */
    private String headingOrInfo;

    public String getName() {
        return name;
    }

    public String getHeadingOrInfo() {
        return headingOrInfo;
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

    public void setHeadingOrInfo(String headingOrInfo) {
        this.headingOrInfo = headingOrInfo;
    }
}
