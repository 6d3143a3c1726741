/*
 * Holds one driving licence record of thirteen text fields, and all of them are write-only here.
 * There are setters and no getters, so the values leave the object only through serialization or
 * reflection.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class DlimsInfo implements Serializable {

    /**
     * Held as a plain string; this class neither loads nor decodes it.
     */
    private String picture;
    private String personName;
    private String fatherHusbandName;
    private String cnic;
    private String licenseType;
    private String licenseNumber;
    /**
     * The three date fields are text, with no parsing and no check that validFrom comes before
     * validTo.
     */
    private String issueDate;
    private String validFrom;
    private String validTo;
    private String vehiclesAllowed;
    private String contactNumber;
    private String emergencyContactNumber;
    private String presentAddress;

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setFatherHusbandName(String fatherHusbandName) {
        this.fatherHusbandName = fatherHusbandName;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setVehiclesAllowed(String vehiclesAllowed) {
        this.vehiclesAllowed = vehiclesAllowed;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setEmergencyContactNumber(String emergencyContactNumber) {
        this.emergencyContactNumber = emergencyContactNumber;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }
}
