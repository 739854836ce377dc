/*
 * Mutable holder for one role. Every setter returns this, which lets the column enum's setColumn
 * return a setter call directly. The validity bounds are held in milliseconds: the plain setters
 * store what they are given, and the Seconds setters scale their input by 1000. The role also
 * keeps a list of its DeviceRoleService entries.
 */
package com.dornevan.roles.web.dal;

import com.dornevan.roles.RoleActions;

import java.util.ArrayList;
import java.util.List;

public class DeviceRole {
    private int mRoleId;
    private String mCode;
    private String mDescription;
    private boolean mIsEnabled;
    /**
     * Null until a bound is set, either directly in milliseconds or through a Seconds setter.
     */
    private Long mValidFromDateEpochUTC;
    private Long mValidToDateEpochUTC;
    private char mRoleType;
    /**
     * Starts as an empty list, so the getter returns a usable list until setDeviceRoleServices
     * replaces it.
     */
    private List<DeviceRoleService> mDeviceRoleServices = new ArrayList<>();
    /**
     * Defaults to the type of RoleActions.INSERT until an Action column or setRoleAction overrides
     * it.
     */
    private char mRoleAction = RoleActions.INSERT.getType();

    public int getRoleId() {
        return mRoleId;
    }

    public DeviceRole setRoleId(int roleId) {
        mRoleId = roleId;
        return this;
    }

    public String getCode() {
        return mCode;
    }

    public DeviceRole setCode(String code) {
        mCode = code;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    public DeviceRole setDescription(String description) {
        mDescription = description;
        return this;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public DeviceRole setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        return this;
    }

    public Long getValidFromDateEpochUTC() {
        return mValidFromDateEpochUTC;
    }

    public DeviceRole setValidFromDateEpochUTC(Long validFromDateEpochUTC) {
        mValidFromDateEpochUTC = validFromDateEpochUTC;
        return this;
    }

    /**
     * Multiplies by 1000, so 90 seconds is stored as 90000; null stays null, and inputs above
     * Long.MAX_VALUE / 1000 wrap around on overflow.
     */
    public DeviceRole setValidFromDateEpochUTCSeconds(Long validFromDateEpochUTC) {
        mValidFromDateEpochUTC = (validFromDateEpochUTC != null) ? validFromDateEpochUTC * 1000 : null;
        return this;
    }

    public Long getValidToDateEpochUTC() {
        return mValidToDateEpochUTC;
    }

    public DeviceRole setValidToDateEpochUTC(Long validToDateEpochUTC) {
        mValidToDateEpochUTC = validToDateEpochUTC;
        return this;
    }

    public DeviceRole setValidToDateEpochUTCSeconds(Long validToDateEpochUTC) {
        mValidToDateEpochUTC = (validToDateEpochUTC != null) ? validToDateEpochUTC * 1000 : null;
        return this;
    }

    public char getRoleType() {
        return mRoleType;
    }

    public DeviceRole setRoleType(char roleType) {
        mRoleType = roleType;
        return this;
    }

    /**
     * Returns the held list itself, so items added by the caller become part of the role.
     */
    public List<DeviceRoleService> getDeviceRoleServices() {
        return mDeviceRoleServices;
    }

    /**
     * Keeps the given reference rather than a copy; passing null makes the getter return null.
     */
    public DeviceRole setDeviceRoleServices(List<DeviceRoleService> deviceRoleServices) {
        mDeviceRoleServices = deviceRoleServices;
        return this;
    }

    public char getRoleAction() {
        return mRoleAction;
    }

    public DeviceRole setRoleAction(char roleAction) {
        mRoleAction = roleAction;
        return this;
    }
}
