/*
 * Holds one geocoding result: its location type, formatted address, place id, geometry and the
 * address components. Components can be added or removed, and getAddressComponentsByType selects
 * those whose hasType matches the requested type.
 */
package com.dornevan.dal;

import java.util.ArrayList;
import java.util.List;

public class GoogleGeocodeResponseResult {
    private String formattedAddress;
    private List<GoogleAddressComponent> addressComponentList;
    private String placeId;
    private GoogleLocationType type;
    private GoogleGeometry geometry;

    /**
     * The component list is stored as given, not copied, so adding or removing components also
     * changes the caller's list.
     */
    public GoogleGeocodeResponseResult(GoogleLocationType type, String formattedAddress, String placeId, List<GoogleAddressComponent> addressComponentList, GoogleGeometry geometry) {
        this.type = type;
        this.formattedAddress = formattedAddress;
        this.placeId = placeId;
        this.addressComponentList = addressComponentList;
        this.geometry = geometry;
    }

    /**
     * Starts with an empty ArrayList so addAddressComponent can be called right away; every other
     * field stays null until set.
     */
    public GoogleGeocodeResponseResult() {
        this(null, null, null, new ArrayList<GoogleAddressComponent>(), null);
    }

    public GoogleLocationType getType() {
        return type;
    }

    public void setType(GoogleLocationType type) {
        this.type = type;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public GoogleGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(GoogleGeometry geometry) {
        this.geometry = geometry;
    }

    public void addAddressComponent(GoogleAddressComponent addressComponent) {
        this.addressComponentList.add(addressComponent);
    }

    public void removeAddressComponent(GoogleAddressComponent addressComponent) {
        this.addressComponentList.remove(addressComponent);
    }

    /**
     * Builds a new list and keeps the original order; for example, components A(route),
     * B(locality) and C(route) filtered by route give [A, C]. When nothing matches, the result is
     * empty, never null.
     */
    public List<GoogleAddressComponent> getAddressComponentsByType(GoogleLocationType type) {
        List<GoogleAddressComponent> addressComponentList = new ArrayList<>();

        int size = this.addressComponentList.size();
        for (int i = 0; i < size; i++) {
            if (this.addressComponentList.get(i).hasType(type)) {
                addressComponentList.add(this.addressComponentList.get(i));
            }
        }

        return addressComponentList;
    }

}
