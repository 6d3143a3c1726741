/*
 * Holds one user account as strings: identity, contact, device and registration details, all
 * filled through setters. It is Serializable, so a whole account can be stored or passed as one
 * object.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * The fields carry the server's text as given; no setter checks or converts its value.
     */
    private String id;
    private String name;
    private String phoneNumber;
    private String email;
    private String cnic;
    private String imei;
    private String verificationCode;
    private String status;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String addedOn;
    private String addedBy;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getCnic() {
        return cnic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }
}
