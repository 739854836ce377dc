package com.dornevan.dal;

/**
 * Minimum update time and minimum distance, kept separately for GPS and for WiFi. There are no
 * checks: negative values are stored as given, and each field reads 0 until its setter is called.
 */
public class LocationManagerConfigurations {

	private long minimumUpdateTimeGPS;
	private float minimumDistanceGPS;
	private long minimumUpdateTimeWiFi;
	private float minimumDistanceWiFi;	
	
	/**
	 * @return the minimumUpdateTimeGPS
	 */
	public long getMinimumUpdateTimeGPS() {
		return minimumUpdateTimeGPS;
	}
	/**
	 * @param minimumUpdateTimeGPS the minimumUpdateTimeGPS to set
	 */
	public void setMinimumUpdateTimeGPS(long minimumUpdateTimeGPS) {
		this.minimumUpdateTimeGPS = minimumUpdateTimeGPS;
	}
	/**
	 * @return the minimumDistanceGPS
	 */
	public float getMinimumDistanceGPS() {
		return minimumDistanceGPS;
	}
	/**
	 * @param minimumDistanceGPS the minimumDistanceGPS to set
	 */
	public void setMinimumDistanceGPS(float minimumDistanceGPS) {
		this.minimumDistanceGPS = minimumDistanceGPS;
	}
	/**
	 * @return the minimumUpdateTimeWiFi
	 */
	public long getMinimumUpdateTimeWiFi() {
		return minimumUpdateTimeWiFi;
	}
	/**
	 * @param minimumUpdateTimeWiFi the minimumUpdateTimeWiFi to set
	 */
	public void setMinimumUpdateTimeWiFi(long minimumUpdateTimeWiFi) {
		this.minimumUpdateTimeWiFi = minimumUpdateTimeWiFi;
	}
	/**
	 * @return the minimumDistanceWiFi
	 */
	public float getMinimumDistanceWiFi() {
		return minimumDistanceWiFi;
	}
	/**
	 * @param minimumDistanceWiFi the minimumDistanceWiFi to set
	 */
	public void setMinimumDistanceWiFi(float minimumDistanceWiFi) {
		this.minimumDistanceWiFi = minimumDistanceWiFi;
	}
	
	
	
}
