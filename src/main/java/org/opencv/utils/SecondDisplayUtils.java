/*
 * Reports whether more than one display is attached, using DisplayManager from API 26 on; older
 * versions and any exception during the lookup give false.
 */
package org.opencv.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

public class SecondDisplayUtils {
    public static boolean isDoubleScreen(Context context) {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                Display[] displays = dm.getDisplays();
                // A lone built-in screen gives a length of 1, so any extra display makes this
                // true.
                if (displays.length > 1) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
