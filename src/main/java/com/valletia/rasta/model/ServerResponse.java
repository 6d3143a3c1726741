/*
 * Holds the status flag and message read from a server answer, through plain accessors. Unlike the
 * other models it is not Serializable.
 */
package com.valletia.rasta.model;

/**
 * The status and message that every server answer carries.
 */
public class ServerResponse {

	private boolean status;
	private String message;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
