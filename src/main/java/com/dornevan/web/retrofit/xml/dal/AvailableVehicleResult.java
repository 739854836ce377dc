/*
 * Maps the SOAP answer for available vehicles to a list using Simple XML. The Path annotation
 * walks from the Envelope root through Body and the response and result elements to Rows. Each
 * AvailableVehicle entry becomes one object whose fields are read from child elements of the same
 * names, and strict=false lets unmapped elements pass without error.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP response for the vehicles with availability call. strict=false ignores unmapped envelope
 * content.
 */
@Root(name = "Envelope", strict = false)
public class AvailableVehicleResult {
    /**
     * With required=false and no initializer, getRows returns null rather than an empty list when
     * Rows is absent.
     */
    @ElementList(name = "Rows", entry = "AvailableVehicle", required = false)
    @Path("Body/PostVehiclesWithAvailabilityForMobileApplicationResponse/PostVehiclesWithAvailabilityForMobileApplicationResult")
    private List<AvailableVehicle> Rows;

    public List<AvailableVehicle> getRows() {
        return Rows;
    }

    /**
     * One vehicle available for the user, with its tracking device.
     */
    @Root(name = "AvailableVehicle", strict = false)
    public static class AvailableVehicle {
        /**
         * Element names default to the field names, so these capitalised fields must keep matching
         * the XML tag names.
         */
        @Element(required = false)
        private String Code;
        @Element(required = false)
        private String Description;
        /**
         * DeviceId is the only element without required=false, so an entry lacking it makes Simple
         * XML reject the answer.
         */
        @Element
        private int DeviceId;
        /**
         * A missing epoch leaves the primitive at 0, which cannot be told apart from a real 0,
         * while the boxed ManufacturingYear stays null instead.
         */
        @Element(required = false)
        private long FirstLicensePlateDateAsEpoch;
        @Element(required = false)
        private Integer ManufacturingYear;
        @Element(required = false)
        private String Brand;
        @Element(required = false)
        private String Model;
        @Element(required = false)
        private String VehicleColor;

        public String getCode() {
            return Code;
        }

        public String getDescription() {
            return Description;
        }

        public int getDeviceId() {
            return DeviceId;
        }

        public long getFirstLicensePlateDateAsEpoch() {
            return FirstLicensePlateDateAsEpoch;
        }

        public Integer getManufacturingYear() {
            return ManufacturingYear;
        }

        public String getBrand() {
            return Brand;
        }

        public String getModel() {
            return Model;
        }

        public String getVehicleColor() {
            return VehicleColor;
        }

    }
}
