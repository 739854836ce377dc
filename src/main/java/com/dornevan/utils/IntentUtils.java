/*
 * Builds and fires intents for opening files, capture into a URI the caller gives, dialing, map
 * navigation and street view, store pages, other apps' launchers, and broadcasts. Capture intents
 * get read and write access to the output URI through flags on newer releases and through grants
 * to each matching package on older ones. When no maps activity is found, the map methods show a
 * dialog offering the app's store page. From Android O on, the broadcast helper turns one implicit
 * intent into one explicit intent per receiver.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.R;

import java.util.List;

public class IntentUtils {
    /**
     * The MIME type comes from the URI's extension when MimeTypeMap knows it, else defaultType;
     * e.g. a URI ending in .pdf gives application/pdf. The viewer gets read access through the
     * grant flag.
     */
    public static Intent getOpenFileIntent(Uri uri, String defaultType) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = defaultType;
        if (mime.hasExtension(ext)) type = mime.getMimeTypeFromExtension(ext);
        i.setDataAndType(uri, type);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return i;
    }

    /**
     * Sets the action and EXTRA_OUTPUT on the given intent and returns that same instance, so the
     * caller can fill it in beforehand.
     */
    public static Intent getCaptureIntent(Context ctx, Intent i, Uri outputUri, String action) {
        i.setAction(action);
        i.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //We have allow all URIs with read and write access.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            //Explicitly grant read and write access to every activity that can handle the intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                i.setClipData(ClipData.newRawUri("", outputUri));
            }
            // The action must already be set, as above, because the matching packages are found by
            // resolving this intent with MATCH_DEFAULT_ONLY; each one is granted read and write
            // access to outputUri.
            List<ResolveInfo> resInfoList = ctx.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                ctx.grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        return i;
    }

    public static Intent getCaptureIntent(Context ctx, Uri outputUri, String action) {
        return getCaptureIntent(ctx, new Intent(), outputUri, action);
    }

    /**
     * True when an activity for class c resolves through the package manager.
     */
    public static boolean resolveAppActivity(Context ctx, Class<?> c) {
        Intent i = new Intent(ctx, c);
        ResolveInfo resolveInfo = ctx.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null;
    }

    /**
     * Unlike the IntentPerformer methods, an ActivityNotFoundException is not caught here.
     */
    public static void makeCall(Context ctx, String number) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        ctx.startActivity(callIntent);
    }


    /**
     * Pins the intent to the maps package with a street view URI at lat,lon. If that package is
     * missing, a cancelable dialog asks whether to open its store page, and the yes button starts
     * a VIEW intent on the store link.
     */
    public static void openStreetView(Activity context, double lat, double lon) {
        Uri mapUri = Uri.parse("google.streetview:cbll=" + lat + "," + lon);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            context.startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.dialog_style).setCancelable(true);
            b.setMessage(R.string.no_street_view_app_msg)
                    .setPositiveButton(R.string.generic_yes, (di, i) -> {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                        context.startActivity(marketIntent);
                    })
                    .setNegativeButton(R.string.generic_no, null).create().show();
        }
    }

    public static void openGoogleMaps(Activity context, double lat, double lon) {
        // Uses a navigation URI instead of street view; otherwise it follows the same fallback
        // dialog flow as openStreetView, with a different message.
        Uri mapUri = Uri.parse("google.navigation:q=" + lat + "," + lon);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            context.startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.dialog_style).setCancelable(true);
            b.setMessage(R.string.no_google_maps_app_msg)
                    .setPositiveButton(R.string.generic_yes, (di, i) -> {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                        context.startActivity(marketIntent);
                    })
                    .setNegativeButton(R.string.generic_no, null).create().show();

        }
    }

    // version with targeted broadcast intents
    public static void sendImplicitBroadcast(Context ctx, Intent i) {
        // Before O, one implicit broadcast is sent. From O on, each receiver returned by
        // queryBroadcastReceivers gets its own explicit copy, since implicit broadcasts no longer
        // reach most manifest receivers; if none match, nothing is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ctx.sendBroadcast(i);
        } else {
            PackageManager pm = ctx.getPackageManager();
            List<ResolveInfo> matches = pm.queryBroadcastReceivers(i, 0);

            for (ResolveInfo resolveInfo : matches) {
              // ActivityInfo uses the ComponentInfo base class and thus has direct access to applicationInfo attribute.
                ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                // The copy constructor keeps the action, data and extras; only the component
                // differs per receiver.
                Intent explicit = new Intent(i);
                explicit.setComponent(cn);
                ctx.sendBroadcast(explicit);
            }
        }
    }

    public static void openOnPlayStore(Context ctx, String pkg) {
        // NEW_TASK lets this start from a non-Activity context.
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(appStoreIntent);
    }

    public static void openOnPlayStoreForResult(Activity a, String pkg, int requestCode) {
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        // The result comes back to a's onActivityResult with requestCode.
        a.startActivityForResult(appStoreIntent, requestCode);
    }

    public static void openPackage(Context ctx, String pkgName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and then nothing happens.
        Intent packageIntent = ctx.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (packageIntent != null) packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (packageIntent != null) ctx.startActivity(packageIntent);
    }

    public static void openPackageForResult(Activity a, String pkgName, int requestCode) {
        Intent packageIntent = a.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (packageIntent != null) a.startActivityForResult(packageIntent, requestCode);
    }
}
