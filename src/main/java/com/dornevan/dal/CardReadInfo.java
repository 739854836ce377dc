/*
 * Mutable holder for the values read from a magnetic card. It is filled either all at once through
 * the eight-argument constructor, or field by field with setters after the no-argument one. Every
 * value is kept as a String, with no parsing or checks.
 */
package com.dornevan.dal;

/**
 * Data read from a magnetic card: track 1 fields and the extra data of the three tracks.
 */
public class CardReadInfo {

	/**
	 * Kept as a String, so any leading zeros of the number are preserved.
	 */
	private String cardNumber;
	private String name;
	private String lastName;
	/**
	 * Kept as read; nothing here parses it as a date or checks whether it has passed.
	 */
	private String expirationDate;
	private String serviceCode;
	private String track1ExtraData;
	private String track2ExtraData;
	private String track3ExtraData;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public CardReadInfo() {
	}

	/**
	 * All eight parameters are Strings, so swapping two of them still compiles. Subclasses pass
	 * their values through in this same order.
	 */
	public CardReadInfo(String cardNumber, String name, String lastName, String expirationDate, String serviceCode, String track1ExtraData, String track2ExtraData, String track3ExtraData) {
		this.cardNumber = cardNumber;
		this.name = name;
		this.lastName = lastName;
		this.expirationDate = expirationDate;
		this.serviceCode = serviceCode;
		this.track1ExtraData = track1ExtraData;
		this.track2ExtraData = track2ExtraData;
		this.track3ExtraData = track3ExtraData;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getTrack1ExtraData() {
		return track1ExtraData;
	}

	public void setTrack1ExtraData(String track1ExtraData) {
		this.track1ExtraData = track1ExtraData;
	}

	public String getTrack2ExtraData() {
		return track2ExtraData;
	}

	public void setTrack2ExtraData(String track2ExtraData) {
		this.track2ExtraData = track2ExtraData;
	}

	public String getTrack3ExtraData() {
		return track3ExtraData;
	}

	public void setTrack3ExtraData(String track3ExtraData) {
		this.track3ExtraData = track3ExtraData;
	}

}
