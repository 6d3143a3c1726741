/*
 * Describes one violation category: its id, name and English task name, an amount and a point
 * value for each of car, bike and other vehicles, a selection flag and an attached JSON object.
 * Copies made through the copy constructor or newInstance carry only the id, name and English
 * name.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ViolationCatagoriesInfo implements Serializable {
    private   String id;
    private   String name;
    private   String taskNameEnglish;


    /**
     * Amounts are stored as strings, one per vehicle kind, so callers must parse them before doing
     * any arithmetic.
     */
    private   String  carAmount;
    private   String  bikeAmount;
    private   String  otherAmount;

    /**
     * Point values per vehicle kind, also strings, and set independently of the amounts.
     */
    private   String carPoit;
    private   String bikePoit;
    private   String otherPoit;
     
    /**
     * Selection starts false and, like jsonObject, is not carried over by the copy constructor.
     */
    private boolean selected;
    private JSONObject jsonObject;

    public ViolationCatagoriesInfo() {
        super();
    }

    /**
     * Delegates to the three-argument constructor, so the copy has null amounts, points and
     * jsonObject and an unselected flag. A null argument throws NullPointerException when its
     * getters are called.
     */
    public ViolationCatagoriesInfo( ViolationCatagoriesInfo violationCatagoriesInfo) {
        this(violationCatagoriesInfo.getId(),violationCatagoriesInfo.getName(),violationCatagoriesInfo.getTaskNameEnglish());
    }
    public ViolationCatagoriesInfo(String id, String name, String taskNameEnglish) {
        super();
        this.id = id;
        this.name = name;
        this.taskNameEnglish = taskNameEnglish;
       
    }


    /**
     * Static factory around the copy constructor, so it gives the same partial copy.
     */
    public static ViolationCatagoriesInfo newInstance( ViolationCatagoriesInfo violationCatagoriesInfo){
        return new ViolationCatagoriesInfo(violationCatagoriesInfo);
    }

    public String getBikeAmount() {
        return bikeAmount;
    }

    public String getBikePoit() {
        return bikePoit;
    }

    public String getCarAmount() {
        return carAmount;
    }

    public String getCarPoit() {
        return carPoit;
    }

    public String getId() {
        return id;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getName() {
        return name;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public String getOtherPoit() {
        return otherPoit;
    }

    public String getTaskNameEnglish() {
        return taskNameEnglish;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBikeAmount(String bikeAmount) {
        this.bikeAmount = bikeAmount;
    }

    public void setBikePoit(String bikePoit) {
        this.bikePoit = bikePoit;
    }

    public void setCarAmount(String carAmount) {
        this.carAmount = carAmount;
    }

    public void setCarPoit(String carPoit) {
        this.carPoit = carPoit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setOtherPoit(String otherPoit) {
        this.otherPoit = otherPoit;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public void setTaskNameEnglish(String taskNameEnglish) {
        this.taskNameEnglish = taskNameEnglish;
    }

    /**
     * Shows the English task name, so list views that rely on toString display it; returns null
     * while that field is unset.
     */
    public String toString() {
        return taskNameEnglish;
    }
}
