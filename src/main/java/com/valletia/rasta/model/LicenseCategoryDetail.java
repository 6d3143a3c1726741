/*
 * Holds one record of four text values, id, catID, districtID and message, that Gson reads from or
 * writes to JSON under those same keys. The class is Java-serializable and has no logic beyond
 * getters and setters.
 */
package com.valletia.rasta.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LicenseCategoryDetail implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("districtID")
    @Expose
    private String districtID;
    @SerializedName("catID")
    @Expose
    private String catID;
    @SerializedName("message")
    @Expose
    private String message;

    public LicenseCategoryDetail() {
    }

    /**
     * Parameters come in the order id, catID, districtID, message, which differs from the field
     * order, so callers must pass catID second. All four are Strings, so swapping two of them
     * compiles without error and stores the wrong values.
     */
    public LicenseCategoryDetail(String id, String catID, String districtID, String message) {
        this.id = id;
        this.catID = catID;
        this.districtID = districtID;
        this.message = message;
    }

    public String getCatID() {
        return catID;
    }

    public String getDistrictID() {
        return districtID;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
