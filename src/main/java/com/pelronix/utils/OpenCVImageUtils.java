/*
 * Finds face rectangles in an encoded image with OpenCV. Each public method decodes the bytes to a
 * bitmap, converts it to a grayscale matrix, runs two LBP cascade classifiers over it and returns
 * their hits joined in one array. The three methods differ only in detection parameters: a
 * mid-sized minimum face, a smaller minimum with finer scale steps, or the library defaults.
 * Classifiers load lazily through getDetector, which copies the cascade from a raw resource into
 * an app-private file and caches the loaded classifier per resource id in this instance. Every
 * step appends a timestamped entry to a status buffer that toString returns.
 */
package com.pelronix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dornevan.utils.LogUtils;
import com.pelronix.facerecognition.LBPCascades;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class OpenCVImageUtils {

	private final static boolean LOG = true;

	private static final String TAG = OpenCVImageUtils.class.getSimpleName();
   // Initialize OpenCV manager.
    static {
        if (!OpenCVLoader.initDebug()) {
            log(Log.DEBUG, "ERROR", "Unable to load OpenCV");
        } else {
            log(Log.DEBUG, "SUCCESS", "OpenCV loaded");
        }
    }

	private String lastLogMessage = "";
	/**
	 * Grows for the life of the instance: registerStatus only appends, prefixing each entry with
	 * an HTML line break, and nothing here clears it.
	 */
	private StringBuffer statusMessage = new StringBuffer();

	private static void log(int type, String tag, String msg) {
		LogUtils.log(type, tag, msg);
	}
	private static void printException(Exception e) {
			LogUtils.printException(e);
	}

	private void registerStatus(String msg){
		statusMessage.append("<br/>" + msg);
	}

	private final Context context;

	/**
	 * Holds the classifier last returned by getDetector. Loaded classifiers are kept per cascade
	 * id, and a load that yields an empty classifier is not kept, so the next call tries again.
	 */
	CascadeClassifier javaDetector = null;

	/**
	 * Maps a raw resource id to its loaded classifier. Only non-empty classifiers are stored, so
	 * once a cascade loads, it is not copied or parsed again for this instance.
	 */
	private final Map<Integer, CascadeClassifier> detectors = new HashMap<Integer, CascadeClassifier>();

	public OpenCVImageUtils(Context context) {
		registerStatus("Ctor Init.::." + System.currentTimeMillis());
		this.context = context;
		registerStatus("Ctor End.::." + System.currentTimeMillis());
	}


	/**
	 * Detects faces with a minimum side of 30 percent of the image height and scale factor 1.1.
	 * The result lists all hits of the first cascade, then all hits of the second; rectangles are
	 * not merged, so a face found by both appears twice.
	 */
	public Rect[] getFaces(byte[] encodedImage) {
		Rect[] faces, faces1, faces2;

		registerStatus("getFaces Init.::." + System.currentTimeMillis());

		Mat gray = new Mat();
		Mat rgb = new Mat();

		Bitmap bmp = null;
		bmp = BitmapFactory.decodeByteArray(encodedImage, 0,
				encodedImage.length);
		// The pixels are copied into the matrix, so the bitmap is recycled at once to free its
		// memory before detection; bmp must not be used after that.
		Utils.bitmapToMat(bmp, rgb);
		bmp.recycle();
		Imgproc.cvtColor(rgb, gray, Imgproc.COLOR_RGB2GRAY);

		int absoluteFaceSize = 0;

		int height = gray.rows();

		// Minimum face side in pixels. For example, 480 rows × 0.3 = 144, so hits smaller than
		// 144×144 are skipped. When the product rounds to 0 it stays 0, which OpenCV treats as no
		// lower bound.
		if (Math.round(height * OpenCVConstants.RELATIVE_FACE_SIZE) > 0) {
			absoluteFaceSize = Math.round(height
					* OpenCVConstants.RELATIVE_FACE_SIZE);
		}

		MatOfRect mf1 = new MatOfRect();
		MatOfRect mf2 = new MatOfRect();

		registerStatus("getFaces detecting .::. [ OpenCVConstants.SCALE_FACTOR_NORMAL, 1, 0,"
				+ absoluteFaceSize + " ]" + System.currentTimeMillis());
		registerStatus("getFaces grayMat .::. [ " + gray.toString() + "] "
				+ System.currentTimeMillis());

		// The arguments after the output are: the scale factor between search scales, at least 1
		// neighbouring hit to keep a detection, no flags, the minimum size above, and an empty
		// maximum size, meaning no upper limit.
		getDetector(LBPCascades.LBPCASCADE_V1).detectMultiScale(
				gray,
				mf1,
				OpenCVConstants.SCALE_FACTOR_NORMAL,
				1,
				0,
				new Size(absoluteFaceSize, absoluteFaceSize),
				new Size());
		getDetector(LBPCascades.LBPCASCADE_V2).detectMultiScale(
				gray,
				mf2,
				OpenCVConstants.SCALE_FACTOR_NORMAL,
				1,
				0,
				new Size(absoluteFaceSize, absoluteFaceSize),
				new Size());

		faces1 = mf1.toArray();
		faces2 = mf2.toArray();
		// Joins both result arrays. For example, 2 hits from the first cascade and 1 from the
		// second give a length-3 array with the second cascade's hit at index 2.
		faces = new Rect[faces1.length + faces2.length];
		System.arraycopy(faces1, 0, faces, 0, faces1.length);
		System.arraycopy(faces2, 0, faces, faces1.length, faces2.length);


		registerStatus("getFaces detected .::. [ "+ faces.length + "] " 	+ System.currentTimeMillis());

		// Matrices hold native memory outside the Java heap, so they are released explicitly once
		// the rectangles have been copied out into Java arrays.
		gray.release();
		rgb.release();
		mf1.release();
		mf2.release();

		registerStatus("getFaces end.::." + System.currentTimeMillis());

		return faces;
	}

	/**
	 * Follows the same flow as getFaces with looser settings: a minimum side of 20 percent of the
	 * height (480 rows give 96 px) and scale factor 1.05. The image is therefore searched at more,
	 * closer-spaced scales, which finds smaller faces but does more work per image.
	 */
	public Rect[] getFacesAgressive(byte[] encodedImage) {
		Rect[] faces, faces1, faces2;

		registerStatus("getFacesAgressive init.::."
				+ System.currentTimeMillis());

		Mat gray = new Mat();
		Mat rgb = new Mat();
		Bitmap bmp;
		bmp = BitmapFactory.decodeByteArray(encodedImage, 0,
				encodedImage.length);
		Utils.bitmapToMat(bmp, rgb);
		bmp.recycle();

		Imgproc.cvtColor(rgb, gray, Imgproc.COLOR_RGB2GRAY);

		int absoluteFaceSize = 0;

		int height = gray.rows();

		if (Math.round(height * OpenCVConstants.RELATIVE_FACE_SIZE_SMALL) > 0) {
			absoluteFaceSize = Math.round(height
					* OpenCVConstants.RELATIVE_FACE_SIZE_SMALL);
		}

		MatOfRect mf1 = new MatOfRect();
		MatOfRect mf2 = new MatOfRect();

		// These status entries reuse the getFaces label, so in the log they are told apart from
		// getFaces output only by the surrounding init and end entries.
		registerStatus("getFaces detecting .::. [ OpenCVConstants.SCALE_FACTOR_HARD, 1, 0,"
				+ absoluteFaceSize + " ]" + System.currentTimeMillis());
		registerStatus("getFaces grayMat .::. [ " + gray.toString() + "] "
				+ System.currentTimeMillis());

		getDetector(LBPCascades.LBPCASCADE_V1).detectMultiScale(
				gray,
				mf1,
				OpenCVConstants.SCALE_FACTOR_HARD,
				1,
				0,
				new Size(absoluteFaceSize, absoluteFaceSize),
				new Size());
		getDetector(LBPCascades.LBPCASCADE_V2).detectMultiScale(
				gray,
				mf2,
				OpenCVConstants.SCALE_FACTOR_HARD,
				1,
				0,
				new Size(absoluteFaceSize, absoluteFaceSize),
				new Size());

		faces1 = mf1.toArray();
		faces2 = mf2.toArray();
		faces = new Rect[faces1.length + faces2.length];
		System.arraycopy(faces1, 0, faces, 0, faces1.length);
		System.arraycopy(faces2, 0, faces, faces1.length, faces2.length);

		registerStatus("getFaces detected .::. [ "
				+ faces.length + "] " 
				+ System.currentTimeMillis());

		gray.release();
		rgb.release();
		mf1.release();
		mf2.release();

		registerStatus("getFacesAgressive end.::."
				+ System.currentTimeMillis());

		return faces;
	}

	/**
	 * Follows the same flow but calls the two-argument detectMultiScale, so the scale factor,
	 * neighbour count and size limits are the library defaults rather than the constants.
	 */
	public Rect[] getFacesDefault(byte[] encodedImage) {
		Rect[] faces, faces1, faces2;

		registerStatus("getFacesDefault init.::." + System.currentTimeMillis());

		Mat gray = new Mat();
		Mat rgb = new Mat();
		Bitmap bmp;
		bmp = BitmapFactory.decodeByteArray(encodedImage, 0,
				encodedImage.length);
		Utils.bitmapToMat(bmp, rgb);
		bmp.recycle();

		Imgproc.cvtColor(rgb, gray, Imgproc.COLOR_RGB2GRAY);

		MatOfRect mf1 = new MatOfRect();
		MatOfRect mf2 = new MatOfRect();

		registerStatus("getFacesDefault detecting .::. "
				+ System.currentTimeMillis());
		registerStatus("getFacesDefault grayMat .::. [ " + gray.toString()
				+ "] " + System.currentTimeMillis());

		getDetector(LBPCascades.LBPCASCADE_V1).detectMultiScale(gray, mf1);
		getDetector(LBPCascades.LBPCASCADE_V2).detectMultiScale(gray, mf2);

		faces1 = mf1.toArray();
		faces2 = mf2.toArray();
		faces = new Rect[faces1.length + faces2.length];
		System.arraycopy(faces1, 0, faces, 0, faces1.length);
		System.arraycopy(faces2, 0, faces, faces1.length, faces2.length);

		registerStatus("getFacesDefault detected .::. [ " + faces.length
				+ "] " + System.currentTimeMillis());

		gray.release();
		rgb.release();
		mf1.release();
		mf2.release();

		registerStatus("getFacesDefault end.::."
				+ System.currentTimeMillis());

		return faces;
	}

	/**
	 * Returns the classifier cached for the id, or loads it from the raw resource when none is cached. An
	 * IOException is logged and the current field value is returned.
	 */
	private CascadeClassifier getDetector(int lbpCascadeIdRes) {
		registerStatus("getDetector init.::." + System.currentTimeMillis());
		// The field is overwritten on every call, so after any detection method it refers to the
		// second cascade's classifier.
		javaDetector = detectors.get(lbpCascadeIdRes);
		if (null == javaDetector) {
			try {

				// Created before the resource copy, so if the copy throws, this unloaded
				// classifier stays in the field and is returned without being cached.
				javaDetector = new CascadeClassifier();
				javaDetector.load(getTempPathFromResource(lbpCascadeIdRes));

				if (javaDetector.empty()) {
					registerStatus("getDetector Failed to load cascade classifier.::."
							+ System.currentTimeMillis());
					log(Log.DEBUG, "OpenCVImageUtils",
							"Failed to load cascade classifier");
					// Not cached, so the caller receives null here and the next call for this id
					// copies and loads the file again.
					javaDetector = null;
				} else {
					registerStatus("getDetector cascade classifier loaded.::."
							+ System.currentTimeMillis());
					detectors.put(lbpCascadeIdRes, javaDetector);
					log(Log.DEBUG, "OpenCVImageUtils",
							"Loaded cascade classifier(s)");
				}
			} catch (IOException e) {
				registerStatus("getDetector error.::." + e.toString()
						+ System.currentTimeMillis());
				log(Log.ERROR, "OpenCVImageUtils",
						"Failed to load cascade. Exception thrown: " + e);
				printException(e);
			}
		}

		registerStatus("getDetector end.::." + System.currentTimeMillis());

		return javaDetector;
	}

	/**
	 * Copies the raw resource into a file in the app-private cascade folder, named by the resource
	 * entry name. It returns the absolute path because CascadeClassifier.load reads from a file
	 * path. The file is truncated and rewritten on every call, and any read or write error
	 * propagates as IOException.
	 */
	private String getTempPathFromResource(int lbpCascadeIdRes)
			throws IOException {
		InputStream is = null;
		File mCascadeFile = null;

		is = this.getContext().getResources().openRawResource(lbpCascadeIdRes);

		// create a folder with cascade
		File cascadeDir = this.getContext().getDir("cascade",
				Context.MODE_PRIVATE);

		mCascadeFile = new File(cascadeDir, this.getContext().getResources()
				.getResourceEntryName(lbpCascadeIdRes));
		FileOutputStream os = new FileOutputStream(mCascadeFile);

		// extract and write the cascade from resources to our temp folder
		byte[] buffer = new byte[4096];
		int bytesRead;
		// Copies in 4096-byte chunks until read returns -1 at end of stream; bytesRead bounds each
		// write, so the last partial chunk writes only its filled bytes.
		while ((bytesRead = is.read(buffer)) != -1) {
			os.write(buffer, 0, bytesRead);
		}
		is.close();
		os.close();

		return mCascadeFile.getAbsolutePath();
	}

	private Context getContext() {
		return this.context;
	}

	/**
	 * Returns the whole accumulated status log, with entries joined by HTML line breaks, rather
	 * than a description of the object.
	 */
	@Override
	public String toString() {
		return this.statusMessage.toString();
	}

}
