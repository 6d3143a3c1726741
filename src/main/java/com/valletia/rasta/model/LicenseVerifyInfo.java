/*
 * Groups fourteen values, thirteen Strings plus a list of LicenseInfo entries, behind plain
 * getters and setters with no validation. Every value is null until set, and dates stay as
 * unparsed text. Because the class is Serializable and keeps LicenseInfo objects in an ArrayList,
 * serializing it also writes out each nested entry, which works because LicenseInfo is
 * Serializable too.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LicenseVerifyInfo implements Serializable {

    private String categoriesAllowed;
    private String cnic;
    private String dateOfBirth;
    private String experiDate;
    private String faceImage;
    private String fhName;
    private String fName;
    private String issueDate;
    /**
     * Each element is a full LicenseInfo, so one object can carry several license entries. The
     * field is null rather than empty when never set.
     */
    private ArrayList<LicenseInfo> licenseList;
    private String licenseNo;
    private String permntDistrict;
    private String permntStreet;
    private String qrCode;
    private String type;

    public String getCategoriesAllowed() {
        return categoriesAllowed;
    }

    public String getCnic() {
        return cnic;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getExperiDate() {
        return experiDate;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getFhName() {
        return fhName;
    }

    public String getIssueDate() {
        return issueDate;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public ArrayList<LicenseInfo> getLicenseList() {
        return licenseList;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getPermntDistrict() {
        return permntDistrict;
    }

    public String getPermntStreet() {
        return permntStreet;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getType() {
        return type;
    }

    /**
     * The accessor pair keeps the lower-case f of the field name fName, so getfName and setfName
     * are the names callers must use.
     */
    public String getfName() {
        return fName;
    }

    public void setCategoriesAllowed(String categoriesAllowed) {
        this.categoriesAllowed = categoriesAllowed;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setExperiDate(String experiDate) {
        this.experiDate = experiDate;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public void setFhName(String fhName) {
        this.fhName = fhName;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setLicenseList(ArrayList<LicenseInfo> licenseList) {
        this.licenseList = licenseList;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setPermntDistrict(String permntDistrict) {
        this.permntDistrict = permntDistrict;
    }

    public void setPermntStreet(String permntStreet) {
        this.permntStreet = permntStreet;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }
}
