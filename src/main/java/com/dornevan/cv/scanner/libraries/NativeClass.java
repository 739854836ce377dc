package com.dornevan.cv.scanner.libraries;

import android.graphics.Bitmap;

import androidx.arch.core.util.Function;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The OpenCV work of the scanner: document contour detection, perspective crop, rotation and the
 * enhance filters. Every Mat handed between the filters is RGBA (CV_8UC4), as Utils.bitmapToMat
 * gives it, so the filters can be chained in any order.
 */
public class NativeClass {

    /**
     * A contour must cover at least this share of the image to be taken as the document.
     */
    private static final double MIN_CONTOUR_AREA_RATIO = 0.1;

    static {
        OpenCVLoader.initDebug();
    }

    // ==========================================================================================
    // CONTOURS AND CROP
    // ==========================================================================================

    /**
     * The four corners of the largest quadrilateral found in the bitmap, or null when there is
     * none.
     */
    public MatOfPoint2f getContours(Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 50, 150);
        Imgproc.dilate(edges, edges, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3)));

        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
        Collections.sort(contours, new Comparator<MatOfPoint>() {
            @Override
            public int compare(MatOfPoint lhs, MatOfPoint rhs) {
                return Double.compare(Imgproc.contourArea(rhs), Imgproc.contourArea(lhs));
            }
        });

        double minArea = bitmap.getWidth() * bitmap.getHeight() * MIN_CONTOUR_AREA_RATIO;
        MatOfPoint2f result = null;
        for (MatOfPoint contour : contours) {
            if (Imgproc.contourArea(contour) < minArea) {
                break;
            }
            MatOfPoint2f contour2f = new MatOfPoint2f(contour.toArray());
            double perimeter = Imgproc.arcLength(contour2f, true);
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP(contour2f, approx, 0.02 * perimeter, true);
            if (approx.total() == 4) {
                result = approx;
                break;
            }
        }
        rgba.release();
        gray.release();
        edges.release();
        return result;
    }

    /**
     * Rotates the bitmap by rotation degrees, then maps the quadrilateral (top-left, top-right,
     * bottom-left, bottom-right, in the rotated image's pixels) to an upright rectangle.
     */
    public Bitmap cropBitmap(Bitmap bitmap, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, int rotation) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        Mat rotated = rotate(src, rotation);

        double topWidth = Math.hypot(x2 - x1, y2 - y1);
        double bottomWidth = Math.hypot(x4 - x3, y4 - y3);
        double leftHeight = Math.hypot(x3 - x1, y3 - y1);
        double rightHeight = Math.hypot(x4 - x2, y4 - y2);
        int width = (int) Math.max(1, Math.round(Math.max(topWidth, bottomWidth)));
        int height = (int) Math.max(1, Math.round(Math.max(leftHeight, rightHeight)));

        MatOfPoint2f srcPoints = new MatOfPoint2f(
                new Point(x1, y1), new Point(x2, y2), new Point(x3, y3), new Point(x4, y4));
        MatOfPoint2f dstPoints = new MatOfPoint2f(
                new Point(0, 0), new Point(width, 0), new Point(0, height), new Point(width, height));
        Mat transform = Imgproc.getPerspectiveTransform(srcPoints, dstPoints);
        Mat cropped = new Mat();
        Imgproc.warpPerspective(rotated, cropped, transform, new Size(width, height));

        Bitmap result = toBitmap(cropped);
        src.release();
        rotated.release();
        cropped.release();
        transform.release();
        return result;
    }

    // ==========================================================================================
    // ROTATION AND FILTERS
    // ==========================================================================================

    public Bitmap rotate90(Bitmap bitmap, int angle) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        Mat rotated = rotate(src, angle);
        Bitmap result = toBitmap(rotated);
        src.release();
        rotated.release();
        return result;
    }

    /**
     * Runs the filters in order, then rotates by rotation degrees.
     *
     * @param recycle whether the given bitmap is recycled once read
     */
    public Bitmap applyFilters(Bitmap bitmap, List<Function<Mat, Mat>> filters, int rotation, boolean recycle) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        if (recycle) {
            bitmap.recycle();
        }
        if (filters != null) {
            for (Function<Mat, Mat> filter : filters) {
                Mat filtered = filter.apply(mat);
                if (filtered != mat) {
                    mat.release();
                }
                mat = filtered;
            }
        }
        Mat rotated = rotate(mat, rotation);
        Bitmap result = toBitmap(rotated);
        mat.release();
        rotated.release();
        return result;
    }

    public Mat getGray(Mat src) {
        Mat gray = new Mat();
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGBA2GRAY);
        Mat dst = new Mat();
        Imgproc.cvtColor(gray, dst, Imgproc.COLOR_GRAY2RGBA);
        gray.release();
        return dst;
    }

    /**
     * Black and white by adaptive threshold, so uneven lighting does not black out parts of the
     * page.
     */
    public Mat getBW(Mat src) {
        Mat gray = new Mat();
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGBA2GRAY);
        Mat bw = new Mat();
        Imgproc.adaptiveThreshold(gray, bw, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 15, 15);
        Mat dst = new Mat();
        Imgproc.cvtColor(bw, dst, Imgproc.COLOR_GRAY2RGBA);
        gray.release();
        bw.release();
        return dst;
    }

    /**
     * Raises contrast and lowers brightness, which whitens the paper and deepens the ink.
     */
    public Mat getMagicColor(Mat src) {
        Mat dst = new Mat();
        src.convertTo(dst, -1, 1.9, -80);
        return dst;
    }

    public Bitmap getGrayBitmap(Bitmap bitmap) {
        Mat src = toMat(bitmap);
        Mat filtered = getGray(src);
        src.release();
        return applyToBitmap(filtered);
    }

    public Bitmap getBWBitmap(Bitmap bitmap) {
        Mat src = toMat(bitmap);
        Mat filtered = getBW(src);
        src.release();
        return applyToBitmap(filtered);
    }

    public Bitmap getMagicColorBitmap(Bitmap bitmap) {
        Mat src = toMat(bitmap);
        Mat filtered = getMagicColor(src);
        src.release();
        return applyToBitmap(filtered);
    }

    // ==========================================================================================
    // PRIVATE METHODS
    // ==========================================================================================

    private Mat toMat(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }

    private Bitmap applyToBitmap(Mat filtered) {
        Bitmap result = toBitmap(filtered);
        filtered.release();
        return result;
    }

    private Bitmap toBitmap(Mat mat) {
        Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

    /**
     * A new Mat rotated clockwise by angle degrees, a multiple of 90 (negative turns
     * counter-clockwise).
     */
    private Mat rotate(Mat src, int angle) {
        int normalized = ((angle % 360) + 360) % 360;
        Mat dst = new Mat();
        switch (normalized) {
            case 90:
                Core.rotate(src, dst, Core.ROTATE_90_CLOCKWISE);
                break;
            case 180:
                Core.rotate(src, dst, Core.ROTATE_180);
                break;
            case 270:
                Core.rotate(src, dst, Core.ROTATE_90_COUNTERCLOCKWISE);
                break;
            default:
                src.copyTo(dst);
                break;
        }
        return dst;
    }
}
