/*
 * Holds one image tied to a parent table and id, as a Bitmap plus a cached byte form. getRawData
 * builds that byte form lazily as PNG from the Bitmap and keeps it, and setImage discards it so it
 * is rebuilt for the new Bitmap.
 */
package com.dornevan.dal;

import android.graphics.Bitmap;

import com.dornevan.utils.ImageUtils;

import java.io.ByteArrayOutputStream;

public class MobileImage {

    private String parentTable = null;
    private int parentId = 0;
    private int imageNumber = 0;
    private int id = 0;
    private Bitmap image = null;
    private byte[] rawData = null;
    private String fileName = null;

    public String getParentTable() {
        return parentTable;
    }

    public void setParentTable(String parentTable) {
        this.parentTable = parentTable;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Clears rawData so the next getRawData encodes this Bitmap instead of returning the bytes of
     * an earlier image.
     */
    public void setImage(Bitmap image, boolean saveRawData) {
        this.image = image;
        this.rawData = null;
    }

    public Bitmap getThumbnail(int imageSize) {
        if (image == null) {
            return null;
        }
        return ImageUtils.getThumbnail(image, imageSize);
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not reach this object; a null array
     * throws NullPointerException at clone.
     */
    public void setRawData(byte[] rawData) {
        this.rawData = rawData.clone();
    }

    /**
     * With nothing cached, compresses image to lossless PNG, where the quality value of 100 does
     * not change the output, and caches the bytes. Either image or rawData must be set first. The
     * cached array itself is returned, not a copy.
     */
    public byte[] getRawData() {
        if (rawData == null) {
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, blob);
            rawData = blob.toByteArray();
        }
        return rawData;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
