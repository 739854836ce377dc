/*
 * Wraps one Drawable for the image controls. The image is set at construction, through the
 * synchronized setter, or by the OnImageDownloaded callback, which ignores url and tokenObject.
 */
package com.bravaren.controls.image;

import android.graphics.drawable.Drawable;

import com.dornevan.contract.IQmxImageDownloaded;

public class ImageHolder implements IQmxImageDownloaded {
    private Drawable image;

    public ImageHolder(Drawable image) {
        this.image = image;
    }

    public synchronized Drawable getImage() {
        return image;
    }

    public synchronized void setImage(Drawable image) {
        this.image = image;
    }

    @Override
    public void OnImageDownloaded(String url, Drawable image,
                                  Object tokenObject) {
        this.image = image;
    }
}
