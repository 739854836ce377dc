/*
 * Links a local image id and a quatenusImageId to a target object given by its id and type text;
 * all four values are plain fields with no checks.
 */
package com.dornevan.dal;

/**
 * A file uploaded before, to be associated to an object (SetDigitalObjects).
 */
public class QuatenusFileAssociatorItem {

	private int localImageId;
	/**
	 * A long, unlike the int image ids, so object ids beyond the int range fit.
	 */
	private long objectId;
	private String objectType;
	private int quatenusImageId;

	public int getLocalImageId() {
		return localImageId;
	}

	public void setLocalImageId(int localImageId) {
		this.localImageId = localImageId;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public int getQuatenusImageId() {
		return quatenusImageId;
	}

	public void setQuatenusImageId(int quatenusImageId) {
		this.quatenusImageId = quatenusImageId;
	}

}
