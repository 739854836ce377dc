/*
 * Stand-in for OpenCV's contrib face recognizer (org.opencv.face.FaceRecognizer), which no served
 * OpenCV build has: trains on labelled face images and predicts the label of a face.
 */
package org.opencv.face;

import org.opencv.core.Mat;

import java.util.List;

public abstract class FaceRecognizer {

    /**
     * @param src    the face images
     * @param labels one label (CV_32SC1) per image, in the same order
     */
    public abstract void train(List<Mat> src, Mat labels);

    /**
     * @param label      receives the predicted label in label[0], -1 when none is close enough
     * @param confidence receives the distance to the predicted label in confidence[0] (lower is
     *                   closer)
     */
    public abstract void predict(Mat src, int[] label, double[] confidence);
}
