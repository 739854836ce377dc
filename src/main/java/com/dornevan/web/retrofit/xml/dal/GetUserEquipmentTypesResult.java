/*
 * Maps the get user equipment types SOAP envelope onto a list of EquipmentType records, each with
 * its description, enabled flag, company, notes and audit fields. Simple XML fills the private
 * fields by reflection, and the getters only expose them. A row without its type id or company id
 * makes the parse fail.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP response for the get user equipment types call: the types changed since the given date.
 * strict=false ignores unmapped envelope content. Dates are epochs in milliseconds.
 */
@Root(name = "Envelope", strict = false)
public class GetUserEquipmentTypesResult {
    /**
     * Starts empty, so a response without rows gives an empty list rather than null.
     */
    @ElementList(name = "Rows", entry = "UserEquipmentType", required = false)
    @Path("Body/GetUserEquipmentTypesResponse/GetUserEquipmentTypesResult")
    private List<EquipmentType> Rows = new ArrayList<>();

    /**
     * Returns the field itself, so a change one caller makes to the list is seen by every later
     * caller.
     */
    public List<EquipmentType> getEquipmentTypes() {
        return Rows;
    }

    /**
     * One equipment type. Action "D" marks a type deleted on the server.
     */
    @Root(name = "UserEquipmentType", strict = false)
    public static class EquipmentType {
        /**
         * Required, like CompanyId below: a row missing either element fails the whole parse.
         */
        @Element
        private long UserEquipmentTypeId;
        @Element(required = false)
        private String Action;
        @Element(required = false)
        private String Description;
        /**
         * False when the element is absent.
         */
        @Element(required = false)
        private boolean IsEnabled;
        @Element
        private int CompanyId;
        @Element(required = false)
        private String Notes;
        /**
         * Primitive user ids read as 0 when absent.
         */
        @Element(required = false)
        private long InsertedUserId;
        @Element(required = false)
        private String InsertedUserName;
        /**
         * Boxed Long, like LastUpdatedDate: null when absent, unlike the user ids, which fall back
         * to 0.
         */
        @Element(required = false)
        private Long InsertedDate;
        @Element(required = false)
        private long LastUpdatedUserId;
        @Element(required = false)
        private String LastUpdatedUserName;
        @Element(required = false)
        private Long LastUpdatedDate;

        public long getUserEquipmentTypeId() {
            return UserEquipmentTypeId;
        }

        public String getAction() {
            return Action;
        }

        public String getDescription() {
            return Description;
        }

        public boolean isEnabled() {
            return IsEnabled;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public String getNotes() {
            return Notes;
        }

        public long getInsertedUserId() {
            return InsertedUserId;
        }

        public String getInsertedUserName() {
            return InsertedUserName;
        }

        public Long getInsertedDate() {
            return InsertedDate;
        }

        public long getLastUpdatedUserId() {
            return LastUpdatedUserId;
        }

        public String getLastUpdatedUserName() {
            return LastUpdatedUserName;
        }

        public Long getLastUpdatedDate() {
            return LastUpdatedDate;
        }

    }
}
