package com.dornevan.roles.utils;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

/**
 * Content provider helpers.
 */
public class ProviderUtils {

    /**
     * Whether a provider answers for the authority of the uri on this device.
     */
    public static boolean isProviderAvailable(Context context, Uri uri) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
        if (client == null) {
            return false;
        }
        client.release();
        return true;
    }
}
