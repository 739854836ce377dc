/*
 * Converts between a stored int preference and WorkManager's NetworkType, with 1 to 4 mapping to
 * CONNECTED, UNMETERED, NOT_ROAMING and METERED.
 */
package com.dornevan.eventsqueuer.utils;

import androidx.work.NetworkType;

import com.dornevan.eventsqueuer.preferences.EQPreferences;

public class EQWorkerUtils {

    /**
     * Any stored value outside 1 to 4 falls back to CONNECTED.
     */
    public static NetworkType getNetworkType() {
        int activeNetwork = EQPreferences.get().getSyncNetworkType();
        switch(activeNetwork) {
            case 1:
                return NetworkType.CONNECTED;
            case 2:
                return NetworkType.UNMETERED;
            case 3:
                return NetworkType.NOT_ROAMING;
            case 4:
                return NetworkType.METERED;
            default:
                return NetworkType.CONNECTED;
        }
    }

    /**
     * The inverse of the mapping above, so 3 becomes NOT_ROAMING and back to 3; any other enum
     * value maps to 1. The two switches must change together.
     */
    public static int getNetworkType(NetworkType networkType) {
        switch(networkType) {
            case CONNECTED:
                return 1;
            case UNMETERED:
                return 2;
            case NOT_ROAMING:
                return 3;
            case METERED:
                return 4;
            default:
                return 1;
        }
    }
}
