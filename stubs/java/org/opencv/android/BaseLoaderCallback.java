/*
 * Stand-in for OpenCV's Android base loader callback (org.opencv.android.BaseLoaderCallback), which
 * the served OpenCV builds here (org.openpnp:opencv, desktop) do not have: on anything but SUCCESS it
 * logs the failure and finishes the activity it was made for, if it was made for one.
 */
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    private static final String TAG = "OpenCVLoader/BaseLoaderCallback";

    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status == SUCCESS) {
            return;
        }
        Log.e(TAG, "OpenCV loading failed, status " + status);
        if (mAppContext instanceof Activity) {
            ((Activity) mAppContext).finish();
        }
    }
}
