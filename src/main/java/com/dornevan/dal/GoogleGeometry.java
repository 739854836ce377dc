/*
 * Groups the three parts of a geocoding result's geometry: the position as an Android Location,
 * its location type and the viewport around it. Each part is set and read on its own, and any of
 * them stays null until set.
 */
package com.dornevan.dal;

/**
 * Geometry of a geocoding result.
 */
public class GoogleGeometry {

	private android.location.Location location;
	private GoogleLocationType locationType;
	private GoogleMapViewPort viewPort;

	public android.location.Location getLocation() {
		return location;
	}

	public void setLocation(android.location.Location location) {
		this.location = location;
	}

	public GoogleLocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(GoogleLocationType locationType) {
		this.locationType = locationType;
	}

	public GoogleMapViewPort getViewPort() {
		return viewPort;
	}

	public void setViewPort(GoogleMapViewPort viewPort) {
		this.viewPort = viewPort;
	}

}
