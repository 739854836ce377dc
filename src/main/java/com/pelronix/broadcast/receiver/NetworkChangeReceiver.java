/*
 * On each connectivity broadcast, checks whether Wi-Fi or mobile data is both available and
 * connected. If so, and the stored company id is negative, it calls SyncUtils.TriggerRefresh with
 * the string com.pelronix.device.
 */
package com.pelronix.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null ConnectivityManager, or a null NetworkInfo for a network type, counts as no
        // connection, and the receiver then does nothing.
        if (connectivityManager != null) {
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (((mWifi != null && mWifi.isAvailable()) && mWifi.isConnected()) || (mMobile != null && mMobile.isAvailable() && mMobile.isConnected())) {
                if (CPAppPreferences.get().getCompanyId() < 0) {
                    SyncUtils.TriggerRefresh("com.pelronix.device");
                }
            }
        }
    }
}
