/*
 * Holds the data for an SOS report: an imei, a device location, the phone's own location and a
 * satellite count. buildSOSEvent flattens this data into a map from short string keys to string
 * values. Coordinates, speed and heading are formatted to 6 decimals by LocalizedNumber, the time
 * is taken in UTC, and the event number is fixed at 2.
 */
package com.talvovik.dal;

import android.content.Context;
import android.location.Location;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LocalizedNumber;

import java.util.HashMap;
import java.util.Map;

public class QuatenusSosInfo {
    private String imei;
    private Location deviceLocation;
    private Location myLocation; // My mobile phone position
    private int satellites;

    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(Location myLocation) {
        this.myLocation = myLocation;
    }

    public Location getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(Location deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    /**
     * Requires a device location; a null one makes this method throw. A missing or unreadable
     * phone location is caught and only leaves the position out of the n text.
     */
    public Map<String, String> buildSOSEvent(Context ctx) {
        Map<String, String> attributes = new HashMap<String, String>();

        attributes.put("id", getImei());
        attributes.put("re", String.valueOf(getEventNumber()));

        // Device Position
        String latitude = LocalizedNumber.getInstance().writerFormat(getDeviceLocation().getLatitude(), 6);
        String longitude = LocalizedNumber.getInstance().writerFormat(getDeviceLocation().getLongitude(), 6);
        // A coordinate formatted as exactly "0" is written as "0.0" instead, so a zero latitude or
        // longitude still carries a decimal point.
        if (latitude.equals("0"))
            latitude = "0.0";
        if (longitude.equals("0"))
            longitude = "0.0";

        attributes.put("lat", latitude);
        attributes.put("lon", longitude);

        String date = DateUtils.getDateOnUTC();
        // Every space becomes a T, the separator ISO 8601 puts between date and time.
        date = date.replace(" ", "T");
        attributes.put("time", date);

        // Device Speed and bearing
        double tempSpeed = getDeviceLocation().getSpeed() == 0 ? 0
                : getDeviceLocation().getSpeed();
        String speed = LocalizedNumber.getInstance().writerFormat(tempSpeed, 6);
        String bearing = LocalizedNumber.getInstance().writerFormat(
                getDeviceLocation().getBearing() == 0 ? 0
                        : getDeviceLocation().getBearing()
                        , 6);
        attributes.put("sp", speed);
        attributes.put("hd", bearing);

        attributes.put("f", "1");
        attributes.put("s", String
                .valueOf(getSatellites()));
        attributes.put("tz", "UTC");
        // My mobile phone position and the Username and Phone number
        String aditionalDescription = String.format("User:%s Phone:%s", ApplicationPreferences.getInstance(ctx).getUserName(), DeviceUtils.getDevicePhoneNumber(ctx));
        try {
            latitude = LocalizedNumber.getInstance().writerFormat(getMyLocation().getLatitude(), 6);
            longitude = LocalizedNumber.getInstance().writerFormat(getMyLocation().getLongitude(), 6);
            if (longitude.equals("0"))
                longitude = "0.0";
            if (latitude.equals("0"))
                latitude = "0.0";

            // Appended only if both phone coordinates format without throwing; otherwise n holds
            // just the user and phone text.
            aditionalDescription += String.format(" Mobile Device Positon: Lat:%s Lon:%s", latitude, longitude);
        } catch (Exception e) {
        }
        attributes.put("n", aditionalDescription);

        return attributes;
    }

    public int getEventNumber() {
        return 2;
    }

}
