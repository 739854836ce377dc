/*
 * Holds the long and short names of one address component together with the location types it
 * carries. hasType checks whether a type is in that list, and GoogleGeocodeResponseResult uses it
 * to filter components.
 */
package com.dornevan.dal;

import java.util.ArrayList;
import java.util.List;

public class GoogleAddressComponent {

    private String longName;
    private String shortName;
    /**
     * The constructor stores the list it is given, so addLocationType and removeLocationType
     * change the caller's list.
     */
    private List<GoogleLocationType> locationTypeList;

    public GoogleAddressComponent() {
        this(null, null, new ArrayList<GoogleLocationType>());
    }

    public GoogleAddressComponent(String longName, String shortName, ArrayList<GoogleLocationType> locationTypeList) {
        this.longName = longName;
        this.shortName = shortName;
        this.locationTypeList = locationTypeList;
    }

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void addLocationType(GoogleLocationType type) {
        this.locationTypeList.add(type);
    }

    /**
     * List.remove(Object) removes only the first equal entry, so a type that was added twice stays
     * present once.
     */
    public void removeLocationType(GoogleLocationType type) {
        this.locationTypeList.remove(type);
    }

    /**
     * Compares with ==, so only the same object counts as a match; returns false for an empty list
     * and stops at the first match.
     */
    public boolean hasType(GoogleLocationType type) {
        boolean hasType = false;
        int typesLength = this.locationTypeList.size();
        for (int i = 0; i < typesLength; i++) {
            if (this.locationTypeList.get(i) == type) {
                hasType = true;
                break;
            }
        }
        return hasType;
    }
}
