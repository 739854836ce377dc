/*
 * Holds one user equipment type row and builds it from three sources: the two server result shapes
 * (a set-call result and an entry of a list-call result) and a new entry created locally from a
 * description, notes and the current user. Every path ends in the full field constructor, so field
 * assignment happens in one place. A locally created type gets a negative id derived from the
 * creation time, action "I", the company from app preferences, and the current user as both
 * inserter and last updater. Server-built types keep whatever id, action and audit data the result
 * carries.
 */
package com.pelronix.database.room.entity;

import android.text.TextUtils;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentTypesResult;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentTypeResult;
import com.pelronix.dal.QuatenusCheckPointUser;

public class EquipmentType {
    /**
     * Table and column names used by the DAO queries; they match the schema of MainRoomDatabase_Impl.
     */
    public static final String TABLE_NAME = "user_equipment_types";
    /**
     * Primary key column; the local-creation constructors store a negative value here.
     */
    public static final String ID = "userEquipmentTypeId";
    public static final String COMPANY_ID = "companyId";
    public static final String DESCRIPTION = "description";
    /**
     * Column holding the single-letter action code; see Action for the stored values.
     */
    public static final String ACTION = "action";
    public static final String LAST_UPDATE_EPOCH = "lastUpdateEpoch";

    /**
     * Stored values of the action column (I, U, D as in SynchronizationAction).
     */
    public static final class Action {
        public static final String Delete = "D";

        /**
         * Private so the class only serves as a holder of constants.
         */
        private Action() {
        }
    }

    private long userEquipmentTypeId;
    private String description;
    private boolean isEnabled;
    private int companyId;
    private String notes;
    private String action;
    /**
     * The audit fields are boxed, so unlike the primitive id and company id they may hold null.
     */
    private Integer insertedUserId;
    private String insertedUserName;
    private Long insertedEpoch;
    private Integer lastUpdateUserId;
    private String lastUpdateUserName;
    private Long lastUpdateEpoch;

    public EquipmentType() {
    }

    public EquipmentType(SetUserEquipmentTypeResult equipmentType) {
        // Maps a set-call result field by field, with its inserted and last-updated dates going
        // into the epoch fields.
        this(
                equipmentType.getUserEquipmentTypeId(),
                equipmentType.getDescription(),
                equipmentType.isEnabled(),
                equipmentType.getCompanyId(),
                equipmentType.getNotes(),
                equipmentType.getAction(),
                equipmentType.getInsertedUserId(),
                equipmentType.getInsertedUserName(),
                equipmentType.getInsertedDate(),
                equipmentType.getLastUpdatedUserId(),
                equipmentType.getLastUpdatedUserName(),
                equipmentType.getLastUpdatedDate()
        );
    }

    /**
     * The casts convert the list result's user ids to int for the Integer parameters of the full
     * constructor; everything else maps as in the set-result constructor.
     */
    public EquipmentType(GetUserEquipmentTypesResult.EquipmentType equipmentType) {
        this(
                equipmentType.getUserEquipmentTypeId(),
                equipmentType.getDescription(),
                equipmentType.isEnabled(),
                equipmentType.getCompanyId(),
                equipmentType.getNotes(),
                equipmentType.getAction(),
                (int) equipmentType.getInsertedUserId(),
                equipmentType.getInsertedUserName(),
                equipmentType.getInsertedDate(),
                (int) equipmentType.getLastUpdatedUserId(),
                equipmentType.getLastUpdatedUserName(),
                equipmentType.getLastUpdatedDate()
        );
    }

    public EquipmentType(String description, String notes, QuatenusCheckPointUser user) {
        // Uses the current time in milliseconds as the seed for both the id and the audit times;
        // the next constructor shows how it is split.
        this(System.currentTimeMillis(), description, notes, user);
    }

    /**
     * The id argument is used twice: negated as the record id and unchanged as the inserted and
     * last-updated epochs, so id 1000 gives record id -1000 with both epochs 1000. The company
     * comes from AppPrefs rather than from the user. TextUtils.isEmpty turns both null and empty
     * notes into null. The entry starts enabled with action "I".
     */
    public EquipmentType(long id, String description, String notes, QuatenusCheckPointUser user) {
        this(
                -id,                            // UserEquipmentTypeId
                description,                    // Description
                true,                           // isEnabled
                AppPrefs.get().getCompanyId(),  // CompanyId
                TextUtils.isEmpty(notes)        // Notes
                        ? null
                        : notes,
                "I",                            // Action
                user.getId(),                   // InsertedUserId
                user.getName(),                 // InsertedUserName
                id,                             // InsertedDate
                user.getId(),                   // LastUpdatedUserId
                user.getName(),                 // LastUpdatedUserName
                id                              // LastUpdatedDate
        );
    }

    /**
     * Assigns every field as given, with no checks or defaults; all the other constructors except
     * the empty one delegate here.
     */
    public EquipmentType(long equipmentTypeId, String description, boolean isEnabled, int companyId, String notes, String action, Integer insertedUserId, String insertedUserName, Long insertedEpoch, Integer lastUpdateUserId, String lastUpdateUserName, Long lastUpdateEpoch) {
        this.userEquipmentTypeId = equipmentTypeId;
        this.description = description;
        this.isEnabled = isEnabled;
        this.companyId = companyId;
        this.notes = notes;
        this.action = action;
        this.insertedUserId = insertedUserId;
        this.insertedUserName = insertedUserName;
        this.insertedEpoch = insertedEpoch;
        this.lastUpdateUserId = lastUpdateUserId;
        this.lastUpdateUserName = lastUpdateUserName;
        this.lastUpdateEpoch = lastUpdateEpoch;
    }

    public long getUserEquipmentTypeId() {
        return userEquipmentTypeId;
    }

    public void setUserEquipmentTypeId(long userEquipmentTypeId) {
        this.userEquipmentTypeId = userEquipmentTypeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getInsertedUserId() {
        return insertedUserId;
    }

    public void setInsertedUserId(Integer insertedUserId) {
        this.insertedUserId = insertedUserId;
    }

    public String getInsertedUserName() {
        return insertedUserName;
    }

    public void setInsertedUserName(String insertedUserName) {
        this.insertedUserName = insertedUserName;
    }

    public Long getInsertedEpoch() {
        return insertedEpoch;
    }

    public void setInsertedEpoch(Long insertedEpoch) {
        this.insertedEpoch = insertedEpoch;
    }

    public Integer getLastUpdateUserId() {
        return lastUpdateUserId;
    }

    public void setLastUpdateUserId(Integer lastUpdateUserId) {
        this.lastUpdateUserId = lastUpdateUserId;
    }

    public String getLastUpdateUserName() {
        return lastUpdateUserName;
    }

    public void setLastUpdateUserName(String lastUpdateUserName) {
        this.lastUpdateUserName = lastUpdateUserName;
    }

    public Long getLastUpdateEpoch() {
        return lastUpdateEpoch;
    }

    public void setLastUpdateEpoch(Long lastUpdateEpoch) {
        this.lastUpdateEpoch = lastUpdateEpoch;
    }
}
