package com.dornevan.dal;

/**
 * Kinds of objects the server keeps images for. The code is the path segment of the image
 * download url (FileDownload/&lt;code&gt;/&lt;company&gt;/&lt;object&gt;/&lt;index&gt;); the scale
 * factor multiplies the size asked for.
 */
public enum ImageTargetType {
	USER("user", 2),
	DEVICE("device", 1),
	GEOAREA("geoarea", 1),
	GEOENTITY("geoentity", 1),
	COMPANY_LOGO("companylogo", 2),
	TASK("task", 1),
	USER_STATES("userstates", 1),
	USER_ABSENCE_TYPE("userabsencetype", 1),
	VEHICLE_TYPE("vehicletype", 1),
	VEHICLE_ASSIGNMENT_REASON("vehicleassignmentreason", 1),
	ACTIVE_OBJECT_TYPE("activeobjecttype", 1);

	private final String code;
	private final int scaleFactor;

	ImageTargetType(String code, int scaleFactor) {
		this.code = code;
		this.scaleFactor = scaleFactor;
	}

	public String getCode() {
		return code;
	}

	public int getScaleFactor() {
		return scaleFactor;
	}
}
