/*
 * Immutable holder for a device's fixed-location flag and its latitude and longitude. All three
 * values are set once in the constructor and are only read afterwards.
 */
package com.dornevan.dal;

public class QuatenusDeviceFixedLocation {

    private final boolean isFixedLocation;
    private final double deviceFixedLatitude;
    private final double deviceFixedLongitude;


    public QuatenusDeviceFixedLocation( boolean isFixedLocation, double deviceFixedLatitude, double deviceFixedLongitude ) {
        this.isFixedLocation = isFixedLocation;
        this.deviceFixedLatitude = deviceFixedLatitude;
        this.deviceFixedLongitude = deviceFixedLongitude;
    }

    public boolean isFixedLocation() { return isFixedLocation; }
    public double getDeviceFixedLatitude() { return deviceFixedLatitude; }
    public double getDeviceFixedLongitude() { return deviceFixedLongitude; }
}
