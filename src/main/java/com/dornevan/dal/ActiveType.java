/*
 * Mutable holder for the data of one active type, with a plain getter and setter for each field
 * and no logic or checks. Each field keeps Java's default (0, false or null) until its setter is
 * called.
 */
package com.dornevan.dal;

/**
 * A type of tracked active (asset).
 */
public class ActiveType {

	/**
	 * Primitive int, so it reads 0 until it is set.
	 */
	private int activeTypeId;
	private String code;
	private String description;
	/**
	 * Kept as a string; nothing here parses it into a color.
	 */
	private String activeColor;
	private String container;
	/**
	 * Held as DeviceTrackedObjectTypeEnum, while DeviceEvent keeps a field of the same name as a
	 * plain String. Nothing here converts between the two.
	 */
	private com.dornevan.enums.DeviceTrackedObjectTypeEnum deviceTrackedObjectType;
	private boolean hasLogo;
	private boolean hasThumbnailLogo;
	/**
	 * False until setActive is called, so a newly built object reads as not active.
	 */
	private boolean active;
	/**
	 * Kept as the raw string; nothing here parses or compares it as a date.
	 */
	private String lastUpdatedDate;
	private String lastUpdatedUser;
	private String notes;
	/**
	 * Only a string; nothing in this class loads or resolves an image from it.
	 */
	private String resourceImageSmall;

	public int getActiveTypeId() {
		return activeTypeId;
	}

	public void setActiveTypeId(int activeTypeId) {
		this.activeTypeId = activeTypeId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActiveColor() {
		return activeColor;
	}

	public void setActiveColor(String activeColor) {
		this.activeColor = activeColor;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	public com.dornevan.enums.DeviceTrackedObjectTypeEnum getDeviceTrackedObjectType() {
		return deviceTrackedObjectType;
	}

	public void setDeviceTrackedObjectType(com.dornevan.enums.DeviceTrackedObjectTypeEnum deviceTrackedObjectType) {
		this.deviceTrackedObjectType = deviceTrackedObjectType;
	}

	public boolean hasLogo() {
		return hasLogo;
	}

	public void setHasLogo(boolean hasLogo) {
		this.hasLogo = hasLogo;
	}

	public boolean hasThumbnailLogo() {
		return hasThumbnailLogo;
	}

	public void setHasThumbnailLogo(boolean hasThumbnailLogo) {
		this.hasThumbnailLogo = hasThumbnailLogo;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public void setLastUpdatedDate(String lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public String getLastUpdatedUser() {
		return lastUpdatedUser;
	}

	public void setLastUpdatedUser(String lastUpdatedUser) {
		this.lastUpdatedUser = lastUpdatedUser;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getResourceImageSmall() {
		return resourceImageSmall;
	}

	public void setResourceImageSmall(String resourceImageSmall) {
		this.resourceImageSmall = resourceImageSmall;
	}

}
