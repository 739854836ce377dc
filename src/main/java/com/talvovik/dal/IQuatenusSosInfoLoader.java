package com.talvovik.dal;

import android.content.Context;
import android.location.LocationManager;

/**
 * Fills the SOS information (positions, attributes) just before the SOS event is sent.
 */
public interface IQuatenusSosInfoLoader {

    /**
     * Called on the SOS worker thread. locationManager is the one whose updates were requested
     * while the SOS prompt was shown.
     */
    void loader(Context context, QuatenusSosInfo quatenusSosInfo, LocationManager locationManager);
}
