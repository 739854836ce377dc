/*
 * Holds one row of a user's equipment usage history. One constructor copies a web service history
 * record field by field and turns its action type code into an Action; a second constructor takes
 * the same twenty values directly. String constants give the table and column names used in
 * queries. Neither constructor sets the local id, so it stays 0 until setId is called. The
 * remaining members are plain getters and setters plus a display label for the equipment id.
 */
package com.pelronix.database.room.entity;

import androidx.core.util.ObjectsCompat;

import com.dornevan.web.retrofit.xml.dal.GetUsersEquipmentsUsageHistoryResult;

import java.util.Locale;

public class UserEquipmentHistory {
    /**
     * Table and column names used by the DAO queries; they match the schema and queries of MainRoomDatabase_Impl and UserEquipmentHistoryDao_Impl (the history is synced up to its last action date).
     */
    public static final String TABLE_NAME = "user_equipments_history";
    public static final String ID = "id";
    public static final String COMPANY_ID = "companyId";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_EQUIPMENT_ID = "userEquipmentId";
    public static final String USER_EQUIPMENT_USAGE_HISTORY_ID = "userEquipmentUsageHistoryId";
    public static final String DESCRIPTION = "description";
    public static final String SERIAL_NUMBER = "serialNumber";
    public static final String NOTES = "notes";
    public static final String ASSIGNOR_USERNAME = "assignorUserName";
    public static final String ACTION_DATE_EPOCH = "actionDate";
    /**
     * ACTION_DATE_EPOCH and LAST_SYNC_EPOCH both hold "actionDate", so either constant names the
     * same column in a query.
     */
    public static final String LAST_SYNC_EPOCH = "actionDate";

    /**
     * Maps the one-letter action codes carried by history records to constants. Lookups in
     * Action.by match the code string, not the enum name, so renaming a constant leaves lookups
     * intact but changing a code does not.
     */
    public enum Action {
        Insert("I"), Update("U"), Delete("D"), Removed("R");

        private final String code;

        Action(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Scans every constant and returns the first whose code equals actionCode.
         * ObjectsCompat.equals accepts null, so a null code returns null without throwing, as does
         * an unknown code such as "X". Example: "U" returns Update.
         */
        public static Action by(String actionCode) {
            for (Action action : Action.values())
                if (ObjectsCompat.equals(actionCode, action.getCode()))
                    return action;
            return null;
        }
    }

    /**
     * Local row id; neither constructor assigns it, so it reads 0 until setId is called.
     */
    private long id;
    /**
     * Dates are kept as the long values the record's getters return; nothing here converts them.
     */
    private long actionDate;
    private Action action;
    private int actionUserId;
    private String actionUserName;
    private long assignedDate;
    private int assignorUserId;
    private String assignorUserName;
    private int companyId;
    private String description;
    private String deviceCode;
    private String deviceDescription;
    /**
     * deviceId and userId are boxed Integer values, so unlike the int ids they can hold null.
     */
    private Integer deviceId;
    private boolean isEnabled;
    private String notes;
    private String serialNumber;
    private long userEquipmentId;
    private long userEquipmentUsageHistoryId;
    private Integer userId;
    private String userName;
    private long userUsageHistoryId;

    /**
     * Passes each getter of the web service record to the matching parameter of the full
     * constructor, in the same order. getActionType goes through Action.by, so an unrecognised
     * code leaves action null. The record must be non-null, since its getters are called directly.
     */
    public UserEquipmentHistory(GetUsersEquipmentsUsageHistoryResult.UsersEquipmentsUsageHistory usersEquipmentsUsageHistory) {
        this(
                usersEquipmentsUsageHistory.getActionDate(),
                Action.by(usersEquipmentsUsageHistory.getActionType()),
                usersEquipmentsUsageHistory.getActionUserId(),
                usersEquipmentsUsageHistory.getActionUserName(),
                usersEquipmentsUsageHistory.getAssignedDate(),
                usersEquipmentsUsageHistory.getAssignorUserId(),
                usersEquipmentsUsageHistory.getAssignorUserName(),
                usersEquipmentsUsageHistory.getCompanyId(),
                usersEquipmentsUsageHistory.getDescription(),
                usersEquipmentsUsageHistory.getDeviceCode(),
                usersEquipmentsUsageHistory.getDeviceDescription(),
                usersEquipmentsUsageHistory.getDeviceId(),
                usersEquipmentsUsageHistory.isEnabled(),
                usersEquipmentsUsageHistory.getNotes(),
                usersEquipmentsUsageHistory.getSerialNumber(),
                usersEquipmentsUsageHistory.getUserEquipmentId(),
                usersEquipmentsUsageHistory.getUserEquipmentUsageHistoryId(),
                usersEquipmentsUsageHistory.getUserId(),
                usersEquipmentsUsageHistory.getUserName(),
                usersEquipmentsUsageHistory.getUserUsageHistoryId()
        );
    }

    /**
     * Assigns each argument to the field of the same name. Several parameters share a type, such
     * as the long dates and ids, so two swapped arguments still compile but land in the wrong
     * fields.
     */
    public UserEquipmentHistory(long actionDate, Action action, int actionUserId, String actionUserName, long assignedDate, int assignorUserId, String assignorUserName, int companyId, String description, String deviceCode, String deviceDescription, Integer deviceId, boolean isEnabled, String notes, String serialNumber, long userEquipmentId, long userEquipmentUsageHistoryId, Integer userId, String userName, long userUsageHistoryId) {
        this.actionDate = actionDate;
        this.action = action;
        this.actionUserId = actionUserId;
        this.actionUserName = actionUserName;
        this.assignedDate = assignedDate;
        this.assignorUserId = assignorUserId;
        this.assignorUserName = assignorUserName;
        this.companyId = companyId;
        this.description = description;
        this.deviceCode = deviceCode;
        this.deviceDescription = deviceDescription;
        this.deviceId = deviceId;
        this.isEnabled = isEnabled;
        this.notes = notes;
        this.serialNumber = serialNumber;
        this.userEquipmentId = userEquipmentId;
        this.userEquipmentUsageHistoryId = userEquipmentUsageHistoryId;
        this.userId = userId;
        this.userName = userName;
        this.userUsageHistoryId = userUsageHistoryId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getActionDate() {
        return actionDate;
    }

    public void setActionDate(long actionDate) {
        this.actionDate = actionDate;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public int getActionUserId() {
        return actionUserId;
    }

    public void setActionUserId(int actionUserId) {
        this.actionUserId = actionUserId;
    }

    public String getActionUserName() {
        return actionUserName;
    }

    public void setActionUserName(String actionUserName) {
        this.actionUserName = actionUserName;
    }

    public long getAssignedDate() {
        return assignedDate;
    }

    public void setAssignedDate(long assignedDate) {
        this.assignedDate = assignedDate;
    }

    public int getAssignorUserId() {
        return assignorUserId;
    }

    public void setAssignorUserId(int assignorUserId) {
        this.assignorUserId = assignorUserId;
    }

    public String getAssignorUserName() {
        return assignorUserName;
    }

    public void setAssignorUserName(String assignorUserName) {
        this.assignorUserName = assignorUserName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getUserEquipmentId() {
        return userEquipmentId;
    }

    public void setUserEquipmentId(long userEquipmentId) {
        this.userEquipmentId = userEquipmentId;
    }

    public long getUserEquipmentUsageHistoryId() {
        return userEquipmentUsageHistoryId;
    }

    public void setUserEquipmentUsageHistoryId(long userEquipmentUsageHistoryId) {
        this.userEquipmentUsageHistoryId = userEquipmentUsageHistoryId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserUsageHistoryId() {
        return userUsageHistoryId;
    }

    public void setUserUsageHistoryId(long userUsageHistoryId) {
        this.userUsageHistoryId = userUsageHistoryId;
    }

    /**
     * Formats userEquipmentId after a hash sign using the device's default Locale, so 42 becomes
     * "#42". The digits follow that locale's number formatting.
     */
    public String getEquipmentIdToDisplay() {
        return String.format(Locale.getDefault(), "#%d", userEquipmentId);
    }
}
