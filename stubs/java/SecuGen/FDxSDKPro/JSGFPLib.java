/*
 * Stand-in for the SecuGen FDx SDK Pro library (SecuGen.FDxSDKPro.JSGFPLib), which no registry serves
 * and whose native matcher runs on Android only. It does not extract minutiae: a template is the
 * fingerprint image reduced to a 16 x 16 grid of mean gray levels (after a "SGS1" header), and two
 * templates match by the normalised correlation of their grids, as a score of 0..199. The image is an
 * encoded image (BMP, PNG, JPEG) or raw 8-bit gray pixels of the size given to InitEx. Methods return
 * 0 (no error) or an error code, as the SDK does.
 */
package SecuGen.FDxSDKPro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbManager;

public class JSGFPLib {

    private static final long ERROR_NONE = 0;
    private static final long ERROR_INVALID_PARAM = 3;
    private static final long ERROR_FEAT_NUMBER = 101;
    private static final long ERROR_INVALID_TEMPLATE_TYPE = 102;

    private static final int GRID = 16;
    private static final byte[] MAGIC = {'S', 'G', 'S', '1'};
    private static final int TEMPLATE_SIZE = MAGIC.length + GRID * GRID;
    private static final int MAX_TEMPLATE_SIZE = 400;
    private static final int MAX_SCORE = 199;

    /**
     * Score a match needs at security levels 1 (lowest) .. 9 (highest).
     */
    private static final int[] LEVEL_SCORES = {0, 30, 50, 60, 70, 80, 90, 100, 120, 140};

    private int imageWidth;
    private int imageHeight;

    public JSGFPLib(UsbManager usbManager) {
    }

    /**
     * Sets the size of raw images.
     */
    public long InitEx(int width, int height, int ppi) {
        if (width <= 0 || height <= 0 || ppi <= 0) {
            return ERROR_INVALID_PARAM;
        }
        imageWidth = width;
        imageHeight = height;
        return ERROR_NONE;
    }

    public long SetTemplateFormat(short format) {
        if (format != SGFDxTemplateFormat.TEMPLATE_FORMAT_ANSI378 && format != SGFDxTemplateFormat.TEMPLATE_FORMAT_SG400
                && format != SGFDxTemplateFormat.TEMPLATE_FORMAT_ISO19794) {
            return ERROR_INVALID_TEMPLATE_TYPE;
        }
        return ERROR_NONE;
    }

    public long GetMaxTemplateSize(int[] size) {
        size[0] = MAX_TEMPLATE_SIZE;
        return ERROR_NONE;
    }

    public long Close() {
        return ERROR_NONE;
    }

    public long CloseDevice() {
        return ERROR_NONE;
    }

    /**
     * Quality 0..100 from the contrast of the image: a blank image gives 0.
     */
    public long GetImageQuality(int width, int height, byte[] image, int[] quality) {
        int[] gray = grayPixels(image, width, height);
        if (gray == null) {
            quality[0] = 0;
            return ERROR_INVALID_PARAM;
        }
        quality[0] = (int) Math.min(100, Math.round(standardDeviation(gray) * 100 / 64));
        return ERROR_NONE;
    }

    /**
     * Writes the template of the image into template (GetMaxTemplateSize bytes).
     */
    public long CreateTemplate(SGFingerInfo fingerInfo, byte[] image, byte[] template) {
        if (template == null || template.length < TEMPLATE_SIZE) {
            return ERROR_INVALID_PARAM;
        }
        int[] gray = grayPixels(image, imageWidth, imageHeight);
        if (gray == null) {
            return ERROR_INVALID_PARAM;
        }
        int width = grayWidth;
        int height = gray.length / width;
        if (width < GRID || height < GRID || standardDeviation(gray) < 1) {
            return ERROR_FEAT_NUMBER;
        }
        System.arraycopy(MAGIC, 0, template, 0, MAGIC.length);
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                long sum = 0;
                int count = 0;
                for (int y = gy * height / GRID; y < (gy + 1) * height / GRID; y++) {
                    for (int x = gx * width / GRID; x < (gx + 1) * width / GRID; x++) {
                        sum += gray[y * width + x];
                        count++;
                    }
                }
                template[MAGIC.length + gy * GRID + gx] = (byte) (sum / count);
            }
        }
        return ERROR_NONE;
    }

    /**
     * @param securityLevel 1 (lowest) .. 9 (highest)
     */
    public long MatchTemplate(byte[] template1, byte[] template2, long securityLevel, boolean[] matched) {
        int score = score(template1, template2);
        if (score < 0) {
            matched[0] = false;
            return ERROR_INVALID_TEMPLATE_TYPE;
        }
        int level = (int) Math.max(1, Math.min(9, securityLevel));
        matched[0] = score >= LEVEL_SCORES[level];
        return ERROR_NONE;
    }

    public long GetMatchingScore(byte[] template1, byte[] template2, int[] score) {
        int value = score(template1, template2);
        score[0] = Math.max(0, value);
        return value < 0 ? ERROR_INVALID_TEMPLATE_TYPE : ERROR_NONE;
    }

    /**
     * Normalised correlation of the two grids as 0..199, or -1 when either is not a template.
     */
    private static int score(byte[] t1, byte[] t2) {
        if (!isTemplate(t1) || !isTemplate(t2)) {
            return -1;
        }
        int n = GRID * GRID;
        double mean1 = 0;
        double mean2 = 0;
        for (int i = 0; i < n; i++) {
            mean1 += t1[MAGIC.length + i] & 0xff;
            mean2 += t2[MAGIC.length + i] & 0xff;
        }
        mean1 /= n;
        mean2 /= n;
        double cov = 0;
        double var1 = 0;
        double var2 = 0;
        for (int i = 0; i < n; i++) {
            double a = (t1[MAGIC.length + i] & 0xff) - mean1;
            double b = (t2[MAGIC.length + i] & 0xff) - mean2;
            cov += a * b;
            var1 += a * a;
            var2 += b * b;
        }
        if (var1 == 0 || var2 == 0) {
            return 0;
        }
        double correlation = cov / Math.sqrt(var1 * var2);
        return (int) Math.round(Math.max(0, correlation) * MAX_SCORE);
    }

    private static boolean isTemplate(byte[] t) {
        if (t == null || t.length < TEMPLATE_SIZE) {
            return false;
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (t[i] != MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Width of the image grayPixels returned last.
     */
    private int grayWidth;

    /**
     * Gray levels of the image: decoded when it is an encoded image, else taken as raw pixels of
     * width x height; null when it is neither.
     */
    private int[] grayPixels(byte[] image, int width, int height) {
        if (image == null || image.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                pixels[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            }
            grayWidth = w;
            return pixels;
        }
        if (width <= 0 || height <= 0 || image.length < width * height) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = image[i] & 0xff;
        }
        grayWidth = width;
        return pixels;
    }

    private static double standardDeviation(int[] values) {
        double mean = 0;
        for (int v : values) {
            mean += v;
        }
        mean /= values.length;
        double variance = 0;
        for (int v : values) {
            variance += (v - mean) * (v - mean);
        }
        return Math.sqrt(variance / values.length);
    }
}
