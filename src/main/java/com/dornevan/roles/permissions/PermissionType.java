package com.dornevan.roles.permissions;

/**
 * A feature checked against the roles. The code is the role code looked up, the default value is
 * the answer when no role decides.
 */
public interface PermissionType {

    String getCode();

    boolean getDefaultValue();
}
