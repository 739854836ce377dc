/*
 * Stores a latitude/longitude pair and finds the list index of the point nearest a given location,
 * counting only points closer than 30 km.
 */
package com.dornevan.weather;

import android.location.Location;

import java.util.List;

public class SimpleLocation {
	protected double latitude;
	protected double longitude;
	public SimpleLocation (double lat, double lon) {
		latitude = lat;
		longitude = lon;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}

	public static<T extends SimpleLocation> int getIndexOfNearest(SimpleLocation sLoc, List<T> wLocList) {
		int rawResult = -1;
		//find the nearest location
		double minDistance = Double.MAX_VALUE;
		for (int i=0; i<wLocList.size(); i++) {
			float [] results = new float [1];
			Location.distanceBetween(sLoc.getLatitude(), sLoc.getLongitude(),
					wLocList.get(i).getLatitude(), wLocList.get(i).getLongitude(), results);
			//check for min dist and if this location close enough
			if (results[0]<30000 && minDistance>results[0]) {
				rawResult = i;
				minDistance = results[0];
			}
		}

		return rawResult;
	}
}
