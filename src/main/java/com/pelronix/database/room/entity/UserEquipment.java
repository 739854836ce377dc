/*
 * Models an equipment item together with its assigned user, audit data, links to groups and
 * digital objects, and the sync state of local edits. Rows from the server come through the result
 * constructor with Operation.None. Rows created on the device come through the user constructor
 * with a negative clock-based id and Operation.Update. Both paths reach the long constructors,
 * which only store values. areContentsTheSame compares the data and audit fields of two rows,
 * getAssignedUserToDisplay builds the assignment label, and the nested Operation enum maps a
 * stored numeric code back to a constant, falling back to None.
 */
package com.pelronix.database.room.entity;

import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentResult;
import com.pelronix.dal.QuatenusCheckPointUser;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserEquipment {
    /**
     * Table and column names used by the DAO queries; they match the schema and queries of MainRoomDatabase_Impl and UserEquipmentDao_Impl (the equipment code is its id, the sync epoch its last update).
     */
    public static final String TABLE_NAME = "user_equipments";
    public static final String USER_EQUIPMENT_ID = "userEquipmentId";
    public static final String CODE = "userEquipmentId";
    public static final String COMPANY_ID = "companyId";
    public static final String DESCRIPTION = "description";
    public static final String SERIAL_NUMBER = "serialNumber";
    public static final String NOTES = "notes";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_EQUIPMENT_GROUP_IDS = "userEquipmentGroupIds";
    public static final String DIGITAL_OBJECT_IDS = "digitalObjectIds";
    public static final String INSERT_DATE_EPOCH = "insertDateEpoch";
    public static final String LAST_UPDATE_USER_ID = "lastUpdateUserId";
    public static final String LAST_SYNC_EPOCH = "lastUpdateDateEpoch";
    public static final String OPERATION = "operation";
    /**
     * The stored text of Operation.Delete (its id, as Converters.operationToString writes it), for
     * use inside query constants.
     */
    public static final String OPERATION_DELETE = "3";

    /**
     * Primary key; the user constructor stores a negative value seeded from the clock, and the
     * id-less constructor leaves it at 0.
     */
    private long userEquipmentId;
    private String description;
    private String serialNumber;
    private String notes;
    private int companyId;
    private Integer userId;

    private boolean isEnabled;

    /**
     * Ids of linked digital objects; areContentsTheSame compares them in list order.
     */
    private List<Long> digitalObjectIds;
    private Integer insertUserId;
    private String insertUserName;
    private Long insertDateEpoch;
    /**
     * A primitive int, unlike the boxed insert user id, so it always holds a value and defaults to
     * 0.
     */
    private int lastUpdateUserId;
    private String lastUpdateUserName;
    private long lastUpdateDateEpoch;
    private Integer assignerUserId;
    private String assignerUserName;
    private Long assignedDateEpoch;
    /**
     * Pending operation for this row: None for rows built from a server result and Update for rows
     * created with the user constructor.
     */
    private Operation operation;
    private String lastSyncError;
    private Long lastSyncEpoch;
    private int syncTries;
    private String userName;

    /**
     * Filled by the server constructor from the result's getEquimentTypes list; compared in order
     * by areContentsTheSame.
     */
    private List<Long> userEquipmentGroupIds;
    private Integer deviceId;

    public UserEquipment() {
    }

    /**
     * Maps one server row and starts it with Operation.None, no sync error, no sync time and zero
     * tries.
     */
    public UserEquipment(GetUserEquipmentResult.UserEquipment userEquipment) {
        this(
                userEquipment.getUserEquipmentId(),
                userEquipment.getDescription(),
                userEquipment.getSerialNumber(),
                userEquipment.getNotes(),
                userEquipment.getCompanyId(),
                userEquipment.getUserId(),
                userEquipment.getDigitalObjectIds(),
                userEquipment.getInsertedUserId(),
                userEquipment.getInsertedUserName(),
                userEquipment.getInsertedDate(),
                userEquipment.getLastUpdatedUserId(),
                userEquipment.getLastUpdatedUserName(),
                userEquipment.getLastUpdatedDate(),
                userEquipment.getAssignorUserId(),
                userEquipment.getAssignorUserName(),
                userEquipment.getAssignedDate(),
                userEquipment.isEnabled(),
                Operation.None,
                null,
                null,
                0,
                userEquipment.getUserName(),
                userEquipment.getEquimentTypes(),
                userEquipment.getDeviceId()
        );
    }

    /**
     * Takes the same arguments as the constructor below plus an explicit id. That constructor
     * leaves the id at 0, so the id is assigned after delegating. The primitive int and long
     * arguments are boxed into its Integer and Long parameters.
     */
    public UserEquipment(long userEquipmentId, String description, String serialNumber, String notes, int companyId, Integer userId, List<Long> digitalObjectIds, int insertUserId, String insertUserName, long insertDateEpoch, int lastUpdateUserId, String lastUpdateUserName, long lastUpdateDateEpoch, Integer assignerUserId, String assignerUserName, Long assignedDateEpoch, boolean isEnabled, Operation operation, String lastSyncError, Long lastSyncEpoch, int syncTries, String username, List<Long> userEquipmentGroupIds, Integer deviceId) {
        this(
                description,
                serialNumber,
                notes,
                companyId,
                userId,
                digitalObjectIds,
                insertUserId, insertUserName, insertDateEpoch,
                lastUpdateUserId, lastUpdateUserName, lastUpdateDateEpoch,
                assignerUserId, assignerUserName, assignedDateEpoch,
                isEnabled,
                operation,
                lastSyncError,
                lastSyncEpoch,
                syncTries,
                username,
                userEquipmentGroupIds,
                deviceId
        );
        // This has to come after this(...), because Java requires the delegating call first; the
        // delegate never sets the id.
        this.userEquipmentId = userEquipmentId;
    }

    /**
     * Stores every argument as given and leaves userEquipmentId at 0. The two lists are kept by
     * reference, so later changes to the caller's lists show up here.
     */
    public UserEquipment(String description, String serialNumber, String notes, int companyId, Integer userId, List<Long> digitalObjectIds, Integer insertUserId, String insertUserName, Long insertDateEpoch, int lastUpdateUserId, String lastUpdateUserName, long lastUpdateDateEpoch, Integer assignerUserId, String assignerUserName, Long assignedDateEpoch, boolean isEnabled, Operation operation, String lastSyncError, Long lastSyncEpoch, int syncTries, String userName, List<Long> userEquipmentGroupIds, Integer deviceId) {
        this.description = description;
        this.serialNumber = serialNumber;
        this.notes = notes;
        this.companyId = companyId;
        this.userId = userId;
        this.isEnabled = isEnabled;
        this.digitalObjectIds = digitalObjectIds;
        this.insertUserId = insertUserId;
        this.insertUserName = insertUserName;
        this.insertDateEpoch = insertDateEpoch;
        this.lastUpdateUserId = lastUpdateUserId;
        this.lastUpdateUserName = lastUpdateUserName;
        this.lastUpdateDateEpoch = lastUpdateDateEpoch;
        this.assignerUserId = assignerUserId;
        this.assignerUserName = assignerUserName;
        this.assignedDateEpoch = assignedDateEpoch;
        this.operation = operation;
        this.lastSyncError = lastSyncError;
        this.lastSyncEpoch = lastSyncEpoch;
        this.syncTries = syncTries;
        this.userName = userName;
        this.userEquipmentGroupIds = userEquipmentGroupIds;
        this.deviceId = deviceId;
    }

    /**
     * Starts a new local equipment for the user's company. It has a negative clock-based id, the
     * user as both inserter and last updater, and is enabled but unassigned (no userId, userName,
     * assigner or device), marked Operation.Update. Fresh ArrayLists let ids be added later. Each
     * System.currentTimeMillis call reads the clock separately, so the id's magnitude and the two
     * epochs can differ slightly; a clock at 5000 gives id -5000.
     */
    public UserEquipment(QuatenusCheckPointUser user) {
        this(
                -System.currentTimeMillis(),            // userEquipmentId
                null,                 // description
                null,                 // serialNumber
                null,                 // notes
                user.getCompanyId(),  // companyId
                null,                 // userId
                new ArrayList<>(),    // digitalObjectIds
                // Inserting info
                user.getId(),
                user.getName(),
                System.currentTimeMillis(),
                // Last edited info
                user.getId(),
                user.getName(),
                System.currentTimeMillis(),
                // Assigning info
                null, null, null,
                // isEnabled
                true,
                // Operation
                Operation.Update,
                // LastSyncError
                null,
                // LastSyncEpoch
                null,
                0,
                // Username
                null,
                // userEquipmentGroupIds
                new ArrayList<>(),
                // deviceId
                null
        );
    }

    public long getUserEquipmentId() {
        return userEquipmentId;
    }

    public void setUserEquipmentId(long userEquipmentId) {
        this.userEquipmentId = userEquipmentId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public List<Long> getDigitalObjectIds() {
        return digitalObjectIds;
    }

    public void setDigitalObjectIds(List<Long> digitalObjectIds) {
        this.digitalObjectIds = digitalObjectIds;
    }

    public Integer getInsertUserId() {
        return insertUserId;
    }

    public void setInsertUserId(Integer insertUserId) {
        this.insertUserId = insertUserId;
    }

    public String getInsertUserName() {
        return insertUserName;
    }

    public void setInsertUserName(String insertUserName) {
        this.insertUserName = insertUserName;
    }

    public Long getInsertDateEpoch() {
        return insertDateEpoch;
    }

    public void setInsertDateEpoch(Long insertDateEpoch) {
        this.insertDateEpoch = insertDateEpoch;
    }

    public int getLastUpdateUserId() {
        return lastUpdateUserId;
    }

    public void setLastUpdateUserId(int lastUpdateUserId) {
        this.lastUpdateUserId = lastUpdateUserId;
    }

    public String getLastUpdateUserName() {
        return lastUpdateUserName;
    }

    public void setLastUpdateUserName(String lastUpdateUserName) {
        this.lastUpdateUserName = lastUpdateUserName;
    }

    public long getLastUpdateDateEpoch() {
        return lastUpdateDateEpoch;
    }

    public void setLastUpdateDateEpoch(long lastUpdateDateEpoch) {
        this.lastUpdateDateEpoch = lastUpdateDateEpoch;
    }

    public Integer getAssignerUserId() {
        return assignerUserId;
    }

    public void setAssignerUserId(Integer assignerUserId) {
        this.assignerUserId = assignerUserId;
    }

    public String getAssignerUserName() {
        return assignerUserName;
    }

    public void setAssignerUserName(String assignerUserName) {
        this.assignerUserName = assignerUserName;
    }

    public Long getAssignedDateEpoch() {
        return assignedDateEpoch;
    }

    public void setAssignedDateEpoch(Long assignedDateEpoch) {
        this.assignedDateEpoch = assignedDateEpoch;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public String getLastSyncError() {
        return lastSyncError;
    }

    public void setLastSyncError(String lastSyncError) {
        this.lastSyncError = lastSyncError;
    }

    public Long getLastSyncEpoch() {
        return lastSyncEpoch;
    }

    public void setLastSyncEpoch(Long lastSyncEpoch) {
        this.lastSyncEpoch = lastSyncEpoch;
    }

    public int getSyncTries() {
        return syncTries;
    }

    public void setSyncTries(int syncTries) {
        this.syncTries = syncTries;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<Long> getUserEquipmentGroupIds() {
        return userEquipmentGroupIds;
    }

    public void setUserEquipmentGroupIds(List<Long> userEquipmentGroupIds) {
        this.userEquipmentGroupIds = userEquipmentGroupIds;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns true only when every listed field matches. operation, isEnabled, lastSyncError,
     * lastSyncEpoch and syncTries are left out, so a change to only those still counts as the same
     * content. The two id lists are compared as comma-joined strings of their values, which makes
     * order matter: [1, 2] and [2, 1] give "1,2" and "2,1" and differ. Primitive fields are boxed
     * for ObjectsCompat.equals. other is dereferenced directly, so it must not be null.
     */
    public boolean areContentsTheSame(UserEquipment other) {
        return ObjectsCompat.equals(this.userEquipmentId, other.userEquipmentId)
                && ObjectsCompat.equals(this.description, other.description)
                && ObjectsCompat.equals(this.serialNumber, other.serialNumber)
                && ObjectsCompat.equals(this.notes, other.notes)
                && ObjectsCompat.equals(this.companyId, other.companyId)
                && ObjectsCompat.equals(this.userId, other.userId)
                && ObjectsCompat.equals(this.userName, other.userName)
                && ObjectsCompat.equals(ArrayUtils.join(",", ArrayUtils.toLongArray(this.userEquipmentGroupIds)),
                        ArrayUtils.join(",", ArrayUtils.toLongArray(other.userEquipmentGroupIds)))
                && ObjectsCompat.equals(ArrayUtils.join(",", ArrayUtils.toLongArray(this.digitalObjectIds)),
                        ArrayUtils.join(",", ArrayUtils.toLongArray(other.digitalObjectIds)))
                && ObjectsCompat.equals(this.insertUserId, other.insertUserId)
                && ObjectsCompat.equals(this.insertUserName, other.insertUserName)
                && ObjectsCompat.equals(this.insertDateEpoch, other.insertDateEpoch)
                && ObjectsCompat.equals(this.lastUpdateUserId, other.lastUpdateUserId)
                && ObjectsCompat.equals(this.lastUpdateUserName, other.lastUpdateUserName)
                && ObjectsCompat.equals(this.lastUpdateDateEpoch, other.lastUpdateDateEpoch)
                && ObjectsCompat.equals(this.assignerUserId, other.assignerUserId)
                && ObjectsCompat.equals(this.assignerUserName, other.assignerUserName)
                && ObjectsCompat.equals(this.assignedDateEpoch, other.assignedDateEpoch)
                && ObjectsCompat.equals(this.deviceId, other.deviceId);
    }

    public String getAssignedUserToDisplay(String notAssignedText, DateFormat df) {
        // TextUtils.isEmpty treats both null and "" as not assigned, whatever the other assignment
        // fields hold.
        if (TextUtils.isEmpty(userName)) {
            return notAssignedText;
        } else {
            // DateFormat.format(Object) reads the Long as epoch milliseconds and accepts only a
            // Date or a Number, so a non-empty userName needs a non-null assigned date here.
            String date = df.format(getAssignedDateEpoch());
            // Puts the name first, then one space, then the formatted date.
            return String.format(Locale.getDefault(), "%s %s", userName, date);
        }
    }

    /**
     * Sync operation codes whose ids are the stored values; OPERATION_DELETE must stay equal to
     * Delete's id written as text.
     */
    public enum Operation {
        None(1),
        Update(2),
        Delete(3);

        private final int id;

        Operation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Parses the stored text. Null or non-numeric text makes Integer.parseInt throw
         * NumberFormatException, which maps to None's id, so "3" gives Delete while "abc" or null
         * give None.
         */
        public static Operation by(String idString) {
            int id;
            try {
                id = Integer.parseInt(idString);
            } catch (NumberFormatException ex) {
                id = Operation.None.getId();
            }

            return by(id);
        }

        /**
         * Scans all constants in order. An id that matches none of them, such as 0 or 7, yields
         * None rather than null, so callers always get a constant.
         */
        public static Operation by(int id) {
            Operation operation = Operation.None;

            for (Operation op : Operation.values())
                if (op.getId() == id) {
                    operation = op;
                    break;
                }

            return operation;
        }
    }
}
