package com.dornevan.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Process-wide singleton. Creating it immediately registers a receiver for connectivity-change
 * broadcasts on the application context of the first caller's context.
 */
public class MonitoringNetworkForHttpClient {
    private static final String LOG_TAG = "MonitoringNetworkForHttp";
    private static final boolean DBG = false;

    private static volatile MonitoringNetworkForHttpClient instance = null;
    // broadcast receiver instance
    private ConnectionMonitor mConnectionReceiver = new ConnectionMonitor();
    // context used to register the receiver
    private Context mContext;

    private MonitoringNetworkForHttpClient(Context context) {
        mContext = context.getApplicationContext();
        // starting monitoring
        startMonitoringConnection();

        log("Created");
    }

    /**
     * Double-checked lazy creation. Only the context from the first call is kept and used for
     * registration; contexts passed on later calls are ignored.
     */
    public static MonitoringNetworkForHttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (MonitoringNetworkForHttpClient.class) {
                if (instance == null) {
                    instance = new MonitoringNetworkForHttpClient(context);
                }
            }
        }

        return instance;
    }

    // Starts monitoring connection changes
    private synchronized void startMonitoringConnection() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered from the constructor and stays registered until
        // stopMonitoringConnection runs.
        mContext.registerReceiver(mConnectionReceiver, filter);

        log("Monitoring");
    }

    // Stops monitoring connection changes
    private synchronized void stopMonitoringConnection() {
        mContext.unregisterReceiver(mConnectionReceiver);

        log("Unmonitoring");
    }

    // Connection monitor
    private class ConnectionMonitor extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ignore not system broadcast
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                return;
            // get info about connection
            boolean noConnection = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            // A missing no-connectivity extra defaults to false, so it reads as connected.
            // Broadcasts without network info, and network types other than mobile or Wi-Fi,
            // produce nothing in either branch.
            if (networkInfo != null)
                // ignore if connection is not mobile or wifi
                if (!noConnection) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        log("Connected");
                }
                else {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        log("Disconnected");
                }
        }
    }

    // log helper function
    private static void log(String msg) {
        if (!DBG)
            return;
    }

}
