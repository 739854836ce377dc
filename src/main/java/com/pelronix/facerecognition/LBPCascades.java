package com.pelronix.facerecognition;

import com.pelronix.R;

/**
 * The LBP face cascades (OpenCV data files, in res/raw) the face detectors load.
 */
public final class LBPCascades {

    /**
     * OpenCV's LBP frontal face cascade.
     */
    public static final int LBPCASCADE_V1 = R.raw.lbpcascade_frontalface;

    /**
     * OpenCV's improved LBP frontal face cascade, used as a second opinion.
     */
    public static final int LBPCASCADE_V2 = R.raw.lbpcascade_frontalface_improved;

    /**
     * The cascade used when only one is loaded (face training).
     */
    public static final int DEFAULT_LBPCASCADE = LBPCASCADE_V1;

    private LBPCascades() {
    }
}
