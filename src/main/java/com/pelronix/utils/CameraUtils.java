/*
 * Converts between an absolute focus value and a percentage clamped to 0 to 100, and back.
 * percentageToAbsolute is the unclamped inverse of the first conversion: 30 gives 100 percent and
 * 130 gives 0.
 */
package com.pelronix.utils;

public class CameraUtils {
    public static int absoluteToPercentage(int absFocus) {
        int relFocus = 100 - (absFocus - 30);

        if (relFocus < 0)
            relFocus = 0;
        else if (relFocus > 100)
            relFocus = 100;

        return relFocus;
    }

    public static int absoluteToPercentage2(int absFocus) {
        // Linear over 30 to 200 instead; e.g. 115 gives 100 * (1 - 85/170) = 50.
        int relFocus = (int) (100 * (1-(((float)absFocus - 30f) / 170f)));

        if (relFocus < 0)
            relFocus = 0;
        else if (relFocus > 100)
            relFocus = 100;

        return relFocus;
    }

    public static int percentageToAbsolute(int relFocus) {
        return 130 - relFocus;
    }
}
