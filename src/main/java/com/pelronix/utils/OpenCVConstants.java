/*
 * Defines float constants used by the face detection code: scale factors between search scales and
 * minimum face size as a fraction of image height.
 */
package com.pelronix.utils;

public class OpenCVConstants {

	public static final float SCALE_FACTOR_NORMAL = 1.1f;
	public static final float SCALE_FACTOR_HARD = 1.05f;
	public static final float RELATIVE_FACE_SIZE = 0.3f;
	public static final float RELATIVE_FACE_SIZE_SMALL = 0.2f;
	public static final float MAX_VALUE = 200f;
	public static final float PROBABILTY_THRESHOLD = 30f;

}
