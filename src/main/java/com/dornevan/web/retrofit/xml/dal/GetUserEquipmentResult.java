/*
 * Maps the get user equipment SOAP envelope onto a list of UserEquipment records. Each record
 * carries its audit fields, the ids of its types and digital objects, and nested
 * UserEquipmentDigitalObject entries, all filled by Simple XML through reflection. The getters
 * only expose the parsed fields. Elements marked required (equipment id, company id, digital
 * object id) make the whole parse fail when a row lacks them.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP response for the get user equipment call: the equipments changed since the given date.
 * strict=false ignores unmapped envelope content. Dates are epochs in milliseconds.
 */
@Root(name = "Envelope", strict = false)
public class GetUserEquipmentResult {
    /**
     * Starts empty, so a response without rows gives an empty list rather than null.
     */
    @ElementList(name = "Rows", entry = "UserEquipment", required = false)
    @Path("Body/GetUserEquipmentResponse/GetUserEquipmentResult")
    private List<UserEquipment> Rows = new ArrayList<>();

    /**
     * Returns the field itself, so a change made to the list by one caller is seen by every later
     * caller.
     */
    public List<UserEquipment> getUserEquipments() {
        return Rows;
    }

    /**
     * One equipment. Action "D" marks an equipment deleted on the server.
     */
    @Root(name = "UserEquipment", strict = false)
    public static class UserEquipment {
        /**
         * Required element: a row without UserEquipmentId makes the whole response fail to parse.
         */
        @Element
        private long UserEquipmentId;
        @Element(required = false)
        private String Action;
        @Element(required = false)
        private String Description;
        @Element(required = false)
        private String SerialNumber;
        @Element(required = false)
        private String Notes;
        /**
         * Required like the id; a missing company id fails the parse.
         */
        @Element
        private int CompanyId;
        /**
         * Boxed Integer, like DeviceId and AssignorUserId: an absent element reads as null, so a
         * caller can tell a missing value from 0.
         */
        @Element(required = false)
        private Integer UserId;
        @Element(required = false)
        private String UserName;
        @Element(required = false)
        private Integer DeviceId;
        /**
         * An optional primitive keeps its default when the element is absent: false here, and 0
         * for the primitive ids and dates below.
         */
        @Element(required = false)
        private boolean IsEnabled;
        @Element(required = false)
        private int InsertedUserId;
        @Element(required = false)
        private String InsertedUserName;
        /**
         * Epoch in milliseconds; 0 when the element is absent.
         */
        @Element(required = false)
        private long InsertedDate;
        @Element(required = false)
        private int LastUpdatedUserId;
        @Element(required = false)
        private String LastUpdatedUserName;
        @Element(required = false)
        private long LastUpdatedDate;
        @Element(required = false)
        private Integer AssignorUserId;
        @Element(required = false)
        private String AssignorUserName;
        /**
         * Boxed Long, unlike the other dates: null when absent, so no assignment date stays
         * distinct from epoch 0.
         */
        @Element(required = false)
        private Long AssignedDate;

        public long getUserEquipmentId() {
            return UserEquipmentId;
        }

        public String getAction() {
            return Action;
        }

        public String getDescription() {
            return Description;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public String getNotes() {
            return Notes;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public Integer getUserId() {
            return UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public Integer getDeviceId() {
            return DeviceId;
        }

        public boolean isEnabled() {
            return IsEnabled;
        }

        public int getInsertedUserId() {
            return InsertedUserId;
        }

        public String getInsertedUserName() {
            return InsertedUserName;
        }

        public long getInsertedDate() {
            return InsertedDate;
        }

        public int getLastUpdatedUserId() {
            return LastUpdatedUserId;
        }

        public String getLastUpdatedUserName() {
            return LastUpdatedUserName;
        }

        public long getLastUpdatedDate() {
            return LastUpdatedDate;
        }

        public Integer getAssignorUserId() {
            return AssignorUserId;
        }

        public String getAssignorUserName() {
            return AssignorUserName;
        }

        public Long getAssignedDate() {
            return AssignedDate;
        }

        /**
         * Each id comes as an element named "long" inside DigitalObjectIds. The list starts empty,
         * so an equipment without it gives an empty list.
         */
        @ElementList(name = "DigitalObjectIds", entry = "long", required = false)
        private List<Long> DigitalObjectIds = new ArrayList<>();

        /**
         * Same layout as DigitalObjectIds: "long" entries, empty when the element is absent.
         */
        @ElementList(name = "UserEquipmentTypeIds", entry = "long", required = false)
        private List<Long> UserEquipmentTypeIds = new ArrayList<>();

        @ElementList(name = "UserEquipmentDigitalObjects", entry = "UserEquipmentDigitalObject", required = false)
        private List<UserEquipmentDigitalObject> UserEquipmentDigitalObjects = new ArrayList<>();

        public List<Long> getDigitalObjectIds() {
            return DigitalObjectIds;
        }

        /**
         * Returns the UserEquipmentTypeIds list, the field itself rather than a copy.
         */
        public List<Long> getEquimentTypes() {
            return UserEquipmentTypeIds;
        }

        public List<UserEquipmentDigitalObject> getUserEquipmentDigitalObjects() {
            return UserEquipmentDigitalObjects;
        }
    }

    /**
     * A digital document (photo, file) attached to an equipment.
     */
    @Root(name = "UserEquipmentDigitalObject", strict = false)
    public static class UserEquipmentDigitalObject {
        /**
         * Required: an attached object without an id fails the parse of the whole response.
         */
        @Element
        private long DigitalObjectId;
        @Element(required = false)
        private String DigitalObjectType;
        @Element(required = false)
        private String MimeType;
        @Element(required = false)
        private String FileName;
        /**
         * Epoch in milliseconds; 0 when absent.
         */
        @Element(required = false)
        private long LastUpdatedDate;

        public long getDigitalObjectId() {
            return DigitalObjectId;
        }

        public String getDigitalObjectType() {
            return DigitalObjectType;
        }

        public String getMimeType() {
            return MimeType;
        }

        public String getFileName() {
            return FileName;
        }

        public long getLastUpdatedDate() {
            return LastUpdatedDate;
        }

    }
}
