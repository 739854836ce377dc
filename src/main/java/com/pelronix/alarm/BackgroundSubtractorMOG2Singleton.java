/*
 * Lazily creates one shared OpenCV MOG2 background subtractor with a history of 2, a variance
 * threshold of 16 and shadow detection off. clear drops it, so the next getInstance builds a fresh
 * model.
 */
package com.pelronix.alarm;

import org.opencv.video.BackgroundSubtractorMOG2;
import org.opencv.video.Video;

public class BackgroundSubtractorMOG2Singleton {

    private static BackgroundSubtractorMOG2 instance = null;

    private BackgroundSubtractorMOG2Singleton() {
    }

    public static BackgroundSubtractorMOG2 getInstance() {
        if (instance == null) {
            // Locks on the BackgroundSubtractorMOG2 class, the same lock clear uses.
            synchronized (BackgroundSubtractorMOG2.class) {
                if (instance == null) {
                    instance = Video.createBackgroundSubtractorMOG2();
                    instance.setHistory(2);
                    instance.setVarThreshold(16);
                    instance.setDetectShadows(false);
                }
            }
        }
        return instance;
    }

    public static void clear() {
        synchronized (BackgroundSubtractorMOG2.class) {
            instance = null;
            System.gc();
        }
    }
}
