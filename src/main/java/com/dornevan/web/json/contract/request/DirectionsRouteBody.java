/*
 * Builds a route request between two points. The constructor packs the points into a nested
 * coordinate array and sets default units, language and instruction flag, and the setters can
 * override each of these.
 */
package com.dornevan.web.json.contract.request;

import com.google.gson.JsonArray;

public class DirectionsRouteBody {

    private JsonArray coordinates;
    private String units;
    private String language;
    private boolean instructions;

    public DirectionsRouteBody(double latBef, double lngBef, double latAtu, double lngAtu) {
        coordinates = new JsonArray();

        JsonArray coordGroup1 = new JsonArray();
        // Each pair is ordered longitude first, then latitude, so lat 38.7 and lng -9.1 become
        // [-9.1, 38.7]; the outer array holds the Bef point first, then the Atu point.
        coordGroup1.add(lngBef);
        coordGroup1.add(latBef);

        JsonArray coordGroup2 = new JsonArray();
        coordGroup2.add(lngAtu);
        coordGroup2.add(latAtu);

        coordinates.add(coordGroup1);
        coordinates.add(coordGroup2);

        units = "km";
        language = "pt";
        instructions = false;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public JsonArray getCoordinates() {
        return coordinates;
    }

    /**
     * Replaces the whole array, so the new array must follow the same layout of [lng, lat] pairs.
     */
    public void setCoordinates(JsonArray coordinates) {
        this.coordinates = coordinates;
    }

    public boolean isInstructions() {
        return instructions;
    }

    public void setInstructions(boolean instructions) {
        this.instructions = instructions;
    }
}
