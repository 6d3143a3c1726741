/*
 * Serializable holder for a license check result: a status, a message, from and to values, and
 * four license category fields. All of them are strings with plain getters and setters, and none
 * are validated or parsed here.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class VerifyLicenseInfo implements Serializable {
	  
	private String from;
	private String status;
	private String message;
	/**
	 * Each license kind has its own independent field, and nothing ties them to status, so callers
	 * must check status and each field separately.
	 */
	private String license_international;
	private String license_learner;
	private String license_learner_renewal;
	private String license_regular;
	private String to;
	public String getFrom() {
		return from;
	}
	public String getLicense_international() {
		return license_international;
	}
	public String getLicense_learner() {
		return license_learner;
	}
	public String getLicense_learner_renewal() {
		return license_learner_renewal;
	}
	public String getLicense_regular() {
		return license_regular;
	}
	public String getMessage() {
		return message;
	}
	public String getStatus() {
		return status;
	}
	public String getTo() {
		return to;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setLicense_international(String license_international) {
		this.license_international = license_international;
	}
	public void setLicense_learner(String license_learner) {
		this.license_learner = license_learner;
	}
	public void setLicense_learner_renewal(String license_learner_renewal) {
		this.license_learner_renewal = license_learner_renewal;
	}
	public void setLicense_regular(String license_regular) {
		this.license_regular = license_regular;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTo(String to) {
		this.to = to;
	}
   
}
