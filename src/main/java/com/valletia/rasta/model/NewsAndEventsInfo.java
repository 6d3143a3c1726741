/*
 * Holds one item with English and Urdu versions of its title, description and date text, plus a
 * list of GalleryInfo entries.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsAndEventsInfo implements Serializable{

    private String dateTime ;
    private String desc ;
    private String id ;
    private String title ;
    private String dateTimeUrdu ;
    private String descUrdu ;
    private String titleUrdu ;
    /**
     * This field is reached through getList and setList, whose names differ from the field name.
     * Serializing this object also serializes each GalleryInfo in the list, so that class must be
     * Serializable for serialization to succeed.
     */
    ArrayList<GalleryInfo> galleryList;

    public String getDateTime() {
        return dateTime;
    }

    public String getDateTimeUrdu() {
        return dateTimeUrdu;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescUrdu() {
        return descUrdu;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list, not a copy, and null if none was set.
     */
    public ArrayList<GalleryInfo> getList() {
        return galleryList;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrdu() {
        return titleUrdu;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDateTimeUrdu(String dateTimeUrdu) {
        this.dateTimeUrdu = dateTimeUrdu;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescUrdu(String descUrdu) {
        this.descUrdu = descUrdu;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(ArrayList<GalleryInfo> galleryList) {
        this.galleryList = galleryList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrdu(String titleUrdu) {
        this.titleUrdu = titleUrdu;
    }
}
