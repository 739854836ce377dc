/*
 * Response model for a vehicle list. The outer class holds the Rows array and the TotalRows count.
 * Each nested Vehicle maps single-letter JSON keys to device, vehicle, geo-object, type and
 * container data. Vehicle also implements Parcelable, so writeToParcel and the Parcel constructor
 * must keep the same field order and the same presence bytes for the two nullable Integer fields.
 */
package com.dornevan.web.json.contract.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VehicleForMobile {

    @SerializedName("Rows")
    private Vehicle[] vehicles;

    @SerializedName("TotalRows")
    private int totalRowsCount;

    /**
     * Starts with an empty array and a count of zero rather than null.
     */
    public VehicleForMobile() {
        this(new Vehicle[0], 0);
    }

    public VehicleForMobile(Vehicle[] vehicles, int totalRowsCount) {
        this.vehicles = vehicles;
        this.totalRowsCount = totalRowsCount;
    }

    public Vehicle[] getVehicles() {
        return vehicles;
    }

    public void setVehicles(Vehicle[] vehicles) {
        this.vehicles = vehicles;
    }

    public int getTotalRowsCount() {
        return totalRowsCount;
    }

    public void setTotalRowsCount(int totalRowsCount) {
        this.totalRowsCount = totalRowsCount;
    }

    /**
     * Only this nested class is parcelable; the outer wrapper is not.
     */
    public static class Vehicle implements Parcelable {
        /**
         * JSON keys a to i map to the fields below in declaration order; renaming a field keeps
         * the wire format, but changing a key breaks it.
         */
        @SerializedName("a")
        private int deviceId;

        @SerializedName("b")
        private String deviceCode;

        @SerializedName("c")
        private String deviceDescription;

        /**
         * Boxed, like containerId, so it can hold null, which the parcel code encodes with a
         * presence byte.
         */
        @SerializedName("d")
        private Integer vehicleId;

        @SerializedName("e")
        private int[] authorizedGeoObjectIds;

        @SerializedName("f")
        private String[] authorizedGeoObjectNames;

        @SerializedName("g")
        private int[] vehicleTypeIds;

        @SerializedName("h")
        private Integer containerId;

        @SerializedName("i")
        private boolean isEnabled;

        /**
         * Defaults are -1 for the numeric ids, empty strings and empty arrays for the text and
         * lists, and false for isEnabled.
         */
        public Vehicle() {
            this(-1, "", "", -1,
                    new int[0], new String[0], new int[0], -1, false);
        }

        /**
         * The int vehicleId and containerId parameters are autoboxed, so this constructor never
         * stores null in those fields.
         */
        public Vehicle(int deviceId, String code, String description, int vehicleId,
                       int[] geoObjIds, String[] geoObjNames, int[] vehicleTypeIds, int containerId, boolean isEnabled) {
            this.deviceId = deviceId;
            this.deviceCode = code;
            this.deviceDescription = description;
            this.vehicleId = vehicleId;
            this.authorizedGeoObjectIds = geoObjIds;
            this.authorizedGeoObjectNames = geoObjNames;
            this.vehicleTypeIds = vehicleTypeIds;
            this.containerId = containerId;
            this.isEnabled = isEnabled;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getDeviceDescription() {
            return deviceDescription;
        }

        public void setDeviceDescription(String deviceDescription) {
            this.deviceDescription = deviceDescription;
        }

        public int getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public int[] getAuthorizedGeoObjectIds() {
            return authorizedGeoObjectIds;
        }

        public void setAuthorizedGeoObjectIds(int[] authorizedGeoObjectIds) {
            this.authorizedGeoObjectIds = authorizedGeoObjectIds;
        }

        public String[] getAuthorizedGeoObjectNames() {
            return authorizedGeoObjectNames;
        }

        public void setAuthorizedGeoObjectNames(String[] authorizedGeoObjectNames) {
            this.authorizedGeoObjectNames = authorizedGeoObjectNames;
        }

        public int[] getVehicleTypeIds() {
            return vehicleTypeIds;
        }

        public void setVehicleTypeIds(int[] vehicleTypeIds) {
            this.vehicleTypeIds = vehicleTypeIds;
        }

        public int getContainerId() {
            return containerId;
        }

        public void setContainerId(int containerId) {
            this.containerId = containerId;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setEnabled(boolean enabled) {
            isEnabled = enabled;
        }

        /**
         * Parcelable requires this static CREATOR, which rebuilds a Vehicle through the Parcel
         * constructor and allocates typed arrays.
         */
        public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
            @Override
            public Vehicle createFromParcel(Parcel in) {
                return new Vehicle(in);
            }

            @Override
            public Vehicle[] newArray(int size) {
                return new Vehicle[size];
            }
        };

        /**
         * Reads fields in exactly the order writeToParcel writes them; an added field must go in
         * the same position in both methods, or every later read returns the wrong value.
         */
        protected Vehicle(Parcel in) {
            deviceId = in.readInt();
            deviceCode = in.readString();
            deviceDescription = in.readString();
            // A 0 byte means the value was null and no int follows; any other byte means the int
            // comes next.
            vehicleId = in.readByte() == 0 ? null : in.readInt();
            authorizedGeoObjectIds = in.createIntArray();
            authorizedGeoObjectNames = in.createStringArray();
            vehicleTypeIds = in.createIntArray();
            // Uses the same presence-byte scheme as vehicleId, so containerId 7 is stored as byte
            // 1 followed by int 7, and null as byte 0 alone.
            containerId = in.readByte() != 0 ? in.readInt() : null;
            // The boolean travels as a byte: 1 for true, 0 for false.
            isEnabled = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /**
         * Writes a presence byte before each nullable Integer because writeInt cannot take null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(deviceId);
            dest.writeString(deviceCode);
            dest.writeString(deviceDescription);
            if (vehicleId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(vehicleId);
            }
            dest.writeIntArray(authorizedGeoObjectIds);
            dest.writeStringArray(authorizedGeoObjectNames);
            dest.writeIntArray(vehicleTypeIds);
            if (containerId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(containerId);
            }
            dest.writeByte((byte) (isEnabled ? 1 : 0));
        }
    }
}
