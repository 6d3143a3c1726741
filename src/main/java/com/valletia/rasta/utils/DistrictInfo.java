/*
 * Serializable holder for a district's id, name, nameUrdu, a list index and parallel latitude and
 * longitude lists. The two- and three-argument constructors trim their strings, so a null argument
 * throws NullPointerException, while the setters store values as given. toString returns the name,
 * so string conversion shows only that.
 */
package com.valletia.rasta.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class DistrictInfo implements Serializable {

	/**
	 * Kept as separate latitude and longitude lists that are set and read independently; no code
	 * here checks that their lengths match.
	 */
	ArrayList<Double> districtLatList;
	ArrayList<Double> districtLngList;
	
	private String id;
	private String name;
	private String nameUrdu;
	/**
	 * Defaults to 0 and is never set by any constructor.
	 */
	private int index;

	public DistrictInfo() {
		super();
	}

	public DistrictInfo(String id, String name) {
		super();
		this.id = id.trim();
		this.name = name.trim();
	}

	public DistrictInfo(String id, String name, String nameUrdu) {
		super();
		this.id = id.trim();
		this.name = name.trim();
		this.nameUrdu = nameUrdu.trim();
	}

	public ArrayList<Double> getDistrictLatList() {
		return districtLatList;
	}

	public ArrayList<Double> getDistrictLngList() {
		return districtLngList;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getNameUrdu() {
		return nameUrdu;
	}

	public void setDistrictLatList(ArrayList<Double> districtLatList) {
		this.districtLatList = districtLatList;
	}

	public void setDistrictLngList(ArrayList<Double> districtLngList) {
		this.districtLngList = districtLngList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameUrdu(String nameUrdu) {
		this.nameUrdu = nameUrdu;
	}

	@Override
	public String toString() {
		return name;
	}

}
