/*
 * Mutable holder for one role service, filled in one field at a time, usually through the fluent
 * setters that the column enum calls. Each setter returns this so it can be chained or returned
 * straight from setColumn. Validity bounds are kept in milliseconds: the plain setters store their
 * argument as given, and the Seconds setters multiply it by 1000. Fields keep Java defaults (0,
 * '\0', false, null) until set, except visibility, which starts as true.
 */
package com.dornevan.roles.web.dal;

public class DeviceRoleService {
    private int mRoleServiceId;
    private String mCode;
    private String mDescription;
    private char mRoleServiceType;
    private boolean mIsEnabled;
    /**
     * Both validity bounds are boxed Longs, so an unset bound is null rather than 0.
     */
    private Long mValidFromDateEpochUTC;
    private Long mValidToDateEpochUTC;
    private char mRoleServiceContentType;
    private String mRoleServiceVersion;
    private String mUrl;
    /**
     * Starts as true, so a service reads as visible unless a false value is set explicitly.
     */
    private boolean mIsVisible = true;
    private boolean mIsLocalStorageOnly;
    private String mExtraArguments;

    public int getRoleServiceId() {
        return mRoleServiceId;
    }

    public DeviceRoleService setRoleServiceId(int roleServiceId) {
        mRoleServiceId = roleServiceId;
        return this;
    }

    public String getCode() {
        return mCode;
    }

    public DeviceRoleService setCode(String code) {
        mCode = code;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    public DeviceRoleService setDescription(String description) {
        mDescription = description;
        return this;
    }

    public char getRoleServiceType() {
        return mRoleServiceType;
    }

    public DeviceRoleService setRoleServiceType(char roleServiceType) {
        mRoleServiceType = roleServiceType;
        return this;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public DeviceRoleService setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        return this;
    }

    public Long getValidFromDateEpochUTC() {
        return mValidFromDateEpochUTC;
    }

    public DeviceRoleService setValidFromDateEpochUTC(Long validFromDateEpochUTC) {
        mValidFromDateEpochUTC = validFromDateEpochUTC;
        return this;
    }

    /**
     * Multiplies by 1000, so 90 seconds becomes 90000 ms; null is kept as null, and inputs above
     * Long.MAX_VALUE / 1000 overflow and wrap.
     */
    public DeviceRoleService setValidFromDateEpochUTCSeconds(Long validFromDateEpochUTC) {
        mValidFromDateEpochUTC = (validFromDateEpochUTC != null) ? validFromDateEpochUTC * 1000 : null;
        return this;
    }

    public Long getValidToDateEpochUTC() {
        return mValidToDateEpochUTC;
    }

    public DeviceRoleService setValidToDateEpochUTC(Long validToDateEpochUTC) {
        mValidToDateEpochUTC = validToDateEpochUTC;
        return this;
    }

    /**
     * Same scaling as the from-bound: the value in seconds times 1000, with null passed through.
     */
    public DeviceRoleService setValidToDateEpochUTCSeconds(Long validToDateEpochUTC) {
        mValidToDateEpochUTC = (validToDateEpochUTC != null) ? validToDateEpochUTC * 1000 : null;
        return this;
    }

    public char getRoleServiceContentType() {
        return mRoleServiceContentType;
    }

    public DeviceRoleService setRoleServiceContentType(char roleServiceContentType) {
        mRoleServiceContentType = roleServiceContentType;
        return this;
    }

    public String getRoleServiceVersion() {
        return mRoleServiceVersion;
    }

    public DeviceRoleService setRoleServiceVersion(String roleServiceVersion) {
        mRoleServiceVersion = roleServiceVersion;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public DeviceRoleService setUrl(String url) {
        mUrl = url;
        return this;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public DeviceRoleService setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
        return this;
    }

    public boolean isLocalStorageOnly() {
        return mIsLocalStorageOnly;
    }

    public DeviceRoleService setIsLocalStorageOnly(boolean isLocalStorageOnly) {
        mIsLocalStorageOnly = isLocalStorageOnly;
        return this;
    }

    public String getExtraArguments() {
        return mExtraArguments;
    }

    /**
     * Holds the string as given, with no parsing or splitting; the column enum fills it from key
     * "m".
     */
    public DeviceRoleService setExtraArguments(String extraArguments) {
        mExtraArguments = extraArguments;
        return this;
    }
}
