package com.dornevan.dal;

/**
 * Invalid answer of a web service (its faultcode and faultstring).
 */
public class QuatenusInvalidResponse {

	private String faultCode;
	private String faultString;

	public String getFaultCode() {
		return faultCode;
	}

	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}

	public String getFaultString() {
		return faultString;
	}

	public void setFaultString(String faultString) {
		this.faultString = faultString;
	}
}
