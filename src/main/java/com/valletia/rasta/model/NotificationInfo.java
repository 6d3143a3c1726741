/*
 * Holds one notification with English and Urdu versions of its title, message, time, area,
 * expected event, congestion level and diversion points, plus a PlaceInfo, a pinned value and a
 * check_line value. Data enters through the long constructor or the setters and leaves only
 * through getters, and nothing is computed. Serializing an instance also serializes its PlaceInfo,
 * which must therefore be Serializable too.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class NotificationInfo implements Serializable {

    /**
     * check_line and pinned are not set by the long constructor, so they can be filled only
     * through their setters.
     */
    private String check_line;
    /**
     * pinned is a String, not a boolean, so checks on it compare text and must handle null.
     */
    private String pinned;
    private String id;
    private String title;
    private String titleUrdu;
    private String message;
    private String messageUrdu;
    private String time;
    private String timeUrdu;
    private PlaceInfo placeInfo;
    private String area;
    private String areaUrdu;
    private String expectedEvent;
    private String expectedEventUrdu;
    private String congestionLevel;
    private String congestionLevelUrdu;
    private String diversionPoints;
    private String diversionPointsUrdu;

    /**
     * Leaves every field null, and each value must then be supplied through its setter.
     */
    public NotificationInfo() {
    }

    /**
     * Takes id, then seven English and Urdu pairs in turn, then placeInfo last, even though that
     * field is declared mid-list. Because fifteen of the sixteen parameters are Strings, swapping
     * two of them, such as title and titleUrdu, compiles and silently stores the wrong text.
     * check_line and pinned remain null.
     */
    public NotificationInfo(String id, String title, String titleUrdu, String message, String messageUrdu, String time, String timeUrdu, String area, String areaUrdu, String expectedEvent, String expectedEventUrdu, String congestionLevel, String congestionLevelUrdu, String diversionPoints, String diversionPointsUrdu, PlaceInfo placeInfo) {
        this.id = id;
        this.title = title;
        this.titleUrdu = titleUrdu;
        this.message = message;
        this.messageUrdu = messageUrdu;
        this.time = time;
        this.timeUrdu = timeUrdu;
        this.area = area;
        this.areaUrdu = areaUrdu;
        this.expectedEvent = expectedEvent;
        this.expectedEventUrdu = expectedEventUrdu;
        this.congestionLevel = congestionLevel;
        this.congestionLevelUrdu = congestionLevelUrdu;
        this.diversionPoints = diversionPoints;
        this.diversionPointsUrdu = diversionPointsUrdu;
        this.placeInfo = placeInfo;
    }

    public String getArea() {
        return area;
    }

    public String getAreaUrdu() {
        return areaUrdu;
    }

    /**
     * The accessors keep the underscore of the field name, so callers use getCheck_line and
     * setCheck_line.
     */
    public String getCheck_line() {
        return check_line;
    }

    public String getCongestionLevel() {
        return congestionLevel;
    }

    public String getCongestionLevelUrdu() {
        return congestionLevelUrdu;
    }

    public String getDiversionPoints() {
        return diversionPoints;
    }

    public String getDiversionPointsUrdu() {
        return diversionPointsUrdu;
    }

    public String getExpectedEvent() {
        return expectedEvent;
    }

    public String getExpectedEventUrdu() {
        return expectedEventUrdu;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageUrdu() {
        return messageUrdu;
    }

    public String getPinned() {
        return pinned;
    }

    /**
     * Returns the stored PlaceInfo reference itself, so changes made through it show up in this
     * notification.
     */
    public PlaceInfo getPlaceInfo() {
        return placeInfo;
    }

    public String getTime() {
        return time;
    }

    public String getTimeUrdu() {
        return timeUrdu;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrdu() {
        return titleUrdu;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaUrdu(String areaUrdu) {
        this.areaUrdu = areaUrdu;
    }

    /**
     * Setters perform no checks, so passing null clears a value.
     */
    public void setCheck_line(String check_line) {
        this.check_line = check_line;
    }

    public void setCongestionLevel(String congestionLevel) {
        this.congestionLevel = congestionLevel;
    }

    public void setCongestionLevelUrdu(String congestionLevelUrdu) {
        this.congestionLevelUrdu = congestionLevelUrdu;
    }

    public void setDiversionPoints(String diversionPoints) {
        this.diversionPoints = diversionPoints;
    }

    public void setDiversionPointsUrdu(String diversionPointsUrdu) {
        this.diversionPointsUrdu = diversionPointsUrdu;
    }

    public void setExpectedEvent(String expectedEvent) {
        this.expectedEvent = expectedEvent;
    }

    public void setExpectedEventUrdu(String expectedEventUrdu) {
        this.expectedEventUrdu = expectedEventUrdu;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageUrdu(String messageUrdu) {
        this.messageUrdu = messageUrdu;
    }

    public void setPinned(String pinned) {
        this.pinned = pinned;
    }

    public void setPlaceInfo(PlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeUrdu(String timeUrdu) {
        this.timeUrdu = timeUrdu;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrdu(String titleUrdu) {
        this.titleUrdu = titleUrdu;
    }
}
