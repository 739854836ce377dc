/*
 * Plain bean for a currency record: an id, the letter and numeric codes, and a description, each
 * set through its own setter with no checks.
 */
package com.dornevan.web.dal;

/**
 * A currency (ISO 4217).
 */
public class QuatenusCurrency {

	private int currencyId;
	private String alphaCode;
	/**
	 * Stored as an int, so leading zeros are lost, e.g. "008" becomes 8.
	 */
	private int numericCode;
	private String description;

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public String getAlphaCode() {
		return alphaCode;
	}

	public void setAlphaCode(String alphaCode) {
		this.alphaCode = alphaCode;
	}

	public int getNumericCode() {
		return numericCode;
	}

	public void setNumericCode(int numericCode) {
		this.numericCode = numericCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
