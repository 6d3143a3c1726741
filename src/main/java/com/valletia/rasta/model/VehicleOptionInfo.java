/*
 * Serializable holder for a vehicle number and a selection flag; the flag starts false until
 * setSelected is called.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class VehicleOptionInfo implements Serializable{ 
	private String  vehicleNo;
	private boolean isSelected; 
	
	public String getVehicleNo() {
		return vehicleNo;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	} 
	 
	 
}
