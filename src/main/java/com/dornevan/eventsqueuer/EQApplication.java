package com.dornevan.eventsqueuer;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.eventsqueuer.service.EQRetryWorker;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.utils.EQTelephonyManagerUtils;
import com.dornevan.eventsqueuer.utils.EQWorkerUtils;

/**
 * Process-wide entry of the events queuer. It wraps the application context of the hosting app
 * (taken from QuatenusBaseApplication), observes the fixed satellites when the preference asks
 * for it, and reacts to preference changes.
 */
public class EQApplication extends ContextWrapper {

    private static volatile EQApplication mInstance;

    /**
     * Satellites used in the last fix reported by the GNSS callback. 0 while nothing is observed.
     */
    private volatile int mFixedSatellitesCount = 0;
    private Object mGnssStatusCallback = null;
    private EQTelephonyManagerUtils.CellTowerCompatListener mCellTowerCompatListener = null;

    /**
     * Needs no Context argument; it takes the application context from QuatenusBaseApplication.
     */
    public static EQApplication get() {
        if (mInstance == null) {
            synchronized (EQApplication.class) {
                if (mInstance == null) {
                    mInstance = new EQApplication(QuatenusBaseApplication.get().getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private EQApplication(Context base) {
        super(base);
    }

    public int getFixedSatellitesCount() {
        return mFixedSatellitesCount;
    }

    /**
     * Starts the satellites observer when the preference is on and the fine location permission is
     * granted, otherwise stops it.
     */
    public synchronized void checkLocationObserver() {
        boolean observe = EQPreferences.get().isObserveFixedSatellites()
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        if (observe && mGnssStatusCallback == null) {
            GnssStatus.Callback callback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    int fixed = 0;
                    for (int i = 0; i < status.getSatelliteCount(); i++) {
                        if (status.usedInFix(i)) {
                            fixed++;
                        }
                    }
                    mFixedSatellitesCount = fixed;
                }

                @Override
                public void onStopped() {
                    mFixedSatellitesCount = 0;
                }
            };
            try {
                if (locationManager.registerGnssStatusCallback(callback, new Handler(Looper.getMainLooper()))) {
                    mGnssStatusCallback = callback;
                    EQLogger.log("satellites observer started", EQApplication.class.getSimpleName());
                }
            } catch (SecurityException e) {
                EQLogger.log("satellites observer not started: " + e.getMessage(), EQApplication.class.getSimpleName());
            }
        } else if (!observe && mGnssStatusCallback != null) {
            locationManager.unregisterGnssStatusCallback((GnssStatus.Callback) mGnssStatusCallback);
            mGnssStatusCallback = null;
            mFixedSatellitesCount = 0;
            EQLogger.log("satellites observer stopped", EQApplication.class.getSimpleName());
        }
    }

    /**
     * Cell towers collector used below API 18, where getAllCellInfo is not available. It is created
     * and attached to the TelephonyManager on first use.
     */
    public synchronized EQTelephonyManagerUtils.CellTowerCompatListener getCellTowerCompatListener() {
        if (mCellTowerCompatListener == null) {
            mCellTowerCompatListener = new EQTelephonyManagerUtils.CellTowerCompatListener(this);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(mCellTowerCompatListener,
                        PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
            }
        }
        return mCellTowerCompatListener;
    }

    /**
     * Called by EQPreferences after the preferences were saved and reloaded. The satellites
     * observer follows its preference, and a started retry worker is started again when its delay
     * or network type changed.
     */
    public void onPreferencesChanged() {
        checkLocationObserver();
        if (EQRetryWorker.getLastSyncRetryDelay() != 0
                && (EQRetryWorker.getLastSyncRetryDelay() != EQPreferences.get().getSyncRetryDelay()
                || EQRetryWorker.getLastNetworkType() != EQWorkerUtils.getNetworkType())) {
            EQRetryWorker.start();
        }
    }
}
