package com.dornevan.cv.scanner.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap file helpers of the scanner.
 */
public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Decodes the file with the largest power of two sample size that keeps both sides at least
     * the requested size.
     */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (options.outHeight > reqHeight || options.outWidth > reqWidth)) {
            final int halfHeight = options.outHeight / 2;
            final int halfWidth = options.outWidth / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The rotation in degrees (0, 90, 180 or 270) written in the EXIF orientation of the file.
     */
    public static int getExifRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            Log.e(TAG, "getExifRotation: " + e.getMessage());
        }
        return rotation;
    }

    /**
     * Rotates the bitmap and scales it to fit inside width x height, keeping its aspect ratio. The
     * given bitmap is left as it is.
     */
    public static Bitmap scaledBitmap(Bitmap bitmap, int width, int height, int rotation) {
        boolean swap = rotation == 90 || rotation == 270;
        float srcWidth = swap ? bitmap.getHeight() : bitmap.getWidth();
        float srcHeight = swap ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(width / srcWidth, height / srcHeight);
        if (rotation % 360 == 0) {
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap to the path in the given format.
     *
     * @return true when the file was written
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            return bitmap.compress(format, quality, outputStream);
        } catch (IOException e) {
            Log.e(TAG, "save: " + e.getMessage());
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "save: " + e.getMessage());
                }
            }
        }
    }
}
