/*
 * Shows a live front-camera preview through OpenCV, rotates each frame upright, runs two LBP
 * cascade classifiers on it and draws a red guide box and crosshair over the picture. Once a set
 * delay has passed since the camera started and any face is found, the frame is encoded to JPEG
 * and checked again for faces. If that check also finds a face, the photo is saved to the cache in
 * the background and a handler message opens UserStatesActivity with the incoming extras. The
 * mRgba and mGray fields hold the current frame and are swapped on every frame. initActivity must
 * set up the camera view before it calls the loader callback, because the callback enables that
 * view.
 */
package com.pelronix.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.facerecognition.JavaSurfaceView;
import com.pelronix.facerecognition.LBPCascades;
import com.pelronix.facerecognition.Labels;
import com.pelronix.fingerprint.FingerprintAuthInfo;
import com.pelronix.utils.OpenCVImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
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

public class ForegroundBackgroundValidationActivity extends MyCheckPointTimedActivity
implements CameraBridgeViewBase.CvCameraViewListener2 {

    /**
     * Name of the JPEG that SavePhotoTask writes into the application cache directory. It is
     * public so other code can find the saved photo.
     */
    public static final String CACHED_FOTO_NAME = "cached_photo.jpg";
    /**
     * Milliseconds after onCameraViewStarted during which frames are shown but can never trigger a
     * capture.
     */
    private static final long CAMERA_DETECTION_DELAY = 2000;
    private static final String TAG = "ForegroundBackgroundVal";
    /**
     * The only arg1 value the handler acts on.
     */
    private static final int FINISH_DECTECTION_SUCCESS = 1;
    /**
     * Gates every call made through log and printException.
     */
    private final boolean LOG=true;

    private void log(int level,String tag, String msg)
    {
        if (LOG){LogUtils.log(level, tag, msg);}
    }
    private void printException(Exception exeption)
    {
        if (LOG){
            LogUtils.printException(exeption);
        }
    }

    /**
     * Comes from the intent extra and must be non-null, since the name label and the per-user
     * folder path both read from it.
     */
    private QuatenusCheckPointUser user;
    private FingerprintAuthInfo mFingerprintAuthInfo;

    /**
     * Current frame matrices: mRgba is what gets displayed and captured, and mGray is what gets
     * detected on. Both are released before they are replaced.
     */
    private Mat mRgba;
    private Mat mGray;

    private JavaSurfaceView mOpenCvCameraView;

    /**
     * Either classifier is set to null when it fails to load, and onCameraFrame skips a null one.
     */
    private CascadeClassifier mJavaDetector_v1;
    private CascadeClassifier mJavaDetector_v2;

    public static final int JAVA_DETECTOR = 0;
    public static final int NATIVE_DETECTOR = 1;

    /**
     * onCameraFrame runs the cascades only when this is JAVA_DETECTOR.
     */
    private int mDetectorType =JAVA_DETECTOR;
    private BaseLoaderCallback  mLoaderCallback =null;

    /**
     * Minimum face size in pixels. It stays 0 until the first rotated frame sets it.
     */
    private int mAbsoluteFaceSize   = 0;

    /**
     * Set each time the camera view starts, so the capture delay starts over after every restart.
     */
    private long opennedTime;
    /**
     * Becomes true on the first confirmed capture, so later frames never save or navigate again.
     */
    private boolean hasPhoto;

    public static final Scalar FACE_RECT_COLOR_RED   = new Scalar(255, 0, 0, 255);
    public static final Scalar FACE_RECT_COLOR_GREEN   = new Scalar(0, 255, 0, 255);

    private int mChooseCamera=0;
    /**
     * Rotation applied to frames. -1 means it is not yet computed; onCameraFrame fills it lazily
     * and onConfigurationChanged refreshes it.
     */
    private int mCameraAngle=-1;

    Labels labelsFile;
    Handler mHandler;
    String mPath = "";



    static{
        // Loads the OpenCV native libraries inside the app when the class is initialised. The
        // result is only logged.
        if (!OpenCVLoader.initDebug()) {
            // Handle initialization error
            LogUtils.log(Log.DEBUG, "ERROR", "Unable to load OpenCV");
        } else {
            LogUtils.log(Log.DEBUG, "SUCCESS", "OpenCV loaded");
        }
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        this.hasPhoto=false;

        user = (QuatenusCheckPointUser) this.getIntent().getParcelableExtra(
                "QuatenusCheckPointUser");

        mFingerprintAuthInfo = (FingerprintAuthInfo) getIntent().getParcelableExtra(
                FingerprintAuthInfo.class.getCanonicalName());


        Button backButton = findViewById(R.id.activity_foreground_background_validation_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });

        //Setting the user name
        TextView name=(TextView)findViewById(R.id.activity_foreground_background_validation_textView_name);
        name.setText(user.getName());


        // Loads both cascades from raw resources and only then enables the camera view, so the
        // first frames can already use the detectors.
        mLoaderCallback = new BaseLoaderCallback(this) {

            @Override
            public void onManagerConnected(int status) {
                switch (status) {
                    case LoaderCallbackInterface.SUCCESS:
                    {
                        log(Log.DEBUG, TAG,"OpenCV loaded successfully");

                        try {
                            // load cascade file from application resources
                            mJavaDetector_v1 = new CascadeClassifier();

                            // The cascade is copied out to a file because CascadeClassifier.load
                            // takes a file path, not a resource stream.
                            mJavaDetector_v1.load( getTempPathFromResource(LBPCascades.LBPCASCADE_V1) );
                            // empty() is true when loading produced no classifier.
                            if (mJavaDetector_v1.empty()) {
                                log(Log.ERROR, TAG,"Failed to load cascade classifier");
                                mJavaDetector_v1 = null;
                            } else
                                log(Log.DEBUG, TAG,"Loaded cascade classifier(s)");
                        } catch (IOException e) {
                            log(Log.ERROR, TAG,"Failed to load cascade. Exception thrown: " + e);
                            printException(e);
                        }
                        // Loaded in its own try block, so a failure in one cascade does not stop
                        // the other from loading.
                        try {
                            mJavaDetector_v2 = new CascadeClassifier();

                            mJavaDetector_v2.load( getTempPathFromResource(LBPCascades.LBPCASCADE_V2) );
                            if (mJavaDetector_v2.empty()) {
                                log(Log.ERROR, TAG,"Failed to load cascade classifier");
                                mJavaDetector_v2 = null;
                            } else
                                log(Log.DEBUG, TAG,"Loaded cascade classifier(s)");
                        } catch (IOException e) {
                            log(Log.ERROR, TAG,"Failed to load cascade. Exception thrown: " + e);
                            printException(e);
                        }

                        mOpenCvCameraView.enableView();
                    }
                    break;
                    default:
                    {
                        // Any status other than SUCCESS is passed to the base class handling.
                        super.onManagerConnected(status);
                    }
                }
            }};


        log(Log.DEBUG, TAG, "called onActivityCreated");

        // Make sure the screen is on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Open the front facing camera.
        mOpenCvCameraView = (JavaSurfaceView) findViewById(R.id.activity_foreground_background_validation_java_surface_view);
        // Selects the front-facing camera before frames start.
        mOpenCvCameraView.setCameraIndex(JavaSurfaceView.findFrontFacingCamera());
        mOpenCvCameraView.setCvCameraViewListener(this);

        // Per-user folder path: the image cache directory joined straight to the display user id,
        // then a trailing slash. No separator is added between the first two parts.
        mPath = ServiceFactory.getInstance().getService(ImageManager.class, this).getCacheDirectory()
                + user.getDisplayUserId() + "/";
        labelsFile = new Labels(mPath);

        // The handler is bound to the looper of the thread that runs initActivity. Frame callbacks
        // post to it, so the next activity is started from that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == FINISH_DECTECTION_SUCCESS) {
                    Intent intent = new Intent();
                    intent.setClass(ForegroundBackgroundValidationActivity.this, UserStatesActivity.class);

                    // Reads the user again from the intent extras instead of the field and
                    // forwards it with the last state and the fingerprint info.
                    QuatenusCheckPointUser user = (QuatenusCheckPointUser) ForegroundBackgroundValidationActivity.this.getIntent().getExtras()
                            .getParcelable("QuatenusCheckPointUser");
                    intent.putExtra("QuatenusCheckPointUser", user);
                    //Pass the UserStateInfo from the last state
                    UserStateInfo lastState=(UserStateInfo)ForegroundBackgroundValidationActivity.this.getIntent().getExtras()
                            .getParcelable(UserStateInfo.class.getCanonicalName());
                    intent.putExtra(UserStateInfo.class.getCanonicalName(), lastState);
                    intent.putExtra(FingerprintAuthInfo.class.getCanonicalName(), mFingerprintAuthInfo);

                    // Forwards the security method, defaulting to -1 when absent, and the return
                    // flag, defaulting to false.
                    intent.putExtra("com.pelronix.security_method", ForegroundBackgroundValidationActivity.this.getIntent().getExtras()
                            .getInt("com.pelronix.security_method",-1));
                    intent.putExtra("RETURN_TO_EXTERNAL_APP",
                            getIntent().getExtras().getBoolean("RETURN_TO_EXTERNAL_APP", false));
                    startActivity(intent);
                }
            }

        };

        //folder
        File folder= new File(mPath);
        // mkdirs returns false both when creation fails and when the folder already exists. Either
        // way only a log entry is written.
        if (!folder.mkdirs())
        {
            log(Log.ERROR,"Error","Error creating directory");
        }

        // Runs the loader callback directly with SUCCESS instead of waiting for a loader to
        // report, which loads the cascades and enables the view.
        mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);

    }

    /**
     * Copies a raw resource into the private "cascade" directory under the resource entry name,
     * overwriting any earlier copy in 4096-byte chunks, and returns the absolute path.
     */
    private String getTempPathFromResource(int resource) throws IOException {
        // load cascade file from application resources
        InputStream is = getResources().openRawResource(resource);
        File cascadeDir = getDir("cascade", Context.MODE_PRIVATE);
        File mCascadeFile = new File(cascadeDir, getResources().getResourceEntryName(resource));
        FileOutputStream os = new FileOutputStream(mCascadeFile);

        byte[] buffer = new byte[4096];
        int bytesRead;
        // read returns -1 at end of stream. Only the bytes actually read are written each pass.
        while ((bytesRead = is.read(buffer)) != -1) {
            os.write(buffer, 0, bytesRead);
        }
        is.close();
        os.close();

        return mCascadeFile.getAbsolutePath();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops camera frames while paused; onResume enables them again.
        if (mOpenCvCameraView != null) {
            mOpenCvCameraView.disableView();
        }
    }




    /**
     * When the base class timeout fires, the screen leaves the same way as with the back button.
     */
    @Override
    protected void runAfterTimeoutOnUi() {
        onBackPressed();
    }

    public void onResume()
    {
        super.onResume();
        // Set the activity title
        setTitle(R.string.activity_foreground_background_validation);
        if (mOpenCvCameraView != null) {
            mOpenCvCameraView.enableView();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        mOpenCvCameraView.disableView();
    }

    /**
     * Releases any matrices left from an earlier start, allocates empty ones and records the start
     * time used by the capture delay.
     */
    public void onCameraViewStarted(int width, int height) {
        if (mGray != null) {
            mGray.release();
        }
        if (mRgba != null) {
            mRgba.release();
        }

        mGray = new Mat();
        mRgba = new Mat();

        opennedTime=System.currentTimeMillis();
    }

    /**
     * The fields are nulled so that onCameraFrame's null checks skip releasing them again.
     */
    public void onCameraViewStopped() {
        mGray.release();
        mRgba.release();
        mGray=null;
        mRgba=null;
    }

    /**
     * For each frame: swap in the new matrices, rotate, detect with both cascades, maybe capture,
     * draw overlays, mirror, and return the result for display.
     */
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {

        if (mGray != null) {
            mGray.release();
        }
        if (mRgba != null) {
            mRgba.release();
        }

        mRgba = inputFrame.rgba();
        mGray = inputFrame.gray();

        if (mCameraAngle < 0) {
            mCameraAngle = mOpenCvCameraView.getCorrectCameraDisplayOrientation(this, true);
        }
        // Center position
        int rows = mRgba.rows();
        int cols = mRgba.cols();
        // Integer halves of the frame size. For example, 640x480 gives a centre of (320, 240).
        Point center = new Point(cols / 2, rows / 2);
        // Rotation matrix
        double angle = mCameraAngle;
        // Scale 1.0. warpAffine keeps the input size, so rotating a 640x480 frame by 90 degrees
        // crops whatever falls outside the 640x480 canvas.
        Mat rotMatrix = Imgproc.getRotationMatrix2D(center, angle, 1.0);
        // Rotate the image
        Imgproc.warpAffine(mRgba, mRgba, rotMatrix, mRgba.size());
        Imgproc.warpAffine(mGray, mGray, rotMatrix, mGray.size());
        rotMatrix.release();

        // Computed once as 30% of the rotated height, so 480 rows give round(144.0) = 144 px. If
        // rounding gives 0, it stays 0 and is tried again next frame.
        if (mAbsoluteFaceSize == 0) {
            int height = mGray.rows();
            if (Math.round(height * 0.3f) > 0) {
                mAbsoluteFaceSize = Math.round(height * 0.3f);
            }

        }
        MatOfRect faces_v1 = new MatOfRect();
        MatOfRect faces_v2 = new MatOfRect();

        if (mDetectorType == JAVA_DETECTOR) {
            if (mJavaDetector_v1 != null) {
                // Scale step 1.1, minNeighbors 1, flags 0, a square minimum size, and an empty
                // Size meaning no upper bound.
                mJavaDetector_v1.detectMultiScale(mGray, faces_v1, 1.1f, 1, 0,
                        new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
            }
            if (mJavaDetector_v2 != null) {
                mJavaDetector_v2.detectMultiScale(mGray, faces_v2, 1.1f, 1, 0,
                        new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
            }

        }
        else if (mDetectorType == NATIVE_DETECTOR) {

        }
        else {
            log(Log.ERROR, TAG,"Detection method is not selected!");
        }

        Rect[] facesArray_v1 = faces_v1.toArray();
        Rect[] facesArray_v2 = faces_v2.toArray();

        // v1 detections come first, followed by v2. Capture and the guides use this combined list.
        Rect[] facesArray_total = new Rect[facesArray_v1.length+facesArray_v2.length];
        System.arraycopy(facesArray_v1,0,facesArray_total,0,facesArray_v1.length);
        System.arraycopy(facesArray_v2,0,facesArray_total,facesArray_v1.length,facesArray_v2.length);

        // A capture is allowed only when more than CAMERA_DETECTION_DELAY ms have passed since the
        // start. Started at t, a frame at t+1500 is skipped and one at t+2500 passes.
        if(opennedTime<(System.currentTimeMillis()- CAMERA_DETECTION_DELAY)) {
            if(facesArray_total.length>0) {
                if (!hasPhoto) {
                    // The saved image is the rotated frame before any rectangles are drawn or the
                    // frame is mirrored.
                    Bitmap bmp = Bitmap.createBitmap(mRgba.width(), mRgba.height(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(mRgba, bmp);

                    ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                    byte[] byteArray = outstr.toByteArray();

                    // Wrapped in an array to match the AsyncTask byte[] varargs.
                    byte[][] byteArrays = new byte[1][];
                    byteArrays[0] = byteArray;
                    OpenCVImageUtils openCVImageUtils = new OpenCVImageUtils(getApplicationContext());

                    // A second face check on the encoded JPEG. If it finds none, nothing is stored
                    // and the next frame tries again.
                    if (openCVImageUtils.getFaces(byteArray).length > 0) {
                        // Set before the task and message so that later frames skip this block.
                        hasPhoto = true;
                        // The serial executor writes the file in the background. The message below
                        // is sent without waiting for that write to finish.
                        new SavePhotoTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, byteArrays);

                        Message msg = new Message();
                        msg.arg1 = FINISH_DECTECTION_SUCCESS;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }

        // Only v1 detections get a green box; v2 detections only count toward capture.
        for (int i = 0; i < facesArray_v1.length; i++) {
            Imgproc.rectangle(mRgba, facesArray_v1[i].tl(), facesArray_v1[i].br(),
                    FACE_RECT_COLOR_GREEN, 1);
        }

        // Frees the native memory held by the detection results each frame.
        faces_v1.release();
        faces_v2.release();
        drawGuides(facesArray_total);

        // Mirror the image for the viewer
        Core.flip(mRgba, mRgba, 1);
        return mRgba;
    }

    /**
     * Centres a red box 9/16 of the width by 13/16 of the height. For 640x480 that is 360x390,
     * from (140,45) to (500,435).
     */
    private void drawGuides(Rect[] facesArray){

        //internal guide
        int frameWidth=9*mRgba.cols()/16;
        int frameLength=13*mRgba.rows()/16;
        int startFrameWidth=(mRgba.cols()/2)-(frameWidth/2);
        int startFrameLength=(mRgba.rows()/2)-(frameLength/2);
        Point tl=new Point(startFrameWidth,startFrameLength);
        Point br=new Point(startFrameWidth+frameWidth,startFrameLength+frameLength);

        Imgproc.rectangle(mRgba,tl,br,FACE_RECT_COLOR_RED , 1);
        drawTarget(FACE_RECT_COLOR_RED);
    }

    /**
     * Draws a 30-pixel plus sign centred on the frame, 15 px to each side.
     */
    private void drawTarget(Scalar color) {
        //target
        int thickness=1;
        //top
        Point tlUp=new Point((mRgba.cols()/2),(mRgba.rows()/2)-15);
        Point brUp=new Point((mRgba.cols()/2),(mRgba.rows()/2)+15);
        Imgproc.line(mRgba,tlUp,brUp,color , thickness);
        //left
        Point tlLeft=new Point((mRgba.cols()/2)-15,(mRgba.rows()/2));
        Point brLeft=new Point((mRgba.cols()/2)+15,(mRgba.rows()/2));
        Imgproc.line(mRgba,tlLeft,brLeft,color , thickness);
    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_foreground_background_validation;
    }

    @Override
    public boolean showWaitDialog() {
        // No wait dialog is shown for this screen.
        return false;
    }

    @Override
    public String getEntityDescription() {
        return null;
    }

    /**
     * Refreshes the angle so that frames after a rotation are turned to match the new orientation.
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mCameraAngle = mOpenCvCameraView.getCorrectCameraDisplayOrientation(this, true);
    }

    /**
     * A static task that reaches the cache directory through the application context, so it keeps
     * no reference to the activity. It deletes any earlier file, writes jpeg[0], and only logs an
     * IOException.
     */
    public static class SavePhotoTask extends AsyncTask<byte[], String, String> {
        @Override
        protected String doInBackground(byte[]... jpeg) {

            File photo = new File(ApplicationContextWrapper.getAppContext().getCacheDir(), CACHED_FOTO_NAME);

            if (photo.exists()) {
                photo.delete();
            }

            try {
                FileOutputStream fos = new FileOutputStream(photo.getPath());

                fos.write(jpeg[0]);
                fos.close();
            }
            catch (java.io.IOException e) {
                Log.e("PictureDemo", "Exception in photoCallback", e);
            }

            return(null);
        }
    }
}
