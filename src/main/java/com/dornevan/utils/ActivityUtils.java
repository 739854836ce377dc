/*
 * Sets an activity's requested orientation from the screen size or the current rotation.
 * setOrientationForActivity lets large screens follow the sensor and pins smaller ones to their
 * current shape. lockOrientation freezes the present orientation, and unlockOrientation hands the
 * choice back to the system.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import com.dornevan.managers.interfaces.IScreenManager;
import com.dornevan.servicefactory.ServiceFactory;

public class ActivityUtils {

    /**
     * Only the shorter screen side is compared with minSizeLandscape. Example: with
     * minSizeLandscape 720, a 1280x800 screen gets sensor rotation because 800 > 720, while a
     * 480x800 screen is fixed to portrait. A square screen at or below the limit matches no branch
     * and keeps its current requested orientation.
     */
    public static void setOrientationForActivity(Activity activity, int minSizeLandscape)
    {
        IScreenManager screen_manager = ServiceFactory.getInstance().getService(IScreenManager.class, activity);

        Point screenDim = screen_manager.getScreenDimension();
        int w = Math.min(screenDim.x, screenDim.y);

        if(w > minSizeLandscape)
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        else if(screenDim.x < screenDim.y)
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if(screenDim.x > screenDim.y)
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static void lockOrientation(Activity activity) {
        // From API 18 the platform's SCREEN_ORIENTATION_LOCKED does the job; older versions derive
        // a fixed value from rotation and display size below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            Point size = new Point();
            display.getSize(size);

            // pick the fixed orientation matching the current rotation and display shape
            int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // For ROTATION_90 or ROTATION_270. Example: at ROTATION_90 a display taller than wide
            // yields REVERSE_PORTRAIT, and a wider one keeps LANDSCAPE. At ROTATION_270 the same
            // shapes give PORTRAIT and REVERSE_LANDSCAPE.
            if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
                if (size.x <= size.y) {
                    if (rotation == Surface.ROTATION_90) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                } else if (rotation != Surface.ROTATION_90) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            } else if (size.x <= size.y) {
                if (rotation == Surface.ROTATION_0) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
            } else if (rotation != Surface.ROTATION_0) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }

            activity.setRequestedOrientation(orientation);
        }
    }

    public static void unlockOrientation(Activity activity) {
        // UNSPECIFIED lets the system pick again, undoing either lock path.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
