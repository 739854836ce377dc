/*
 * Extends the shared digital-object model with sync bookkeeping for this device: a local-change
 * flag, a delete flag, the last sync error, the last sync time, a retry count and a user id. The
 * constants give table and column names for queries. The constructors build an instance from raw
 * field values or copy another base object with the sync state reset. The Parcelable part writes
 * only the change flag and user id on top of the base class fields.
 */
package com.pelronix.database.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.dornevan.dal.QuatenusDigitalObject;

public class DigitalObject extends QuatenusDigitalObject {
    /**
     * Table and column names used by the DAO queries; they match the schema of MainRoomDatabase_Impl.
     */
    public static final String TABLE_NAME = "digital_objects";
    public static final String ID = "digitalObjectId";
    /**
     * Names the same column as ID; both constants refer to the object's primary id.
     */
    public static final String DIGITAL_OBJECT_ID = "digitalObjectId";
    public static final String FOREIGN_KEY_ID = "foreignKeyId";
    /**
     * This constant names the hasLocalChanges column, so read its value by the column, not by the
     * constant's name.
     */
    public static final String IS_SYNCHRONIZED = "hasLocalChanges";
    public static final String IS_TO_DELETE = "toDelete";
    public static final String LAST_SYNC_EPOCH = "lastSyncEpoch";
    public static final String NAME = "name";
    public static final String SCOPE = "scope";

    private boolean hasLocalChanges = false;
    private boolean toDelete = false;
    private String lastSyncError = null;
    private Long lastSyncEpoch = null;
    private int syncTries = 0;
    private Integer userId;

    public DigitalObject() {
    }

    public DigitalObject(long digitalObjectId, int companyId, String digitalObjectType, String mimeType, String name, String observations, int width, int height, int thumbWidth, int thumbHeight, long lastChangeEpoch, String scope, long foreignKeyId, boolean hasLocalChanges, int size, Integer userId) {
        super(digitalObjectId, companyId, digitalObjectType, mimeType, name, observations, width, height, thumbWidth, thumbHeight, lastChangeEpoch, scope, foreignKeyId, size);

        this.hasLocalChanges = hasLocalChanges;
        this.userId = userId;
        this.toDelete = false;
        this.lastSyncError = null;
        this.lastSyncEpoch = null;
        this.syncTries = 0;
    }

    public void setHasLocalChanges(boolean hasLocalChanges) {
        this.hasLocalChanges = hasLocalChanges;
    }

    public boolean hasLocalChanges() {
        return hasLocalChanges;
    }

    /**
     * Ids of zero or below count as local; for example -4 and 0 are local and 12 is not.
     * UserEquipmentAndDigitalObjects uses the same split (above zero versus the rest) to order its
     * list.
     */
    public boolean isLocal() {
        return getDigitalObjectId() <= 0;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public boolean isToDelete() {
        return toDelete;
    }

    public void setToDelete(boolean toDelete) {
        this.toDelete = toDelete;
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

    /**
     * Copies every base field and starts the sync state clean: no local changes, no user id, not
     * marked for deletion, no error, no sync time and zero tries.
     */
    public DigitalObject(QuatenusDigitalObject d) {
        this(d.getDigitalObjectId(), d.getCompanyId(), d.getDigitalObjectType(), d.getMimeType(), d.getName(), d.getObservations(), d.getWidth(), d.getHeight(), d.getThumbWidth(), d.getThumbHeight(), d.getLastChangeEpoch(), d.getScope(), d.getForeignKeyId(), false, d.getSize(), null);
        this.toDelete = false;
        this.lastSyncError = null;
        this.lastSyncEpoch = null;
        this.syncTries = 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (other == this)
            return true;
        if (!(other instanceof DigitalObject))
            return false;
        DigitalObject n = (DigitalObject) other;

        // Equality adds only the local-change flag to the base comparison. toDelete, userId, the
        // sync error, sync time and tries are ignored, so two objects that differ only in those
        // compare equal.
        boolean isEqual = super.equals(n);
        isEqual &= Objects.equal(hasLocalChanges(), n.hasLocalChanges());

        return isEqual;
    }

    /* Parcelable START */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, and the Parcel constructor below must read them back in
        // exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (hasLocalChanges ? 1 : 0));
        // A presence byte (1 or 0) comes before the optional userId so that null survives the
        // round trip. toDelete, lastSyncError, lastSyncEpoch and syncTries are not written, so a
        // recreated object has them at their field defaults.
        if (userId != null) {
            dest.writeByte((byte) (1));
            dest.writeInt(userId);
        } else
            dest.writeByte((byte) (0));
    }

    protected DigitalObject(Parcel in) {
        super(in);
        hasLocalChanges = in.readByte() != 0;

        // Reads userId only when the presence byte is 1, mirroring writeToParcel; otherwise userId
        // stays null.
        if (in.readByte() == (byte) 1)
            userId = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<DigitalObject> CREATOR = new Parcelable.Creator<DigitalObject>() {
        @Override
        public DigitalObject createFromParcel(Parcel in) {
            return new DigitalObject(in);
        }

        @Override
        public DigitalObject[] newArray(int size) {
            return new DigitalObject[size];
        }
    };
    /* Parcelable END */
}
