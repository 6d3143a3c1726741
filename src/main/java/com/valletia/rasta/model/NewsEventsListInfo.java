/*
 * Holds three lists of NewsAndEventsInfo, today, previous and future, and merges two of them on
 * request.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsEventsListInfo implements Serializable{

    private ArrayList<NewsAndEventsInfo> today;
    private ArrayList<NewsAndEventsInfo> previous;
    private ArrayList<NewsAndEventsInfo> future;

    /**
     * Builds a new list holding the today entries followed by the previous entries, skipping any
     * null list, and never includes future entries. With two today items and three previous items
     * it returns five, today first. With both lists null it returns an empty list, not null. The
     * items themselves are shared with the source lists.
     */
    public ArrayList<NewsAndEventsInfo> getAll() {
        ArrayList<NewsAndEventsInfo> temp = new ArrayList<>();
        if(getToday()!=null){
            temp.addAll(getToday());
        }
        if(getPrevious()!=null){
            temp.addAll(getPrevious());
        }
        return temp;
    }

    public ArrayList<NewsAndEventsInfo> getFuture() {
        return future;
    }

    public ArrayList<NewsAndEventsInfo> getPrevious() {
        return previous;
    }

    public ArrayList<NewsAndEventsInfo> getToday() {
        return today;
    }

    public void setFuture(ArrayList<NewsAndEventsInfo> future) {
        this.future = future;
    }

    public void setPrevious(ArrayList<NewsAndEventsInfo> previous) {
        this.previous = previous;
    }

    public void setToday(ArrayList<NewsAndEventsInfo> today) {
        this.today = today;
    }
}
