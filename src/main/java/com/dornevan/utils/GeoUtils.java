/*
 * Static location helpers pick a last-known fix from the GPS or network provider, count satellites
 * used in the current GPS fix, map a bearing to a compass label from a string resource, and
 * geocode a place name or coordinates to an Address. The Context overloads of getMyLocation check
 * the fine-location permission and then hand off to the LocationManager overload, which holds the
 * fallback rule. The compass labels are loaded once and cached in a static field that every later
 * call shares.
 */
package com.dornevan.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import com.dornevan.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GeoUtils {

    /**
     * Filled from R.array.compass_card on the first getCompassCardLabel call and reused
     * afterwards; indices 0 to 7 are read, so the array needs at least eight entries.
     */
    private static String[] compassCardItems = null;

    //Returns the last known location. It relays in the GPS, if the last known is older than 1 minute returns the Network location
    public static Location getMyLocation(LocationManager locMgr) {
        // Same as passing checkForValid as true.
        return GeoUtils.getMyLocation(locMgr, true);
    }

    /**
     * With checkForValid, the GPS fix is invalid if missing or older than 60 seconds; without it,
     * only a missing fix is invalid. An invalid GPS fix is replaced by the network provider's
     * last-known location, which may itself be null and is returned without any age check.
     */
    public static Location getMyLocation(LocationManager locMgr, boolean checkForValid) {
        Location pos = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Boolean invalid = false;
        if (checkForValid) {
            if (pos == null) {
                invalid = true;
            } else {
                long time = System.currentTimeMillis();
                long time_gps_pos = pos.getTime();
                // Compares wall-clock time with the fix time, e.g. a fix taken 90000 ms ago
                // exceeds 60000 and falls back to the network provider.
                if ((time - time_gps_pos) > 60 * 1000) invalid = true;
            }
        } else invalid = pos == null;

        if (invalid)
            pos = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        return pos;
    }

    //Returns the last known location. It relays in the GPS, if the last known is older than 1 minute returns the Network location
    @SuppressLint("MissingPermission")
    public static Location getMyLocation(Context ctx) {
        return getMyLocation(ctx, true);
    }

    @SuppressLint("MissingPermission")
    public static Location getMyLocation(Context ctx, boolean checkForValid) {
        // Returns null when ACCESS_FINE_LOCATION is not granted, so a null result means either no
        // permission or no fix.
        if (ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locMgr = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            return getMyLocation(locMgr, checkForValid);
        } else return null;
    }

    /**
     * Counts only satellites flagged usedInFix, not every visible one; returns 0 when the status
     * is null or lists none.
     */
    public static Short getNumberOfSatelitesInFix(LocationManager lm) {
        Short numOfSatellites = 0;
        GpsStatus gpsStatus = lm.getGpsStatus(null);

        if (gpsStatus != null) {
            //Get status
            Iterable<GpsSatellite> sats = gpsStatus.getSatellites();

            //Count satellites
            Iterator<GpsSatellite> it = sats.iterator();
            while (it != null && it.hasNext()) {
                if (it.next().usedInFix())
                    ++numOfSatellites;
            }
        }
        return numOfSatellites;
    }

    public static String getCompassCardLabel(Context c, float angle) {
        if (compassCardItems == null)
            compassCardItems = c.getResources().getStringArray(R.array.compass_card);
        int compassIndex;
        // Only angles above 360 are wrapped here; exactly 360 rounds to 8 and the modulo below
        // turns that into 0. Example: 100 degrees gives round(2.22) = 2, the third label, and 22.5
        // gives round(0.5) = 1.
        if (angle > 360) angle = angle % 360;
        int i = Math.round(angle / 45);
        compassIndex = i % 8;
        // A negative angle gives a negative remainder, e.g. -100 gives round(-2.22) = -2, and such
        // indices fall back to the first label.
        if (compassIndex < 0 || compassIndex >= 8) compassIndex = 0;

        return compassCardItems[compassIndex];
    }

    /**
     * Returns null for a null context or a null result list. It asks for at most one match and
     * returns the last element of the list, or null when the list is empty or an IOException is
     * thrown, which is only printed.
     */
    public static Address searchLocationByName(Context context, String name) {
        if (context == null) return null;
        Geocoder coder = new Geocoder(context, Locale.getDefault());
        List<Address> address;
        Address location = null;

        try {
            address = coder.getFromLocationName(name, 1);
            if (address == null) return null;
            for (Address aux : address) {
                aux.getAddressLine(1);
                location = aux;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Reverse-geocodes to at most one Address and returns null for a null or empty list or an
     * IOException. The Double arguments are unboxed for the call, so they must be non-null.
     */
    public static Address searchLocationByPosition(Context ctx, Double latitude, Double longitude) {
        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
        List<Address> addresses = null;
        Address res = null;
        try {
            addresses = geocoder.getFromLocation(
                    latitude,
                    longitude,
                    1);
            if (addresses != null && addresses.size() > 0) res = addresses.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

}
