/*
 * Removes the stored roles of one type and resets that type's last-sync time to null in the
 * application preferences.
 */
package com.dornevan.roles.utils;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.helper.RolesHelper;

public final class RolesUtils {
	
	/**
	 * Rows are removed before the sync time is cleared; only USER and DEVICE reset a timestamp,
	 * and the method returns false for every type.
	 */
	private static final boolean clearRules(Context ctx, RoleTypes updateArea) {
		RolesHelper.Roles.remove(ctx, updateArea);
		switch (updateArea) {
            case USER:
                {
                    ApplicationPreferences.getInstance(ctx).setUserRolesLastSyncEpochUTCMS(null);
                }
                break;
            case DEVICE:
                {
                    ApplicationPreferences.getInstance(ctx).setDeviceRolesLastSyncEpochUTCMS(null);
                }
                break;
        }
		return false;
	}

    public static boolean clearUserRules(Context ctx) {
		return RolesUtils.clearRules(ctx, RoleTypes.USER);
	}

    public static boolean clearDeviceRules(Context ctx) {
		return RolesUtils.clearRules(ctx, RoleTypes.DEVICE);
	}
}
