/*
 * Pairs a license type label with its id, read from the JSON keys licenseType and Id, the latter
 * capitalized.
 */
package com.valletia.rasta.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LicenseType
{
    @SerializedName("licenseType")
    @Expose
    private String licenseType;
    @SerializedName("Id")
    @Expose
    private String id;

    public LicenseType() {
    }

    public LicenseType(String licenseType, String id) {
        this.licenseType = licenseType;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    /**
     * Returns the raw label, so any code that turns this object into text shows only licenseType.
     * String concatenation prints null when the label is unset.
     */
    @Override
    public String toString() {
        return licenseType;
    }
}
