/*
 * Carries one photo record awaiting background validation, with its user, creation epoch, photo
 * string, an optional state id and name, and a comment. The class has no setters, so the values
 * fixed at construction are what the getters return.
 */
package com.pelronix.database.contract;

public class PendingBackgroundValidationPhoto {

    private long                      rowId;
    private int                       userId;
    private long                      photoCreationEpoch;
    private String                    photo;
    private Integer                   stateId;
    private String                    stateName;
    private String                    comment;

    /**
     * Full constructor; the state id is boxed, so it may be null.
     */
    public PendingBackgroundValidationPhoto(long rowId, int aUserId, long aPhotoCreationEpoch, String aPhoto, Integer aStateId, String aStateName, String aComment) {
        this.rowId = rowId;
        userId = aUserId;
        photoCreationEpoch = aPhotoCreationEpoch;
        photo = aPhoto;
        stateId = aStateId;
        stateName = aStateName;
        comment = aComment;
    }

    /**
     * For an instance without a row id: it delegates with -1 as the row id and keeps every other
     * argument unchanged.
     */
    public PendingBackgroundValidationPhoto(int aUserId, long aPhotoCreationEpoch, String aPhoto, Integer aStateId, String aStateName, String aComment) {
        this(-1, aUserId,  aPhotoCreationEpoch, aPhoto, aStateId, aStateName, aComment);
    }

    public int getUserId() {
        return userId;
    }

    public long getPhotoCreationEpoch() {
        return photoCreationEpoch;
    }

    public String getPhoto() {
        return photo;
    }

    public long getRowId() {
        return rowId;
    }

    public Integer getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getComment() {
        return comment;
    }
}
