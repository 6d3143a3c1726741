/*
 * Holds a contact record of ten text fields. Only the phone number, address, details and the three
 * links can be read back; id, email, districtID and addedOn are only set.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class ContactUs implements Serializable {

    private String id;
    private String phoneNumber;
    private String address;
    private String email;
    private String details;
    /**
     * The link fields are plain strings, and nothing here checks that they are well-formed urls,
     * so a caller opening one must handle a bad or null value.
     */
    private String fbLink;
    private String twitterLink;
    private String officialLink;
    private String districtID;
    private String addedOn;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getDetails() {
        return details;
    }

    public String getFbLink() {
        return fbLink;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    public String getOfficialLink() {
        return officialLink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setFbLink(String fbLink) {
        this.fbLink = fbLink;
    }

    public void setTwitterLink(String twitterLink) {
        this.twitterLink = twitterLink;
    }

    public void setOfficialLink(String officialLink) {
        this.officialLink = officialLink;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }
}
