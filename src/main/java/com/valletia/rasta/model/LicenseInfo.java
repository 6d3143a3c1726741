/*
 * Holds nine text values for one license entry and turns the comma-separated vehApplied value into
 * an array on request. No field carries a mapping annotation, so a JSON mapper with default naming
 * matches each key to the exact field name.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class LicenseInfo implements Serializable{

    private String address;
    private String issueDate;
    private String validFrom;
    private String validTo;
    private String lpNo;
    private String licenseTypeId;
    private String name;
    private String qrCode;
    private String vehApplied;

    public String getAddress() {
        return address;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getLicenseTypeId() {
        return licenseTypeId;
    }

    public String getLpNo() {
        return lpNo;
    }

    public String getName() {
        return name;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public String getVehApplied() {
        return vehApplied;
    }

    /**
     * Returns null, not an empty array, when vehApplied is null or empty, so callers must check
     * for null. Otherwise it uses String.split on commas. "a,b" gives two entries, and "a,b," also
     * gives two because trailing empty strings are dropped. Spaces are kept, so "a, b" yields "a"
     * and " b".
     */
    public String[] getVehAppliedArray(){
        if(getVehApplied()!=null&&!getVehApplied().equalsIgnoreCase("")) {
            return getVehApplied().split(",");
        }
        return null;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setLicenseTypeId(String licenseTypeId) {
        this.licenseTypeId = licenseTypeId;
    }

    public void setLpNo(String lpNo) {
        this.lpNo = lpNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setVehApplied(String vehApplied) {
        this.vehApplied = vehApplied;
    }
}
