/*
 * Holds an error's code and message as text, so codes that are not numbers keep their form; both
 * stay null until set.
 */
package com.dornevan.dal;

/**
 * Error answered by a GET web service: &lt;error&gt;&lt;code/&gt;&lt;msg/&gt;&lt;/error&gt;.
 */
public class QuatenusGenericError {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
