/*
 * Holds a permission code and a default value fixed at construction and returns them unchanged as
 * a PermissionType.
 */
package com.dornevan.roles.permissions;

/**
 * A simple implementation for {@link PermissionType}
 */
public class SimplePermissionType implements PermissionType {

    private final String mCode;
    private final boolean mDefaultValue;

    public SimplePermissionType(String code, boolean defaultValue) {
        mCode = code;
        mDefaultValue = defaultValue;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public boolean getDefaultValue() {
        return mDefaultValue;
    }
}
