/*
 * Collects face samples for one user from the front camera to train the recognizer. initActivity
 * must run first: it reads the user from the intent, builds the per-user path, creates the UI
 * Handler and then calls the loader callback itself, which loads the cascade and starts the
 * camera. Each preview frame goes through onCameraFrame, which rotates it, detects faces, saves a
 * sample when capture is on, draws overlays and mirrors the result. View updates go through
 * mHandler as string-tagged messages. photoButtonClick and onCameraFrame are both synchronized on
 * the activity, so toggling capture never interleaves with a frame.
 */
package com.pelronix.facerecognition;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.audio.MessageSpeaker;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.ui.MyCheckPointBaseActivity;
import com.bravaren.widget.QToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class TrainFaceRecognitionActivity extends MyCheckPointBaseActivity implements CvCameraViewListener2 {

	/**
	 * Samples per capture session; it is both the stop condition in onCameraFrame and the
	 * denominator of the "n/10" counter text.
	 */
	private static final int MAX_PHOTO_COUNTER =  10;
	private static final int PHOTO_STEP        =  10;
	public static final int JAVA_DETECTOR      =   0;
	public static final int NATIVE_DETECTOR    =   1;
	private static final String         TAG                 = "TrainFaceRecognitionAc";
	public static final long			MAX_IMG_TRAINED 	= 100;

	static {
		// Runs at class initialization, so native OpenCV is loaded before any Mat or classifier is
		// created; a failure is only logged.
		if (!OpenCVLoader.initDebug()) {
			LogUtils.log(Log.DEBUG, "ERROR", "Unable to load OpenCV");

		} else {
			LogUtils.log(Log.DEBUG, "SUCCESS", "OpenCV loaded");

		}
	}

	/**
	 * Channel order is RGBA because these colors are drawn on the RGBA frame.
	 */
	private static final Scalar FACE_RECT_COLOR_RED     = new Scalar(255, 0, 0, 255);
	private static final Scalar FACE_RECT_COLOR_BLUE    = new Scalar(0, 0, 255, 255);
	private static final Scalar FACE_RECT_COLOR_GREEN   = new Scalar(0, 255, 0, 255);

	private final boolean LOG = true;

	private Mat mRgba;
	private Mat mGray;

	/**
	 * Frames since the last saved sample; it gates sampling so samples are spaced apart.
	 */
	private int counter = 0;
	/**
	 * Samples saved in the current capture session.
	 */
	private int countImages = 0;

	/**
	 * Capture switch, flipped by the button and cleared in onCameraFrame after the last sample.
	 */
	private boolean takePhoto = false;	

	private CascadeClassifier   mJavaDetector;

	private int mDetectorType               = JAVA_DETECTOR;

	private QuatenusCheckPointUser user;

	private TextView photoCounterView;
	private Button photoButton;

	private Button backButton;

	private Button galleryButton;

	private ImageView lastPhotoView;

	private Bitmap lastBitmapPhoto;

	private BaseLoaderCallback  mLoaderCallback   = null; 

	/**
	 * Minimum face side in pixels for detection; 0 means not yet derived from a frame.
	 */
	private int                 mAbsoluteFaceSize = 0;

	PersonRecognizer fr;
	String mPath = "";
	Labels labelsFile;
	Handler mHandler;

	private JavaSurfaceView mOpenCvCameraView;

	private int mLikely =999; 

	private int mChooseCamera = 0;

	/**
	 * -1 means the display rotation has not been queried yet; onConfigurationChanged refreshes it.
	 */
	private int mCameraAngle = -1;

	private void log(int level, String tag, String message) {
		LogUtils.log(level, tag, message);		
	}

	private void printException(Exception ex) {
		LogUtils.printException(ex);		
	}
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
		
		countImages = 0;
		counter = 0;
		takePhoto = false;

		// Every later step dereferences user, so the intent must carry this extra.
		user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
		
		lastPhotoView = (ImageView) findViewById(R.id.trainfacerecognition_imageView_last_photo);
		photoCounterView = (TextView) findViewById(R.id.trainfacerecognition_textView_counter);
		photoButton = (Button) findViewById(R.id.trainfacerecognition_train_button);
		backButton = (Button) findViewById(R.id.trainfacerecognition_back_button);
		galleryButton = (Button) findViewById(R.id.trainfacerecognition_gallery_button); 
				
		photoCounterView.setText("0/10");
		
		Button backButton = (Button) findViewById(R.id.trainfacerecognition_back_button); 
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoButtonClick();

			}
		});

		TextView name = (TextView) findViewById(R.id.trainfacerecognition_textView_name);
		name.setText(user.getName());

		// The callback is invoked directly at the end of initActivity, not by a manager, because
		// OpenCV is already loaded statically.
		mLoaderCallback = new BaseLoaderCallback(this) {
			@Override
			public void onManagerConnected(int status) {
				switch (status) {
				case LoaderCallbackInterface.SUCCESS: {
					log(Log.DEBUG, TAG ,"OpenCV loaded successfully");
					
					// mPath is already assigned when this runs, because the callback is only
					// invoked after mPath is set.
					fr = new PersonRecognizer(mPath);
					
					try {
						// load cascade file from application resources
						mJavaDetector = new CascadeClassifier();
						// CascadeClassifier.load needs a filesystem path, so the raw resource is
						// first copied to a file.
						mJavaDetector.load(getTempPathFromResource(LBPCascades.DEFAULT_LBPCASCADE));

						// With a null detector, onCameraFrame finds no faces, so no samples are
						// ever taken.
						if (mJavaDetector.empty()) {
							log(Log.ERROR, TAG, "Failed to load cascade classifier");
							mJavaDetector = null;

						} else { 
							log(Log.DEBUG, TAG, "Loaded cascade classifier(s)");
						}

					} catch (IOException e) {
						log(Log.ERROR, TAG , "Failed to load cascade. Exception thrown: " + e);
						printException(e);
					}
					
					// The camera is enabled only after the detector setup has been attempted.
					mOpenCvCameraView.enableView();
					break;
				}
				default: {
					super.onManagerConnected(status);
					break;
				}
				}
			}
		};

		log(Log.DEBUG, TAG, "called onActivityCreated");

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mOpenCvCameraView = (JavaSurfaceView) findViewById(R.id.trainfacerecognition_java_surface_view);
		
		mOpenCvCameraView.setCameraIndex(JavaSurfaceView.findFrontFacingCamera());
		mOpenCvCameraView.setCvCameraViewListener(this);

		// Per-user folder under the image cache directory; the trailing slash lets later code
		// append file names.
		mPath = ServiceFactory.getInstance().getService(ImageManager.class, this).getCacheDirectory() + user.getDisplayUserId() + "/";

		labelsFile = new Labels(mPath);

		// While capture is on, any message refreshes the counter with countImages; UPDATE_IMAGE
		// uses arg1 instead, e.g. arg1 3 shows "3/10".
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.obj != null) {
					if(takePhoto || msg.obj.equals("UPDATE_IMAGE"))
						photoCounterView.setText(String.valueOf(msg.obj.equals("UPDATE_IMAGE") ? msg.arg1 : countImages) + "/" + MAX_PHOTO_COUNTER);
					if(msg.obj.equals("UPDATE_IMAGE")) {
						lastPhotoView.setImageBitmap(lastBitmapPhoto);
					}
					if(msg.obj.equals("UPDATE_BUTTON")) {
						// The pressed look mirrors takePhoto, and back and gallery are disabled
						// while capturing.
						photoButton.setPressed(takePhoto);
						backButton.setEnabled(!takePhoto);
						galleryButton.setEnabled(!takePhoto);

						if( photoButton.isPressed())
							photoButton.setText(R.string.trainfacerecognition_train_button_pressed);
						else
							photoButton.setText(R.string.trainfacerecognition_train_button);
					}
					
					if(msg.obj.equals("TRAIN_COMPLETED")) {
						QToast.makeQText(TrainFaceRecognitionActivity.this, R.string.trainfacerecognition_train_completed, Toast.LENGTH_LONG).show();
						if(MessageSpeaker.getInstance() != null && MessageSpeaker.getInstance().isReadyToTalk())
							MessageSpeaker.getInstance().speakOut(getResources().getString(R.string.trainfacerecognition_train_completed));
					}
				}
			}
		};

		// mkdirs also returns false when the folder already exists, so this log also appears on
		// later visits.
		if (!new File(mPath).mkdirs()) {
			log(Log.ERROR, "Error", "Error creating directory");
		}

		mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);

	}

	/**
	 * Copies a raw resource into the app-private "cascade" folder under its entry name, in
	 * 4096-byte chunks until read returns -1, overwriting any earlier copy, and returns its
	 * absolute path.
	 */
	private String getTempPathFromResource(int rawFile) throws IOException {	
		InputStream is = getResources().openRawResource(rawFile);
		File cascadeDir = getDir("cascade", Context.MODE_PRIVATE);	
		File cascadeFile = new File(cascadeDir, getResources().getResourceEntryName(rawFile));
		FileOutputStream os = new FileOutputStream(cascadeFile);

		// do the copy
		byte[] buffer = new byte[4096];
		int bytesRead;
		while ((bytesRead = is.read(buffer)) != -1) {
			os.write(buffer, 0, bytesRead);
		}
		// close streams
		is.close(); os.close();
		
		return cascadeFile.getAbsolutePath();
	}

	/**
	 * Each click resets both counts, so it either starts a fresh session of 10 or aborts the
	 * current one.
	 */
	protected synchronized void photoButtonClick() {
		counter = 0;
		countImages = 0;
		takePhoto ^= true;

		Message msg = new Message();
		msg.obj = "UPDATE_BUTTON";
		mHandler.sendMessage(msg);

	}

	@Override 
	public void onPause() {
		super.onPause();

		if (mOpenCvCameraView != null) {
			mOpenCvCameraView.disableView();
		}
	}

	@Override
	public void onResume() { 
		super.onResume(); 

		if (mOpenCvCameraView != null) {
			mOpenCvCameraView.enableView();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		mOpenCvCameraView.disableView();
	}

	/**
	 * Fresh Mats per camera start; the previous pair is released first to free native memory.
	 */
	public void onCameraViewStarted(int width, int height) {
		if (mGray != null)
			mGray.release();
		if (mRgba != null)
			mRgba.release();
		
		mGray = new Mat();
		mRgba = new Mat();
	}

	public void onCameraViewStopped() {
		mGray.release();
		mRgba.release();

		mGray = null;
		mRgba = null;
	}

	/**
	 * Releases the previous frame's Mats before taking the new ones, so only one pair is held at a
	 * time.
	 */
	public synchronized Mat onCameraFrame(CvCameraViewFrame inputFrame) {
		if ( mGray != null )
			mGray.release();
		if ( mRgba != null )
			mRgba.release();

		mRgba = inputFrame.rgba();
		mGray = inputFrame.gray();
		
		if ( mCameraAngle < 0 )
			mCameraAngle = mOpenCvCameraView.getCorrectCameraDisplayOrientation(this, true);

		// cx is half the rows and cy half the columns, so Point(cy, cx) is the (x, y) center; for
		// 640x480 it is (320, 240).
		int cx = mRgba.rows() / 2;
		int cy = mRgba.cols() / 2;

		Mat m = Imgproc.getRotationMatrix2D(new Point(cy, cx),mCameraAngle, 1.0);

		// Rotation is done in place at the same size, so with a 90-degree angle the corners fall
		// outside and are clipped.
		Imgproc.warpAffine(mRgba, mRgba, m, mRgba.size());
		Imgproc.warpAffine(mGray, mGray, m, mGray.size());
		m.release();
		
		if (mAbsoluteFaceSize == 0) {
			int height = mGray.rows();
			float ratio = 0.3f;
			// For a 480-row frame this gives round(144.0) = 144, so smaller faces are ignored.
			if (Math.round(height * ratio) > 0) {
				mAbsoluteFaceSize = Math.round(height * ratio);
			}
		}
		
		MatOfRect faces = new MatOfRect();

		if (mDetectorType == JAVA_DETECTOR) {
			if (mJavaDetector != null)
				mJavaDetector.detectMultiScale(mGray, faces, 1.1f, 2, 0, new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
		}
		else if (mDetectorType == NATIVE_DETECTOR) {
			
		}
		else {
			log(Log.ERROR, TAG ,"Detection method is not selected!");
		}

		Rect[] facesArray = faces.toArray();
		
		// A sample is taken only for exactly one face, with capture on and more than 10 frames
		// since the last one, so at most one sample every 11 frames.
		if(facesArray.length == 1 && takePhoto && counter > 10) {
			Mat image = new Mat();
			
			// The face region is cut from the rotated color frame before rectangles are drawn or
			// the frame is mirrored, so the sample has no overlays.
			image = mRgba.submat(facesArray[0]);
			
			lastBitmapPhoto = Bitmap.createBitmap(image.width(), image.height(), Bitmap.Config.ARGB_8888);
			
			Utils.matToBitmap(image, lastBitmapPhoto);
			
			// The face region is added to the recognizer with the user's display id as its label.
			fr.add(image, 100, String.valueOf(user.getDisplayUserId()));
			counter = 0;
			countImages++;
			
			Message msg = new Message();
			msg.obj = "UPDATE_IMAGE";
			msg.arg1 = countImages;
			mHandler.sendMessage(msg);
			
			image.release();
		}

		// Green marks a single face; blue warns that several were found.
		Scalar faceRectangleColor = FACE_RECT_COLOR_GREEN;
		
		if(facesArray.length > 1) {
			faceRectangleColor = FACE_RECT_COLOR_BLUE;
		}
		
		for (int i = 0; i < facesArray.length; i++){
			Imgproc.rectangle(mRgba, facesArray[i].tl(), facesArray[i].br(), faceRectangleColor , 1);
		}
		
		drawGuides(facesArray);
		
		// The mirror is applied only to the returned preview, after sampling and drawing.
		Core.flip(mRgba, mRgba, 1);
		
		// Counts every frame, even while capture is off; the button and each sample reset it.
		counter++;
		
		// After the 10th sample, capture stops, the button is restored and the completion toast
		// and speech are triggered.
		if(countImages >= MAX_PHOTO_COUNTER) {
			countImages = 0;
			takePhoto = false;

			Message msg2 = new Message();
			msg2.obj = "UPDATE_BUTTON";
			mHandler.sendMessage(msg2);
			
			Message msg = new Message();
			msg.obj = "TRAIN_COMPLETED";
			mHandler.sendMessage(msg);
		}
		
		faces.release();

		return mRgba;
	}

	private void updateFileToMediaStore(String path) {

		File f = new File(path);
		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.DATA, f.getPath());
		values.put(MediaStore.Images.Media.DATE_TAKEN, f.lastModified());
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		getContentResolver().notifyChange(
				Uri.parse("file://" + f.getPath()), null);
	}

	/**
	 * Centered guide box at 9/16 of the width and 13/16 of the height; for 640x480 that is 360x390
	 * starting at (140, 45). It is red when idle and blue while capturing.
	 */
	private void drawGuides(Rect[] facesArray) {
		int width = (mRgba.cols() * 9)/16;
		int height = (mRgba.rows() * 13)/16;
		
		Point t1 = new Point((mRgba.cols() / 2) - (width/2), (mRgba.rows() / 2) - (height/2));
		Point t2 = new Point(t1.x + width, t1.y + height);
		
		Scalar faceRectangleColor = FACE_RECT_COLOR_RED;
		
		if(takePhoto)
			faceRectangleColor = FACE_RECT_COLOR_BLUE;
		
		Imgproc.rectangle(mRgba, t1, t2, faceRectangleColor, 1);
		
		drawTarget(faceRectangleColor);
	}

	/**
	 * Crosshair with 15-pixel arms at the frame center, in the guide's color.
	 */
	private void drawTarget(Scalar faceRectangleColor) {
		int size = 15;
		
		Point t1 = new Point((mRgba.cols() / 2), (mRgba.rows() / 2) - size);
		Point t2 = new Point((mRgba.cols() / 2), (mRgba.rows() / 2) + size);
		
		Point t3 = new Point((mRgba.cols() / 2) - size, (mRgba.rows() / 2));
		Point t4 = new Point((mRgba.cols() / 2) + size, (mRgba.rows() / 2));
		
		Imgproc.line(mRgba, t1, t2, faceRectangleColor, 1);
		Imgproc.line(mRgba, t3, t4, faceRectangleColor, 1);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Rotation can change the display orientation, so the cached angle is refreshed for later
		// frames.
		mCameraAngle = mOpenCvCameraView.getCorrectCameraDisplayOrientation(this, true);
	}
	
	/**
	 * Asks for confirmation and deletes the stored photos only on "yes".
	 */
	public void resetTrainning (View view) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.dialog_style);

		alert.setTitle(R.string.trainfacerecognition_delete_dialog_title)
    	.setMessage(R.string.trainfacerecognition_delete_dialog_question)
    	.setIcon(android.R.drawable.ic_dialog_alert)
    	.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int whichButton) {
	           deleteAllPhotos();
	        }
	    })
	    .setNegativeButton(android.R.string.no, null).show();
	}
	
	private void deleteAllPhotos() {
    	File folder = new File(mPath);

		// Only .jpg files, matched case-insensitively, are removed from the user's folder.
		File list[] = folder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {			
				return name.toLowerCase().endsWith(".jpg");
			}
		});

    	for (int i =0; i< list.length; i++) {
    		list[i].delete();
    	}
    	
 		// Resets the counter text and clears the last-photo preview.
 		photoCounterView.setText("0/" + MAX_PHOTO_COUNTER);
 		lastPhotoView.setImageBitmap(null);
    }
	
	
	/**
	 * Opens the gallery for the same user by passing the same extra key.
	 */
	public void callUserGallery(View v) {
		Intent intent = new Intent(this, GalleryUserActivity.class);
		intent.putExtra("QuatenusCheckPointUser", user);
		startActivity(intent);
	}

	@Override
	public String getEntityDescription() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_face_recognizer_train;
	}

	@Override
	public void updateResultsInUi() {
	
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

}
