/*
 * Holds thirty-two text values whose names cover a vehicle, its owner and its registration, with
 * only getters and setters between them. Every field is a String, including price, dates and
 * flag-like values such as isHirePurchase, so nothing is parsed or checked here and each value
 * stays null until set. No field carries a mapping annotation, so a JSON mapper with default
 * naming matches keys to these exact field names. With no declared serialVersionUID, Java computes
 * one from the class structure, so adding or renaming a field makes earlier serialized copies
 * unreadable.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class MvrsInfo implements Serializable{

    /**
     * Fields are declared in alphabetical order rather than by topic, and the getters and setters
     * below follow the same order, which makes a given member easy to find in all three places.
     */
    private String bodyConvention;
    private String bodyType;
    private String category;
    private String chassisNumber;
    private String classCategory;
    private String color;
    private String engineNumber;
    private String engineSize;
    private String engineType;
    /**
     * firstRegistrationDate, like purchaseDate and taxPaidUpTo, is kept as the text received.
     * Comparing or sorting these values needs parsing by the caller, in whatever format the source
     * uses.
     */
    private String firstRegistrationDate;
    private String fuelType;
    /**
     * isHirePurchase and numberPlateFeePaid are Strings rather than booleans, so a check must
     * compare text and also handle null.
     */
    private String isHirePurchase;
    /**
     * make and maker are two separate fields with separate accessors, and setting one never
     * changes the other.
     */
    private String make;
    private String maker;
    private String model;
    private String numberPlateFeePaid;
    private String ownerAddress;
    /**
     * The owner fields hold the current address and city apart from the permanent address and
     * city, plus two phone fields. Each is set on its own, so any of them may be null while others
     * are filled.
     */
    private String ownerCNIC;
    private String ownerCity;
    private String ownerFatherName;
    private String ownerName;
    private String ownerPermanentAddress;
    private String ownerPermanentCity;
    private String ownerPhone1;
    private String ownerPhone2;
    /**
     * price is text, so arithmetic on it requires parsing first, and parsing fails on null or
     * non-numeric content.
     */
    private String price;
    private String purchaseDate;
    private String purchaseType;
    private String registrationNumber;
    /**
     * status is free text, and no set of allowed values is enforced here.
     */
    private String status;
    private String taxPaidUpTo;
    private String vehicleType;

    /**
     * Getters return the stored reference as is, null included, and none substitutes a default.
     */
    public String getBodyConvention() {
        return bodyConvention;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getCategory() {
        return category;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public String getClassCategory() {
        return classCategory;
    }

    public String getColor() {
        return color;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getEngineSize() {
        return engineSize;
    }

    public String getEngineType() {
        return engineType;
    }

    public String getFirstRegistrationDate() {
        return firstRegistrationDate;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getIsHirePurchase() {
        return isHirePurchase;
    }

    public String getMake() {
        return make;
    }

    public String getMaker() {
        return maker;
    }

    public String getModel() {
        return model;
    }

    public String getNumberPlateFeePaid() {
        return numberPlateFeePaid;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public String getOwnerCNIC() {
        return ownerCNIC;
    }

    public String getOwnerCity() {
        return ownerCity;
    }

    public String getOwnerFatherName() {
        return ownerFatherName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPermanentAddress() {
        return ownerPermanentAddress;
    }

    public String getOwnerPermanentCity() {
        return ownerPermanentCity;
    }

    public String getOwnerPhone1() {
        return ownerPhone1;
    }

    public String getOwnerPhone2() {
        return ownerPhone2;
    }

    public String getPrice() {
        return price;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getTaxPaidUpTo() {
        return taxPaidUpTo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    /**
     * Setters store whatever they receive, null or empty included, with no trimming or format
     * check.
     */
    public void setBodyConvention(String bodyConvention) {
        this.bodyConvention = bodyConvention;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public void setClassCategory(String classCategory) {
        this.classCategory = classCategory;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setEngineSize(String engineSize) {
        this.engineSize = engineSize;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public void setFirstRegistrationDate(String firstRegistrationDate) {
        this.firstRegistrationDate = firstRegistrationDate;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public void setIsHirePurchase(String isHirePurchase) {
        this.isHirePurchase = isHirePurchase;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNumberPlateFeePaid(String numberPlateFeePaid) {
        this.numberPlateFeePaid = numberPlateFeePaid;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public void setOwnerCNIC(String ownerCNIC) {
        this.ownerCNIC = ownerCNIC;
    }

    public void setOwnerCity(String ownerCity) {
        this.ownerCity = ownerCity;
    }

    public void setOwnerFatherName(String ownerFatherName) {
        this.ownerFatherName = ownerFatherName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerPermanentAddress(String ownerPermanentAddress) {
        this.ownerPermanentAddress = ownerPermanentAddress;
    }

    public void setOwnerPermanentCity(String ownerPermanentCity) {
        this.ownerPermanentCity = ownerPermanentCity;
    }

    public void setOwnerPhone1(String ownerPhone1) {
        this.ownerPhone1 = ownerPhone1;
    }

    public void setOwnerPhone2(String ownerPhone2) {
        this.ownerPhone2 = ownerPhone2;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaxPaidUpTo(String taxPaidUpTo) {
        this.taxPaidUpTo = taxPaidUpTo;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
