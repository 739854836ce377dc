package com.dornevan.contract;

import android.graphics.drawable.Drawable;

/**
 * Told when an image download ends.
 */
public interface IQmxImageDownloaded {

    /**
     * @param url the url the image came from
     * @param image the image, or null when it could not be downloaded
     * @param tokenObject the object given when the download was asked
     */
    void OnImageDownloaded(String url, Drawable image, Object tokenObject);
}
