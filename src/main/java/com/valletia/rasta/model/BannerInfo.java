/*
 * Plain holder with getters and setters and no logic. Every field except read is kept as text
 * exactly as set, and no parsing or checking is done here.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

/**
 * A dashboard banner. read is kept locally and stored as "1"/"0" in the database.
 */
public class BannerInfo implements Serializable {

    private String id;
    private String title;
    private String message;
    private String status;
    private String districtId;
    /**
     * A primitive, so a new banner starts unread (false) until setRead is called.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getDistrictId() {
        return districtId;
    }

    public boolean isRead() {
        return read;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
