/*
 * Holds notifications split into today, previous and upcoming lists as plain serializable fields
 * with accessors; getAll builds one combined view from two of them.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationListInfo implements Serializable {
	private ArrayList<NotificationInfo> today;
	private ArrayList<NotificationInfo> previous;
	private ArrayList<NotificationInfo> upcomings;
	
	/**
	 * Returns a new list on each call, with today's entries first and then previous ones, skipping
	 * either list when it is null. Upcoming entries are not included, so an object with only
	 * upcomings set yields an empty list.
	 */
	public ArrayList<NotificationInfo> getAll(){
		ArrayList<NotificationInfo> all = new ArrayList<>();
		if(getToday() != null) {
			all.addAll(getToday());
		}
		if(getPrevious() != null) {
			all.addAll(getPrevious());
		}
		return all;
	}

	public ArrayList<NotificationInfo> getPrevious() {
		return previous;
	}
	
	public ArrayList<NotificationInfo> getToday() {
		return today;
	}
	
	public ArrayList<NotificationInfo> getUpcomings() {
		return upcomings;
	}
	
	public void setPrevious(ArrayList<NotificationInfo> previous) {
		this.previous = previous;
	}
	
	public void setToday(ArrayList<NotificationInfo> today) {
		this.today = today;
	}
	
	public void setUpcomings(ArrayList<NotificationInfo> upcomings) {
		this.upcomings = upcomings;
	}
	
}
