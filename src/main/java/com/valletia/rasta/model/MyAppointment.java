/*
 * Holds one appointment record of fifteen text values that Gson maps from snake_case JSON keys,
 * such as appointment_id, to camelCase fields, such as appointmentId. Identifiers travel alongside
 * display names: centerId with centerName, licenseCategory with licenseCategoryName, and
 * licenseTypeId with licenseTypeName. Each is set independently, so nothing keeps a pair
 * consistent. The class is Serializable and has only constructors and accessors.
 */
package com.valletia.rasta.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyAppointment implements Serializable
{
    @SerializedName("appointment_id")
    @Expose
    private String appointmentId;
    @SerializedName("center_id")
    @Expose
    private String centerId;
    @SerializedName("appointment_status")
    @Expose
    private String appointmentStatus;
    @SerializedName("license_category")
    @Expose
    private String licenseCategory;
    @SerializedName("license_category_name")
    @Expose
    private String licenseCategoryName;
    @SerializedName("license_type_id")
    @Expose
    private String licenseTypeId;
    @SerializedName("candidate_name")
    @Expose
    private String candidateName;
    @SerializedName("cnic")
    @Expose
    private String cnic;
    @SerializedName("center_name")
    @Expose
    private String centerName;
    @SerializedName("slot_type")
    @Expose
    private String slotType;
    @SerializedName("license_type_name")
    @Expose
    private String licenseTypeName;
    /**
     * date and time are two separate Strings, so combining them into one moment is left to the
     * caller and depends on the format the JSON source uses.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("district")
    @Expose
    private String district;
    /**
     * days is text, not a number, so any count it carries must be parsed before arithmetic.
     */
    @SerializedName("days")
    @Expose
    private String days;

    /**
     * Gson can use this no-argument constructor when it builds instances from JSON.
     */
    public MyAppointment() {
    }

    /**
     * Sets only six of the fifteen fields. centerId, appointmentStatus, licenseCategory,
     * licenseCategoryName, licenseTypeId, candidateName, cnic, district and days stay null, so
     * code that reads them from such an instance gets null. All parameters are Strings, so passing
     * them in the wrong order compiles without error.
     */
    public MyAppointment(String appointmentId, String centerName, String slotType, String licenseTypeName, String date, String time) {
        this.appointmentId = appointmentId;
        this.centerName = centerName;
        this.slotType = slotType;
        this.licenseTypeName = licenseTypeName;
        this.date = date;
        this.time = time;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getCandidateName() {
        return candidateName;
    }

    public String getCenterId() {
        return centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getCnic() {
        return cnic;
    }

    public String getDate() {
        return date;
    }

    public String getDays() {
        return days;
    }

    public String getDistrict() {
        return district;
    }

    public String getLicenseCategory() {
        return licenseCategory;
    }

    public String getLicenseCategoryName() {
        return licenseCategoryName;
    }

    public String getLicenseTypeId() {
        return licenseTypeId;
    }

    public String getLicenseTypeName() {
        return licenseTypeName;
    }

    public String getSlotType() {
        return slotType;
    }

    public String getTime() {
        return time;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setCandidateName(String candidateName) {
        this.candidateName = candidateName;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLicenseCategory(String licenseCategory) {
        this.licenseCategory = licenseCategory;
    }

    public void setLicenseCategoryName(String licenseCategoryName) {
        this.licenseCategoryName = licenseCategoryName;
    }

    public void setLicenseTypeId(String licenseTypeId) {
        this.licenseTypeId = licenseTypeId;
    }

    public void setLicenseTypeName(String licenseTypeName) {
        this.licenseTypeName = licenseTypeName;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
