/*
 * Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader), which the served OpenCV
 * builds here (org.openpnp:opencv, desktop) do not have: loads the native library that
 * org.openpnp:opencv carries for this machine (nu.pattern.OpenCV.loadLocally()).
 */
package org.opencv.android;

import android.util.Log;

public class OpenCVLoader {

    private static final String TAG = "OpenCVLoader";

    private static boolean loaded;

    /**
     * Loads OpenCV's native library once; true when it is loaded.
     */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                Log.e(TAG, "OpenCV native library not loaded", t);
            }
        }
        return loaded;
    }
}
