/*
 * Receipt fields for one challan, all set through setters and none read back here. Values are only
 * stored and are never checked or converted. Serializing a receipt includes the code list.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChallanReceiptInfo implements Serializable {

    private String ticketNumber;
    private String violaterName;
    private String vehicleRegNo;
    private String amount;
    private String document;
    private String vehicleMake;
    private String addedOn;
    /**
     * Stored by reference, so later changes to the caller's list show up here.
     */
    private ArrayList<String> code;

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setViolaterName(String violaterName) {
        this.violaterName = violaterName;
    }

    public void setVehicleRegNo(String vehicleRegNo) {
        this.vehicleRegNo = vehicleRegNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDocument(String document) {
        this.document = document;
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
