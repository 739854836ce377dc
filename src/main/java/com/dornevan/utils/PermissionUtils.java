/*
 * Grants read and write access to a content URI to each app whose activity can handle a given
 * intent, and revokes that access again.
 */
package com.dornevan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class PermissionUtils {

    public static void grantAccess(Context context, Uri path, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities accepting the default category; an empty list
        // grants nothing.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, path, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static void revokeAcess(Context context, Uri path) {
        // Revokes both flags for this URI from every package they were granted to.
        context.revokeUriPermission(path,Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
