/*
 * Holds one cell tower reading, renders it as a JSON object, and orders readings by the time each
 * was taken.
 */
package com.dornevan.eventsqueuer.dao;

public class CellTower implements Comparable<CellTower> {
    private int cellId = 0;
    private int locationAreaCode = 0;
    private int mobileCountryCode = 0;
    private int mobileNetworkCode = 0;
    private long timestamp = 0;
    private int signalStrength = 0;

    public CellTower(int cellId, int locationAreaCode, int mobileCountryCode, int mobileNetworkCode, int signalStrength, long timestamp) {
        this.cellId = cellId;
        this.locationAreaCode = locationAreaCode;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetworkCode = mobileNetworkCode;
        this.signalStrength = signalStrength;
        this.timestamp = timestamp;
    }

    public String getJsonString() {
        String strSignalStrength  = "";
        // Signal strength is added only when timestamp is 0, so any reading with a set timestamp
        // leaves that key out.
        if( timestamp == 0) strSignalStrength = String.format(", \"signal_strength\": %s", signalStrength);
        // Age is the current time in milliseconds minus timestamp, so a reading stamped 1500 ms
        // ago gives "age": 1500. cell_id is quoted as a string, while the area, country and
        // network codes stay bare numbers.
        return String.format("{\"cell_id\": \"%s\",\"location_area_code\": %s,\"mobile_country_code\": %s,\"mobile_network_code\": %s,\"age\": %s%s}",cellId, locationAreaCode, mobileCountryCode, mobileNetworkCode, String.valueOf(System.currentTimeMillis()- timestamp), strSignalStrength);
    }

    @Override
    public int compareTo(final CellTower another) {
        // Ordering is ascending by timestamp alone, so two towers seen at the same instant compare
        // equal whatever their ids.
        if(timestamp < another.timestamp) {
            return -1;
        } else if(timestamp == another.timestamp) {
            return 0;
        } else {
            return 1;
        }
    }
}
