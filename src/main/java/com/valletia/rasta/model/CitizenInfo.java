/*
 * A bean of sixteen string fields describing a citizen. Only cnic, fName, fhName, the two district
 * fields and age have getters; the rest can only be written here. Nothing is validated or
 * converted, so age, height and dateOfBirth stay text exactly as set.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

/**
 * A citizen's record; it travels between screens as an intent extra.
 */
public class CitizenInfo implements Serializable {

    private String cnic;
    /**
     * The accessors are spelled getfName and setfName, with a lower-case f after get and set.
     */
    private String fName;
    private String fhName;
    private String permntDistrict;
    private String prsntDistrict;
    /**
     * Held as a string, so a blank or non-numeric age is stored as is; anything comparing ages
     * must parse it.
     */
    private String age;
    /**
     * Serialization writes every field, including those with no getter, so each one travels with
     * the object between screens.
     */
    private String bloodGroupId;
    private String dateOfBirth;
    private String gender;
    private String permntStreet;
    private String prsntStreet;
    private String nationality;
    private String possport;
    private String phoneNo;
    private String height;
    private String contactNo;

    public String getCnic() {
        return cnic;
    }

    public String getfName() {
        return fName;
    }

    public String getFhName() {
        return fhName;
    }

    public String getPermntDistrict() {
        return permntDistrict;
    }

    public String getPrsntDistrict() {
        return prsntDistrict;
    }

    public String getAge() {
        return age;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public void setFhName(String fhName) {
        this.fhName = fhName;
    }

    public void setPermntDistrict(String permntDistrict) {
        this.permntDistrict = permntDistrict;
    }

    public void setPrsntDistrict(String prsntDistrict) {
        this.prsntDistrict = prsntDistrict;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBloodGroupId(String bloodGroupId) {
        this.bloodGroupId = bloodGroupId;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPermntStreet(String permntStreet) {
        this.permntStreet = permntStreet;
    }

    public void setPrsntStreet(String prsntStreet) {
        this.prsntStreet = prsntStreet;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPossport(String possport) {
        this.possport = possport;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }
}
