/*
 * Stand-in for OpenCV's contrib LBPH face recognizer (org.opencv.face.LBPHFaceRecognizer), which no
 * served OpenCV build has: Local Binary Patterns Histograms, done as OpenCV does them. Each 8-bit
 * single-channel image becomes a circular LBP image (radius, neighbors, bilinear sampling), split in
 * grid_x x grid_y cells whose normalised histograms are joined; predict returns the label of the
 * nearest training histogram by chi-square distance (HISTCMP_CHISQR_ALT) when that distance is below
 * the threshold, and -1 with Double.MAX_VALUE otherwise.
 */
package org.opencv.face;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

import java.util.ArrayList;
import java.util.List;

public class LBPHFaceRecognizer extends FaceRecognizer {

    private static final double EPSILON = 1.1920928955078125E-7; // FLT_EPSILON

    private final int radius;
    private final int neighbors;
    private final int gridX;
    private final int gridY;
    private final double threshold;

    private final List<float[]> histograms = new ArrayList<>();
    private final List<Integer> labels = new ArrayList<>();

    private LBPHFaceRecognizer(int radius, int neighbors, int gridX, int gridY, double threshold) {
        this.radius = radius;
        this.neighbors = neighbors;
        this.gridX = gridX;
        this.gridY = gridY;
        this.threshold = threshold;
    }

    /**
     * Takes all five parameters; OpenCV also offers create with defaults (radius 1, 8 neighbors,
     * an 8 x 8 grid, threshold DBL_MAX), which this stub does not have.
     */
    public static LBPHFaceRecognizer create(int radius, int neighbors, int grid_x, int grid_y, double threshold) {
        return new LBPHFaceRecognizer(radius, neighbors, grid_x, grid_y, threshold);
    }

    /**
     * Replaces the model with one made from these images.
     */
    @Override
    public void train(List<Mat> src, Mat labelsMat) {
        if (src.isEmpty()) {
            throw new IllegalArgumentException("Empty training data was given");
        }
        // Labels are not checked to be CV_32SC1 here, while OpenCV rejects labels of any other
        // type.
        if (labelsMat.total() != src.size()) {
            throw new IllegalArgumentException("The number of samples (" + src.size()
                    + ") must equal the number of labels (" + labelsMat.total() + ")");
        }
        List<float[]> newHistograms = new ArrayList<>();
        List<Integer> newLabels = new ArrayList<>();
        int[] label = new int[1];
        for (int i = 0; i < src.size(); i++) {
            newHistograms.add(spatialHistogram(src.get(i)));
            if (labelsMat.rows() == 1) {
                labelsMat.get(0, i, label);
            } else {
                labelsMat.get(i, 0, label);
            }
            newLabels.add(label[0]);
        }
        histograms.clear();
        labels.clear();
        histograms.addAll(newHistograms);
        labels.addAll(newLabels);
    }

    @Override
    public void predict(Mat src, int[] label, double[] confidence) {
        if (histograms.isEmpty()) {
            throw new IllegalStateException("This LBPH model is not trained yet");
        }
        float[] query = spatialHistogram(src);
        double minDist = Double.MAX_VALUE;
        int minClass = -1;
        for (int i = 0; i < histograms.size(); i++) {
            double dist = chiSquareAlt(histograms.get(i), query);
            if (dist < minDist && dist < threshold) {
                minDist = dist;
                minClass = labels.get(i);
            }
        }
        label[0] = minClass;
        confidence[0] = minDist;
    }

    private float[] spatialHistogram(Mat src) {
        // Only CV_8UC1 is accepted, where OpenCV's LBPH also takes single-channel images of depth
        // 8S, 16U, 16S, 32S, 32F and 64F.
        if (src.type() != CvType.CV_8UC1) {
            throw new IllegalArgumentException("LBPH needs 8-bit single-channel images, got " + CvType.typeToString(src.type()));
        }
        Mat continuous = src.isContinuous() ? src : src.clone();
        int rows = continuous.rows();
        int cols = continuous.cols();
        byte[] pixels = new byte[rows * cols];
        continuous.get(0, 0, pixels);

        int lbpRows = rows - 2 * radius;
        int lbpCols = cols - 2 * radius;
        if (lbpRows <= 0 || lbpCols <= 0) {
            throw new IllegalArgumentException("Image " + cols + "x" + rows + " is too small for radius " + radius);
        }
        int[] lbp = extendedLbp(pixels, rows, cols);

        int numPatterns = 1 << neighbors;
        int cellWidth = lbpCols / gridX;
        int cellHeight = lbpRows / gridY;
        float[] result = new float[gridX * gridY * numPatterns];
        if (cellWidth == 0 || cellHeight == 0) {
            return result;
        }
        float cellTotal = cellWidth * cellHeight;
        int offset = 0;
        for (int i = 0; i < gridY; i++) {
            for (int j = 0; j < gridX; j++) {
                for (int y = i * cellHeight; y < (i + 1) * cellHeight; y++) {
                    for (int x = j * cellWidth; x < (j + 1) * cellWidth; x++) {
                        int pattern = lbp[y * lbpCols + x];
                        if (pattern >= 0 && pattern < numPatterns) {
                            result[offset + pattern] += 1f;
                        }
                    }
                }
                for (int k = 0; k < numPatterns; k++) {
                    result[offset + k] /= cellTotal;
                }
                offset += numPatterns;
            }
        }
        return result;
    }

    /**
     * Circular LBP of the image; the result is (rows - 2 radius) x (cols - 2 radius).
     */
    private int[] extendedLbp(byte[] src, int rows, int cols) {
        int lbpRows = rows - 2 * radius;
        int lbpCols = cols - 2 * radius;
        int[] dst = new int[lbpRows * lbpCols];
        for (int n = 0; n < neighbors; n++) {
            // Offsets, weights and the sample t are doubles here, where OpenCV computes them as
            // float, so a bit decided by a near tie with the centre pixel can come out
            // differently.
            double x = radius * Math.cos(2.0 * Math.PI * n / neighbors);
            double y = -radius * Math.sin(2.0 * Math.PI * n / neighbors);
            int fx = (int) Math.floor(x);
            int fy = (int) Math.floor(y);
            int cx = (int) Math.ceil(x);
            int cy = (int) Math.ceil(y);
            double ty = y - fy;
            double tx = x - fx;
            double w1 = (1 - tx) * (1 - ty);
            double w2 = tx * (1 - ty);
            double w3 = (1 - tx) * ty;
            double w4 = tx * ty;
            for (int i = radius; i < rows - radius; i++) {
                for (int j = radius; j < cols - radius; j++) {
                    double t = w1 * (src[(i + fy) * cols + j + fx] & 0xff)
                            + w2 * (src[(i + fy) * cols + j + cx] & 0xff)
                            + w3 * (src[(i + cy) * cols + j + fx] & 0xff)
                            + w4 * (src[(i + cy) * cols + j + cx] & 0xff);
                    int center = src[i * cols + j] & 0xff;
                    if (t > center || Math.abs(t - center) < EPSILON) {
                        dst[(i - radius) * lbpCols + (j - radius)] += 1 << n;
                    }
                }
            }
        }
        return dst;
    }

    private static double chiSquareAlt(float[] h1, float[] h2) {
        double result = 0;
        for (int i = 0; i < h1.length; i++) {
            double a = h1[i] - h2[i];
            double b = h1[i] + h2[i];
            if (Math.abs(b) > 2.220446049250313E-16) {
                result += a * a / b;
            }
        }
        return 2 * result;
    }
}
