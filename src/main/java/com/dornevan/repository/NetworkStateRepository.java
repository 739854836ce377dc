/*
 * Keeps three LiveData values describing the device's connectivity, refreshed on a worker thread
 * whenever a connectivity broadcast arrives. Screens call register while they observe and
 * unregister when they stop. A counter makes only the first register add the broadcast receiver
 * (and run an immediate refresh) and only the last unregister remove it, so register and
 * unregister calls must be paired. Each refresh reads the network type, the validated capability
 * and a server ping, then posts all three values together, so observers get values from one
 * reading.
 */
package com.dornevan.repository;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.NetworkUtils;

/**
 * The device's network state for the screens that show it: the active network type
 * (1 = mobile, 2 = wifi, 0 = none), a connectivity mask (1 = network, 2 = internet, 4 = server)
 * and the last server ping time in milliseconds (-1 when the server did not answer). The state is
 * read again on every connectivity change while at least one observer is registered.
 */
public class NetworkStateRepository {

    private static NetworkStateRepository sInstance;

    private final MutableLiveData<Integer> mActiveNetworkType = new MutableLiveData<>();
    private final MutableLiveData<Integer> mConnectivityMask = new MutableLiveData<>();
    private final MutableLiveData<Long> mServerLastPing = new MutableLiveData<>();
    /**
     * Number of unmatched register calls; it is guarded by the synchronized register and
     * unregister and never taken below zero.
     */
    private int mRegistrations = 0;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public static synchronized NetworkStateRepository get() {
        if (sInstance == null) {
            sInstance = new NetworkStateRepository();
        }
        return sInstance;
    }

    public LiveData<Integer> getActiveNetworkTypeLive() {
        return mActiveNetworkType;
    }

    public LiveData<Integer> getConnectivityMaskLive() {
        return mConnectivityMask;
    }

    public LiveData<Long> getServerLastPingLive() {
        return mServerLastPing;
    }

    public synchronized void register() {
        // Post-increment: the receiver is added only on the 0 to 1 transition, and the immediate
        // refresh gives observers a value without waiting for a broadcast.
        if (mRegistrations++ == 0) {
            getContext().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            refresh();
        }
    }

    public synchronized void unregister() {
        // An extra unregister at zero is ignored, so the receiver is removed only on the 1 to 0
        // transition.
        if (mRegistrations > 0 && --mRegistrations == 0) {
            getContext().unregisterReceiver(mReceiver);
        }
    }

    private Context getContext() {
        return QuatenusBaseApplication.get().getApplicationContext();
    }

    /**
     * The server ping is a network call, so the state is read on a worker thread.
     */
    private void refresh() {
        final Context context = getContext();
        new Thread(() -> {
            int type = 0;
            if (NetworkUtils.isConnectedMobile(context)) {
                type = 1;
            } else if (NetworkUtils.isWifiConnected(context)) {
                type = 2;
            }
            // Example: on wifi with a validated network but a server that does not answer, the
            // posted values are type 2, mask 3 (1 | 2) and ping -1.
            int mask = 0;
            if (NetworkUtils.isOnline(context)) {
                mask |= 1;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm != null ? cm.getActiveNetwork() : null;
            NetworkCapabilities capabilities = network != null ? cm.getNetworkCapabilities(network) : null;
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                mask |= 2;
            }
            long ping = NetworkUtils.pingElapesedTime(context, ApplicationPreferences.getInstance(context).getUrl());
            if (ping >= 0) {
                mask |= 4;
            }
            mActiveNetworkType.postValue(type);
            mConnectivityMask.postValue(mask);
            mServerLastPing.postValue(ping);
        }, "NetworkStateRepository").start();
    }
}
