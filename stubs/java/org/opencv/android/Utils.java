/*
 * Stand-in for OpenCV's Android utilities (org.opencv.android.Utils), which the served OpenCV builds
 * here (org.openpnp:opencv, desktop) do not have: copies a Bitmap into an RGBA Mat (CV_8UC4) and a
 * Mat (gray CV_8UC1, RGB CV_8UC3 or RGBA CV_8UC4) into a Bitmap of the same size.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            data[4 * i] = (byte) (color >> 16);
            data[4 * i + 1] = (byte) (color >> 8);
            data[4 * i + 2] = (byte) color;
            data[4 * i + 3] = (byte) (color >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int width = mat.cols();
        int height = mat.rows();
        if (bmp.getWidth() != width || bmp.getHeight() != height) {
            throw new IllegalArgumentException("Mat " + width + "x" + height + " and Bitmap "
                    + bmp.getWidth() + "x" + bmp.getHeight() + " differ in size");
        }
        int type = mat.type();
        int channels;
        if (type == CvType.CV_8UC1) {
            channels = 1;
        } else if (type == CvType.CV_8UC3) {
            channels = 3;
        } else if (type == CvType.CV_8UC4) {
            channels = 4;
        } else {
            throw new IllegalArgumentException("Mat type " + CvType.typeToString(type) + " is not CV_8UC1, CV_8UC3 or CV_8UC4");
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r;
            int g;
            int b;
            int a = 0xff;
            if (channels == 1) {
                r = g = b = data[i] & 0xff;
            } else {
                r = data[channels * i] & 0xff;
                g = data[channels * i + 1] & 0xff;
                b = data[channels * i + 2] & 0xff;
                if (channels == 4) {
                    a = data[channels * i + 3] & 0xff;
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        if (bmp.isMutable()) {
            bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        } else {
            // The native call writes the pixels of an immutable bitmap too (a decoded one, say):
            // they go through a mutable copy's raw pixels.
            Bitmap copy = Bitmap.createBitmap(width, height, bmp.getConfig());
            copy.setPixels(pixels, 0, width, 0, 0, width, height);
            java.nio.ByteBuffer raw = java.nio.ByteBuffer.allocate(copy.getByteCount());
            copy.copyPixelsToBuffer(raw);
            raw.rewind();
            bmp.copyPixelsFromBuffer(raw);
            copy.recycle();
        }
    }
}
