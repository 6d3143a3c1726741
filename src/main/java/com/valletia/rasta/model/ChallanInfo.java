/*
 * Holds one challan as text fields plus a list of codes. Every value, amount and addedOn included,
 * stays a String, so this class does no number or date parsing. It is a plain bean with no checks,
 * and nulls pass through unchanged.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChallanInfo implements Serializable {

    private String ticketNumber;
    private String licenseNumber;
    private String licenseType;
    private String cnic;
    /**
     * A String, so any sum or comparison of amounts must parse it first; an unset amount is null.
     */
    private String amount;
    private String status;
    private String vehicleRegNo;
    private String vehicleMake;
    private String addedOn;
    /**
     * Stored as given, not copied, and serializing a challan writes the whole list with it.
     */
    private ArrayList<String> code;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getCnic() {
        return cnic;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getVehicleRegNo() {
        return vehicleRegNo;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVehicleRegNo(String vehicleRegNo) {
        this.vehicleRegNo = vehicleRegNo;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public void setCode(ArrayList<String> code) {
        this.code = code;
    }
}
