/*
 * Reads a whole input stream into memory and decodes it into a Bitmap. It can downsample so that
 * the largest side comes near a target size, and on high-density screens it scales small results
 * up to that size. The bytes go into two separate in-memory streams because the bounds-only decode
 * uses up the first and the real decode then reads the second. Any error, including running out of
 * memory, is swallowed and logged only when DBG is true, and whatever bitmap had been produced so
 * far, possibly null, is returned.
 */
package com.dornevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageConverter {
    private static final String TAG = "ImageConverter";
    /**
     * Compile-time switch; while false, log writes nothing.
     */
    private final static boolean DBG = false;

    private static void log(String msg) {
        if (DBG) android.util.Log.w(TAG, msg);
    }

    public Bitmap convertInputStreamToBitmap(Context context, InputStream inputStreamOriginal, boolean maintainSize, int scaleValue) {
        ByteArrayOutputStream bo = null;
        InputStream bais = null, bais2 = null;
        Bitmap image = null;
        try {
            bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies until read returns -1; the caller's stream is not closed here.
            while ((len = inputStreamOriginal.read(buffer)) > -1) {
                bo.write(buffer, 0, len);
            }
            bo.flush();
            bais = new ByteArrayInputStream(bo.toByteArray());
            bais2 = new ByteArrayInputStream(bo.toByteArray());
            BitmapFactory.Options infoOptions = new BitmapFactory.Options();
            int scaleGroup = 1;
            if (maintainSize) {
                infoOptions.inSampleSize = 1;
            } else {
                // A scaleValue of 0 means the default of 240 pixels, but only on the downsampling
                // path.
                if (scaleValue == 0) scaleValue = 240;
                // Fills outWidth and outHeight without allocating pixels.
                infoOptions.inJustDecodeBounds = true;
                image = BitmapFactory.decodeStream(bais, null, infoOptions);
                int largestDimension = Math.max(infoOptions.outHeight, infoOptions.outWidth);
                if (largestDimension > scaleValue) {
                    // Integer division picks the sample size, e.g. a 1000x600 image with
                    // scaleValue 240 gives 1000 / 240 = 4, so about 250x150 is decoded; images no
                    // larger than scaleValue keep a sample size of 1.
                    scaleGroup = largestDimension / scaleValue;
                }
                infoOptions.inSampleSize = scaleGroup;
            }
            // Reset so the second decode returns pixels rather than only bounds.
            infoOptions.inJustDecodeBounds = false;
            image = BitmapFactory.decodeStream(bais2, null, infoOptions);
            int largestFinalDimension = Math.max(image.getWidth(), image.getHeight());
            // Scales up only when the result is smaller than scaleValue and the display density
            // exceeds 1.0; e.g. 120x80 with scaleValue 240 gives scale 2.0 and becomes 240x160,
            // with +0.5f rounding to the nearest pixel.
            if (largestFinalDimension < scaleValue && context.getResources().getDisplayMetrics().density > 1.0) {
                float scale = (float) scaleValue / largestFinalDimension;
                image = Bitmap.createScaledBitmap(image, (int) ((image.getWidth() * scale) + 0.5f), (int) ((image.getHeight() * scale) + 0.5f), true);
            }
        } catch (OutOfMemoryError e) {
            log("OutOfMemoryError \n" + e.getMessage());
        } catch (Exception e) {
            log("OutOfMemoryError \n" + e.getMessage());
        } finally {
            if (bo != null)
                try {
                    bo.close();
                } catch (IOException e) {
                }
            if (bais != null)
                try {
                    bais.close();
                } catch (IOException e) {
                }
            if (bais2 != null)
                try {
                    bais2.close();
                } catch (IOException e) {
                }
        }
        return image;
    }
}
