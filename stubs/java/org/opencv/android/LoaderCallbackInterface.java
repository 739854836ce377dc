/*
 * Stand-in for OpenCV's Android loader callback (org.opencv.android.LoaderCallbackInterface), which
 * the served OpenCV builds here (org.openpnp:opencv, desktop) do not have: told whether OpenCV's
 * native library could be loaded.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {

    /**
     * OpenCV's native library is loaded.
     */
    int SUCCESS = 0;

    void onManagerConnected(int status);
}
