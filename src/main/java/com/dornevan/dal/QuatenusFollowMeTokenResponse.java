/*
 * Holds the four text parts of a follow-me token answer, result, details, token and url, each set
 * and read on its own with no parsing or checks.
 */
package com.dornevan.dal;

/**
 * Answer of GetFollowMeToken.
 */
public class QuatenusFollowMeTokenResponse {

	private String result;
	private String details;
	private String token;
	private String url;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
