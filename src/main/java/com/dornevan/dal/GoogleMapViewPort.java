/*
 * Holds the two corners of a geocoding viewport, southwest and northest, as Android Location
 * objects; each corner is set separately and stays null until set.
 */
package com.dornevan.dal;

/**
 * Viewport of a geocoding result.
 */
public class GoogleMapViewPort {

	private android.location.Location southwest;
	private android.location.Location northest;

	public android.location.Location getSouthwest() {
		return southwest;
	}

	public void setSouthwest(android.location.Location southwest) {
		this.southwest = southwest;
	}

	public android.location.Location getNorthest() {
		return northest;
	}

	public void setNorthest(android.location.Location northest) {
		this.northest = northest;
	}

}
