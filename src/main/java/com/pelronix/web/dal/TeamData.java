/*
 * Describes one team: a company id required by the only constructor, optional descriptive fields,
 * and the ids of member users and devices. Every setter returns the same instance, so a caller can
 * build one in a single chained expression. Each object also starts with its own random
 * synchronization id.
 */
package com.pelronix.web.dal;

import java.util.UUID;

public class TeamData {
    /**
     * A fresh random UUID per instance, so each object starts with its own id until
     * setSynchronizationId replaces it.
     */
    private UUID mSynchronizationId = UUID.randomUUID();
    private Integer mTeamId = null;
    /**
     * A primitive int with no unset state, supplied by the constructor and changeable later
     * through setCompanyId.
     */
    private int mCompanyId;
    private String mCode;
    private String mName;
    /**
     * Logo images are held as Base64 text. Nothing here checks the encoding or relates the
     * thumbnail to the full logo.
     */
    private String mLogoBase64;
    private String mThumbnailLogoBase64;
    private Integer mContainerId;
    private Integer mResponsibleUserId;
    private String mNotes;
    /**
     * Arrays are kept by reference: setters store the caller's array and getters hand back that
     * same array, so later edits to it show through.
     */
    private int[] mUsersIds;
    private int[] mDevicesIds;
    private Integer mLastChangeUserId;

    /**
     * Sets companyId and leaves every optional field null, including both id arrays, so those
     * getters return null until their setters run.
     */
    public TeamData(int companyId) {
        mCompanyId = companyId;
        mCode = null;
        mName = null;
        mLogoBase64 = null;
        mThumbnailLogoBase64 = null;
        mContainerId = null;
        mResponsibleUserId = null;
        mNotes = null;
        mUsersIds = null;
        mDevicesIds = null;
        mLastChangeUserId = null;
    }

    public UUID getSynchronizationId() {
        return mSynchronizationId;
    }

    public TeamData setSynchronizationId(UUID synchronizationId) {
        mSynchronizationId = synchronizationId;
        return this;
    }

    public Integer getTeamId() {
        return mTeamId;
    }

    public TeamData setTeamId(Integer teamId) {
        mTeamId = teamId;
        return this;
    }

    public int getCompanyId() {
        return mCompanyId;
    }

    public TeamData setCompanyId(int companyId) {
        mCompanyId = companyId;
        return this;
    }

    public String getCode() {
        return mCode;
    }

    public TeamData setCode(String code) {
        mCode = code;
        return this;
    }

    public String getName() {
        return mName;
    }

    public TeamData setName(String name) {
        mName = name;
        return this;
    }

    public String getLogoBase64() {
        return mLogoBase64;
    }

    public TeamData setLogoBase64(String logoBase64) {
        mLogoBase64 = logoBase64;
        return this;
    }

    public String getThumbnailLogoBase64() {
        return mThumbnailLogoBase64;
    }

    public TeamData setThumbnailLogoBase64(String thumbnailLogoBase64) {
        mThumbnailLogoBase64 = thumbnailLogoBase64;
        return this;
    }

    public Integer getContainerId() {
        return mContainerId;
    }

    public TeamData setContainerId(Integer containerId) {
        mContainerId = containerId;
        return this;
    }

    public Integer getResponsibleUserId() {
        return mResponsibleUserId;
    }

    public TeamData setResponsibleUserId(Integer responsibleUserId) {
        mResponsibleUserId = responsibleUserId;
        return this;
    }

    public String getNotes() {
        return mNotes;
    }

    public TeamData setNotes(String notes) {
        mNotes = notes;
        return this;
    }

    public int[] getUsersIds() {
        return mUsersIds;
    }

    public TeamData setUsersIds(int[] usersIds) {
        mUsersIds = usersIds;
        return this;
    }

    public int[] getDevicesIds() {
        return mDevicesIds;
    }

    public TeamData setDevicesIds(int[] devicesIds) {
        mDevicesIds = devicesIds;
        return this;
    }

    public Integer getLastChangeUserId() {
        return mLastChangeUserId;
    }

    public TeamData setLastChangeUserId(Integer lastChangeUserId) {
        mLastChangeUserId = lastChangeUserId;
        return this;
    }
}
