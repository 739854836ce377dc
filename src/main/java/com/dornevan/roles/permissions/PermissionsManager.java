/*
 * Decides whether a permission type is granted by reading role records through content URIs. User
 * roles are checked before device roles, and the type's own default value is used when no current
 * service decides. Overloads only pick the URIs and the warning flag, then delegate to the
 * five-argument checks. Those checks ask RolesHelper for the roles of the type's code and pass
 * each list to a private scan that takes the first date-valid service of the first valid role. The
 * fallback variants use caller-given URIs only when their provider can be reached, and otherwise
 * the device role URIs from DatabaseConstants. An optional toast reports a denied result.
 */
package com.dornevan.roles.permissions;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.dornevan.roles.R;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.DatabaseConstants;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.roles.database.helper.RolesHelper;
import com.dornevan.roles.utils.ProviderUtils;
import com.dornevan.utils.QObjects;
import com.bravaren.widget.QToast;

import java.util.List;

/**
 * Holds only static methods and no fields; every check queries RolesHelper again on each call, so
 * a result reflects the stored roles at the moment of the call.
 */
public class PermissionsManager {
    /**
     * Combined user-then-device check on the device role URIs, never showing a toast.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull PermissionType type) {
        return hasPermission(context, type, false);
    }

    /**
     * Combined check on caller-given URIs with no toast; the URIs are used as given, without the
     * availability check the fallback variants make.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull PermissionType type,
                                        @NonNull Uri rolesUri, @NonNull Uri servicesUri) {
        return hasPermission(context, type, false, rolesUri, servicesUri);
    }

    /**
     * The role and service URIs come from DatabaseConstants, built from the context.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull PermissionType type,
                                        boolean warnIfNoPermission) {
        return hasPermission(context, type, warnIfNoPermission,
                            DatabaseConstants.Uri.DEVICE_ROLES(context),
                            DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
    }

    /**
     * Device-roles-only check on the same URIs; user roles are never read, so no user role can
     * override this result.
     */
    public static boolean hasPermissionDevice(@NonNull Context context, @NonNull PermissionType type,
                                        boolean warnIfNoPermission) {
        return hasPermissionDevice(context, type, warnIfNoPermission,
                                                    DatabaseConstants.Uri.DEVICE_ROLES(context),
                                                    DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
    }

    /**
     * User-roles-only check; device roles are not read even when no user role decides, so the type
     * default applies in that case.
     */
    public static boolean hasPermissionUser(@NonNull Context context, @NonNull PermissionType type,
                                        boolean warnIfNoPermission) {
        return hasPermissionUser(context, type, warnIfNoPermission,
                DatabaseConstants.Uri.DEVICE_ROLES(context),
                DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
    }

    /**
     * Prefers the QMXL role URIs and uses the device URIs instead when that provider is not
     * available; never warns.
     */
    public static boolean hasPermissionWithDefaultFallBack(@NonNull Context context, @NonNull PermissionType type) {
        return hasPermissionWithFallBack(context, DatabaseConstants.Uri.QMXL_ROLES,
                        DatabaseConstants.Uri.QMXL_ROLE_SERVICES, type, false);
    }

    /**
     * Device-only counterpart of the QMXL-first check, with no toast.
     */
    public static boolean hasPermissionDeviceWithDefaultFallBack(@NonNull Context context, @NonNull PermissionType type) {
        return hasPermissionDeviceWithFallBack(context, DatabaseConstants.Uri.QMXL_ROLES,
                DatabaseConstants.Uri.QMXL_ROLE_SERVICES, type, false);
    }

    /**
     * User-only counterpart of the QMXL-first check, with no toast.
     */
    public static boolean hasPermissionUserWithDefaultFallBack(@NonNull Context context, @NonNull PermissionType type) {
        return hasPermissionUserWithFallBack(context, DatabaseConstants.Uri.QMXL_ROLES,
                DatabaseConstants.Uri.QMXL_ROLE_SERVICES, type, false);
    }

    public static boolean hasPermissionWithDefaultFallBack(@NonNull Context context, @NonNull PermissionType type,
                                                           boolean warnIfNoPermission) {
        return hasPermissionWithFallBack(context, DatabaseConstants.Uri.QMXL_ROLES,
                DatabaseConstants.Uri.QMXL_ROLE_SERVICES, type, warnIfNoPermission);
    }

    /**
     * Same as the five-argument fallback check with the warning turned off.
     */
    public static boolean hasPermissionWithFallBack(@NonNull Context context, @NonNull Uri rolesUri,
                                                    @NonNull Uri servicesUri, @NonNull PermissionType type) {
        return hasPermissionWithFallBack(context, rolesUri, servicesUri, type, false);
    }

    /**
     * The given URIs are used only when both share one authority and that provider is reachable;
     * otherwise the check runs on the device URIs. Example: roles and services under two different
     * authorities always go to the device URIs, even if both providers exist.
     */
    public static boolean hasPermissionWithFallBack(@NonNull Context context, @NonNull Uri rolesUri, @NonNull Uri servicesUri,
                                                    @NonNull PermissionType type, boolean warnIfNoPermise) {
        if (rolesUri.getAuthority().equals(servicesUri.getAuthority()) &&
                ProviderUtils.isProviderAvailable(context, rolesUri)) {
            return hasPermission(context, type, warnIfNoPermise, rolesUri, servicesUri);
        } else {
            return hasPermission(context, type, warnIfNoPermise);
        }
    }

    /**
     * Same gate as hasPermissionWithFallBack, with the authorities compared through
     * QObjects.equals, followed by a device-only check.
     */
    public static boolean hasPermissionDeviceWithFallBack(@NonNull Context context, @NonNull Uri rolesUri, @NonNull Uri servicesUri,
                                                    @NonNull PermissionType type, boolean warnIfNoPermise) {
        if (QObjects.equals(rolesUri.getAuthority(), (servicesUri.getAuthority())) &&
                ProviderUtils.isProviderAvailable(context, rolesUri)) {
            return hasPermissionDevice(context, type, warnIfNoPermise, rolesUri, servicesUri);
        } else {
            return hasPermissionDevice(context, type, warnIfNoPermise);
        }
    }

    /**
     * Same gate, followed by a user-only check.
     */
    public static boolean hasPermissionUserWithFallBack(@NonNull Context context, @NonNull Uri rolesUri, @NonNull Uri servicesUri,
                                                          @NonNull PermissionType type, boolean warnIfNoPermise) {
        if (QObjects.equals(rolesUri.getAuthority(), (servicesUri.getAuthority())) &&
                ProviderUtils.isProviderAvailable(context, rolesUri)) {
            return hasPermissionUser(context, type, warnIfNoPermise, rolesUri, servicesUri);
        } else {
            return hasPermissionUser(context, type, warnIfNoPermise);
        }
    }

    /**
     * The result starts at the type's default and changes only when a role list gives a non-null
     * answer. Example: with default true, no current user service and a disabled current device
     * service, the result is false, and with the warning flag set a toast is shown.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull PermissionType type,
                                        boolean warnIfNoPermise, @NonNull Uri rolesUri,
                                        @NonNull Uri servicesUri) {
        boolean hasPermission = type.getDefaultValue();

        // Look up the roles only if roles are loaded and the type has a code; otherwise keep the default
        if (RolesHelper.Roles.hasRoles(context, rolesUri) &&
                !TextUtils.isEmpty(type.getCode())) {
            Boolean hasPermissionUser = hasPermission(RolesHelper.Roles.get(context, type.getCode(),
                    null,
                    rolesUri,
                    servicesUri,
                    RoleTypes.USER));
            // Null means no valid user role had a date-valid service, so the device roles decide;
            // a false from user roles is final and hides any device grant.
            if (hasPermissionUser == null) {
                Boolean hasPermissionDevice = hasPermission(RolesHelper.Roles.get(context, type.getCode(),
                        null,
                        rolesUri,
                        servicesUri,
                        RoleTypes.DEVICE));
                if (hasPermissionDevice != null) {
                    hasPermission = hasPermissionDevice;
                }
            } else {
                hasPermission = hasPermissionUser;
            }
        }

        // The toast follows any false result, including one that comes only from the default.
        if (warnIfNoPermise && !hasPermission) {
            notifyToast(context);
        }

        return hasPermission;
    }

    /**
     * Like the combined check, but only DEVICE roles are read.
     */
    public static boolean hasPermissionDevice(@NonNull Context context,
                                        @NonNull PermissionType type,
                                        boolean warnIfNoPermise,
                                        @NonNull Uri rolesUri,
                                        @NonNull Uri servicesUri) {
        boolean hasPermission = type.getDefaultValue();

        // Look up the roles only if roles are loaded and the type has a code; otherwise keep the default
        if (RolesHelper.Roles.hasRoles(context, rolesUri) &&
                !TextUtils.isEmpty(type.getCode())) {
            Boolean hasPermissionDevice = hasPermission(RolesHelper.Roles.get(context, type.getCode(),
                    null,
                    rolesUri,
                    servicesUri,
                    RoleTypes.DEVICE));
            if (hasPermissionDevice != null) {
                hasPermission = hasPermissionDevice;
            }
        }
        if (warnIfNoPermise && !hasPermission) {
            notifyToast(context);
        }

        return hasPermission;
    }

    /**
     * Like the combined check, but only USER roles are read.
     */
    public static boolean hasPermissionUser(@NonNull Context context,
                                              @NonNull PermissionType type,
                                              boolean warnIfNoPermise,
                                              @NonNull Uri rolesUri,
                                              @NonNull Uri servicesUri) {
        boolean hasPermission = type.getDefaultValue();

        // Look up the roles only if roles are loaded and the type has a code; otherwise keep the default
        if (RolesHelper.Roles.hasRoles(context, rolesUri) &&
                !TextUtils.isEmpty(type.getCode())) {
            Boolean hasPermissionUser = hasPermission(RolesHelper.Roles.get(context, type.getCode(),
                    null,
                    rolesUri,
                    servicesUri,
                    RoleTypes.USER));
            if (hasPermissionUser != null) {
                hasPermission = hasPermissionUser;
            }
        }
        if (warnIfNoPermise && !hasPermission) {
            notifyToast(context);
        }

        return hasPermission;
    }

    /**
     * Shows a short toast with the no_profile_permission text.
     */
    private static void notifyToast(@NonNull Context context) {
        QToast.makeQText(context, context.getString(R.string.no_profile_permission), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same order as the combined check, but also returns the service that decided. The second
     * element stays null whenever the default is returned, and the first is never null because it
     * is boxed from a primitive.
     */
    public static Pair<Boolean, RoleService> hasPermission2(@NonNull Context context, @NonNull PermissionType type, @NonNull Uri rolesUri, @NonNull Uri servicesUri) {
        boolean hasPermission = type.getDefaultValue();
        RoleService matchingService = null;

        // Look up the roles only if roles are loaded and the type has a code; otherwise keep the default
        if (RolesHelper.Roles.hasRoles(context, rolesUri) &&
                !TextUtils.isEmpty(type.getCode())) {
            Pair<Boolean, RoleService> hasPermissionUser = hasPermission2(RolesHelper.Roles.get(context, type.getCode(), null, rolesUri, servicesUri, RoleTypes.USER));
            // A null first element means the user roles held no deciding service, so the device
            // roles are tried.
            if (hasPermissionUser.first == null) {
                Pair<Boolean, RoleService> hasPermissionDevice = hasPermission2(RolesHelper.Roles.get(context, type.getCode(), null, rolesUri, servicesUri, RoleTypes.DEVICE));
                if (hasPermissionDevice.first != null) {
                    hasPermission = hasPermissionDevice.first;
                    matchingService = hasPermissionDevice.second;
                }
            } else {
                hasPermission = hasPermissionUser.first;
                matchingService = hasPermissionUser.second;
            }
        }
        return new Pair<>(hasPermission, matchingService);
    }

    /**
     * Scans roles in list order, skipping invalid ones, and returns the enabled flag of the first
     * date-valid service of the first valid role that has one. Returns null when none qualifies,
     * including for an empty list. Example: invalid A, then valid B with an out-of-date service
     * followed by a current disabled one, gives false from B's second service.
     */
    private static Boolean hasPermission(@NonNull List<Role> profiles) {
        Boolean hasPermission = null;
        for (Role role : profiles) {
            if (role.isValid()) {
                for (RoleService service : role.getRoleServices()) {
                    if (service.isDateValid()) {
                        hasPermission = service.isEnabled();
                        // This only leaves the inner loop; the check below leaves the outer one.
                        break;
                    }
                }
                // A valid role without any date-valid service leaves the value null, so the scan
                // goes on to the next role.
                if (hasPermission != null) {
                    break;
                }
            }
        }
        return hasPermission;
    }

    /**
     * Same scan as hasPermission, also returning the service whose flag decided; both elements are
     * null when nothing qualifies.
     */
    private static Pair<Boolean, RoleService> hasPermission2(@NonNull List<Role> profiles) {
        Boolean hasPermission = null;
        RoleService matchingService = null;
        for (Role role : profiles) {
            if (role.isValid()) {
                for (RoleService service : role.getRoleServices()) {
                    if (service.isDateValid()) {
                        hasPermission = service.isEnabled();
                        matchingService = service;
                        break;
                    }
                }
                if (hasPermission != null) {
                    break;
                }
            }
        }
        return new Pair<>(hasPermission, matchingService);
    }

}
