/*
 * Maps one page of the equipments usage history SOAP envelope onto UsersEquipmentsUsageHistory
 * records, each an action on an equipment with its user, assignor, device and company. Simple XML
 * fills the private fields by reflection, and the getters only expose them. Three elements are
 * required per row (history id, equipment id, action date), so a row missing one fails the whole
 * parse. Other primitive fields fall back to 0 or false, and the boxed ones fall back to null.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP response for the equipments usage history call, one page of rows. strict=false ignores
 * unmapped envelope content. Dates are epochs in milliseconds.
 */
@Root(name = "Envelope", strict = false)
public class GetUsersEquipmentsUsageHistoryResult {
    /**
     * No initializer: null when the service sends no Rows element, which the caller reports as an
     * invalid response.
     */
    @ElementList(name = "Rows", entry = "UsersEquipmentsUsageHistory", required = false)
    @Path("Body/GetUsersEquipmentsUsageHistoryResponse/GetUsersEquipmentsUsageHistoryResult")
    private List<UsersEquipmentsUsageHistory> Rows;

    /**
     * May return null; see the field.
     */
    public List<UsersEquipmentsUsageHistory> getUsersEquipmentsUsageHistory() {
        return Rows;
    }

    /**
     * One assignment, return or change of an equipment.
     */
    @Root(name = "UsersEquipmentsUsageHistory", strict = false)
    public static class UsersEquipmentsUsageHistory {
        /**
         * Required, like UserEquipmentId and ActionDate: a row missing any of the three fails the
         * parse.
         */
        @Element
        private long UserEquipmentUsageHistoryId;
        /**
         * Optional primitive: 0 when the element is absent.
         */
        @Element(required = false)
        private long UserUsageHistoryId;
        @Element
        private long UserEquipmentId;
        @Element
        private long ActionDate;
        /**
         * Text as received; null when absent.
         */
        @Element(required = false)
        private String ActionType;
        @Element(required = false)
        private int ActionUserId;
        @Element(required = false)
        private String ActionUserName;
        /**
         * Primitive here, unlike the boxed AssignedDate in GetUserEquipmentResult: an absent date
         * reads as 0, not null.
         */
        @Element(required = false)
        private long AssignedDate;
        /**
         * Primitive ids such as this one and ActionUserId read as 0 when absent.
         */
        @Element(required = false)
        private int AssignorUserId;
        @Element(required = false)
        private String AssignorUserName;
        @Element(required = false)
        private int CompanyId;
        @Element(required = false)
        private String Description;
        @Element(required = false)
        private String DeviceCode;
        @Element(required = false)
        private String DeviceDescription;
        /**
         * Boxed Integer, like UserId: null when absent, so a missing device differs from id 0.
         */
        @Element(required = false)
        private Integer DeviceId;
        /**
         * False when the element is absent.
         */
        @Element(required = false)
        private boolean IsEnabled;
        @Element(required = false)
        private String Notes;
        @Element(required = false)
        private String SerialNumber;
        @Element(required = false)
        private Integer UserId;
        @Element(required = false)
        private String UserName;

        public long getUserEquipmentUsageHistoryId() {
            return UserEquipmentUsageHistoryId;
        }

        public long getUserUsageHistoryId() {
            return UserUsageHistoryId;
        }

        public long getUserEquipmentId() {
            return UserEquipmentId;
        }

        public long getActionDate() {
            return ActionDate;
        }

        public String getActionType() {
            return ActionType;
        }

        public int getActionUserId() {
            return ActionUserId;
        }

        public String getActionUserName() {
            return ActionUserName;
        }

        public long getAssignedDate() {
            return AssignedDate;
        }

        public int getAssignorUserId() {
            return AssignorUserId;
        }

        public String getAssignorUserName() {
            return AssignorUserName;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public String getDescription() {
            return Description;
        }

        public String getDeviceCode() {
            return DeviceCode;
        }

        public String getDeviceDescription() {
            return DeviceDescription;
        }

        public Integer getDeviceId() {
            return DeviceId;
        }

        public boolean isEnabled() {
            return IsEnabled;
        }

        public String getNotes() {
            return Notes;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public Integer getUserId() {
            return UserId;
        }

        public String getUserName() {
            return UserName;
        }

    }
}
