/*
 * Runs a front-camera face check for one user on top of an OpenCV camera view. onActivityCreated
 * reads the user from the fragment arguments and builds a per-user photo directory. It then makes
 * a dummy copy of a stored photo; if that works, it runs the loader callback by hand, which loads
 * two LBP cascades, starts the preview and trains fr on a background thread. Each onCameraFrame
 * then rotates the frame, detects faces with both cascades and checks the first face against the
 * user's display id. It posts results to mHandler so the UI thread can refresh the labels. On a
 * match it saves the frame and opens UserStatesActivity. onDestroy removes the dummy files.
 */
package com.pelronix.facerecognition;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dornevan.audio.MessageSpeaker;
import com.dornevan.callback.OnDone;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.ForegroundBackgroundValidationActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.UserStatesActivity;
import com.pelronix.ui.fragment.SecurityCheckFragment;
import com.pelronix.utils.CameraUtils;
import com.pelronix.utils.CheckpointTrackerEventSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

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

public class SecurityCheckFaceFragment extends SecurityCheckFragment implements CameraBridgeViewBase.CvCameraViewListener2 {

    private final static String TAG = "SecurityCheckFaceFragm";
    private final boolean LOG = true;

    private void log(int level, String tag, String msg) {
        LogUtils.log(level, tag, msg);
    }

    private void printException(Exception e) {
        LogUtils.printException(e);
    }

    static {
        // initDebug loads the OpenCV native libraries in this process, so no async manager is
        // needed; the loader callback is instead called directly from onActivityCreated.
        if (!OpenCVLoader.initDebug()) {
            LogUtils.log(Log.DEBUG, "ERROR", "Unable to load OpenCV");
        } else {
            LogUtils.log(Log.DEBUG, "SUCCESS", "OpenCV loaded");
        }
    }

    private QuatenusCheckPointUser user;
    private UserStateInfo userStateInfo;
    private Mat mRgba;
    private Mat mGray;

    /**
     * Distances at or below this value count as a match, so lower means stricter; 50 stays in
     * force unless getThreshold returns a value above -1.
     */
    private int threshold = 50;

    public static final int JAVA_DETECTOR = 0;
    public static final int NATIVE_DETECTOR = 1;

    /**
     * faceState, the TRAINING/SEARCHING/IDLE constants and mDetectorType keep their initial values
     * here; only JAVA_DETECTOR makes onCameraFrame run the cascades.
     */
    private int faceState = 2;
    public static final int TRAINING = 0;
    public static final int SEARCHING = 1;
    public static final int IDLE = 2;

    private TextView tv;
    private ImageView currentFace;
    private Bitmap mCurrentFaceBmp;

    private int mDetectorType = JAVA_DETECTOR;

    private File mCascadeFile;
    private CascadeClassifier mJavaDetector_v1;
    private CascadeClassifier mJavaDetector_v2;

    /**
     * Minimum face size in pixels passed to detectMultiScale; 0 means not yet computed, and it is
     * set once from the first frame's height.
     */
    private int mAbsoluteFaceSize = 0;

    private boolean showThumbnailOnCorner;

    private JavaSurfaceView mOpenCvCameraView;

    private PersonRecognizer fr;
    /**
     * 999 is the start value; onCameraFrame keeps grabbing mLastBmp while mDistance is still 999.
     * The value also carries over between frames until a new prediction overwrites it.
     */
    private int mDistance = 999;
    private int mLikely2 = 999;

    private int count = 0;
    /**
     * Volatile because it is written on the camera frame thread and reset in onResume on the UI
     * thread; it makes a match launch the next activity only once per resume.
     */
    private volatile boolean mMatched = false;
    private static final int GUIDE_LINES_WIDTH = 1;

    private CheckpointTrackerEventSender mEventSender;

    String mPath = "";
    Labels labelsFile;

    private static final Scalar FACE_RECT_COLOR_GREEN = new Scalar(0, 255, 0, 255);
    private static final Scalar FACE_RECT_COLOR_RED = new Scalar(255, 0, 0, 255);
    private static final Scalar FACE_RECT_COLOR_BLUE = new Scalar(0, 0, 255, 255);
    public static final double TARGET_LENGHT = 30;

    @Override
    public void onBackPressed(QuatenusCheckPointUser user, OnDone onDone) {
        // Reports the failed check with the last captured frame, which may be null if no frame has
        // been converted yet, then hands control back through onDone.
        mEventSender.sendFacialRecognitionFailed(user.getLogin(), String.valueOf(user.getId()), mLastBmp);
        onDone.onDone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_securitycheck_facerecognition,
                container, false);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mEventSender = new CheckpointTrackerEventSender(getContext());
        Bundle b = getArguments();
        // The argument keys here are the same ones onCameraFrame puts on the intent for
        // UserStatesActivity, so the user and state info pass along unchanged.
        user = b.getParcelable("QuatenusCheckPointUser");
        userStateInfo = b.getParcelable("com.pelronix.dal.UserStateInfo");

        TextView tvName = (TextView) getActivity().findViewById(R.id.securitycheck_facerecognition_textView_name);

        // A positive display id shows name plus id; otherwise only the name is shown.
        if (user.getDisplayUserId() > 0) {
            tvName.setText(user.getNameAndId());
        } else {
            tvName.setText(user.getName());
        }

        showThumbnailOnCorner = CPAppPreferences.get().isShowLastThumbnail();

        currentFace = (ImageView) getActivity().findViewById(R.id.securitycheck_facerecognition_current_face);

        int recThreshold = getThreshold(user);
        if (recThreshold > -1) {
            threshold = recThreshold;
        }

        tv = (TextView) getActivity().findViewById(R.id.textView1);

        // Defined here but invoked only at the end of this method, after mOpenCvCameraView and
        // mPath are set. Calling it earlier would hand PersonRecognizer an empty path and
        // dereference a null camera view.
        mLoaderCallback = new BaseLoaderCallback(getActivity()) {

            @Override
            public void onManagerConnected(int status) {
                switch (status) {
                    case LoaderCallbackInterface.SUCCESS: {
                        log(Log.DEBUG, TAG, "OpenCV loaded successfully");

                        // fr is built with the per-user directory, the same one createDummyPhoto
                        // just wrote the dummy sample into.
                        fr = new PersonRecognizer(mPath);

                        try {
                            // load cascade file from application resources
                            mJavaDetector_v1 = new CascadeClassifier();

                            // A null detector is skipped in onCameraFrame, so a failed load of one
                            // cascade leaves detection to the other.
                            mJavaDetector_v1.load(getTempPathFromResource(LBPCascades.LBPCASCADE_V1));
                            if (mJavaDetector_v1.empty()) {
                                log(Log.DEBUG, TAG, "Failed to load cascade classifier");
                                mJavaDetector_v1 = null;
                            } else
                                log(Log.DEBUG, TAG, "Loaded cascade classifier(s)");

                        } catch (IOException e) {
                            log(Log.ERROR, TAG, "Failed to load cascade. Exception thrown: " + e);
                            printException(e);
                        }
                        try {
                            // load cascade file from application resources
                            mJavaDetector_v2 = new CascadeClassifier();

                            mJavaDetector_v2.load(getTempPathFromResource(LBPCascades.LBPCASCADE_V2));
                            if (mJavaDetector_v2.empty()) {
                                log(Log.DEBUG, TAG, "Failed to load cascade classifier");
                                mJavaDetector_v2 = null;
                            } else
                                log(Log.DEBUG, TAG, "Loaded cascade classifier(s)");

                        } catch (IOException e) {
                            log(Log.ERROR, TAG, "Failed to load cascade. Exception thrown: " + e);
                            printException(e);
                        }

                        mOpenCvCameraView.enableView();
                        // Training runs off the UI thread; onCameraFrame checks fr.canPredict()
                        // before each prediction, so frames that arrive before training finishes
                        // only draw guides.
                        final Thread trainThread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                fr.train();
                            }
                        });
                        trainThread.start();
                    }
                    break;
                    default: {
                        super.onManagerConnected(status);
                    }
                    break;
                }
            }
        };

        log(Log.DEBUG, TAG, "called onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        FragmentActivity fragmentActivity = getActivity();

        if ((fragmentActivity != null)) {

            final FragmentActivity activity = fragmentActivity;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mOpenCvCameraView = (JavaSurfaceView) activity.findViewById(R.id.securitycheck_facerecognition_java_surface_view);
            mOpenCvCameraView.setCameraIndex(JavaSurfaceView.findFrontFacingCamera());
            mOpenCvCameraView.setCvCameraViewListener(this);


            ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, activity.getApplicationContext());
            mPath = imageManager.getCacheDirectory() + user.getDisplayUserId() + "/";

            labelsFile = new Labels(mPath);


            // Created on the UI thread, so messages sent from the camera frame thread run here and
            // can safely touch views. isDetached guards against updating a fragment that has been
            // taken off its activity.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if ((msg.obj == null)) {
                        return;
                    }
                    if (isDetached()) {
                        return;
                    }
                    tv.setText("#" + fr.getNReadPhotos() + " " + getChance());

                    if (mCurrentFaceBmp != null && isAdded()) {
                        currentFace.setBackgroundDrawable(new BitmapDrawable(getResources(), mCurrentFaceBmp));
                    }
                    // The result text is shown only for distances from 0 to 200, the same range
                    // getChance maps onto 100% to 0%.
                    if ((mDistance <= 200) && (mDistance >= 0)) {
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.INVISIBLE);
                    }
                }
            };

            final File f1 = new File(mPath);
            // mkdirs also returns false when the directory already exists, so this error is logged
            // on every run after the first.
            if (!f1.mkdirs()) {
                log(Log.ERROR, "Error", "Error creating directory");
            }

            Button backButton = (Button) activity.findViewById(R.id.securitycheck_facerecognition_back_button);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Camera start and training depend on at least one stored .jpg for this user. Without
            // one, only the not-trained layout and, when the speaker is ready, a spoken notice
            // appear.
            if (createDummyPhoto()) {
                mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
            } else {
                LinearLayout trainNotDoneLayout = (LinearLayout) activity.findViewById(R.id.securitycheck_facerecognition_linearlayout_notrain);
                trainNotDoneLayout.setVisibility(View.VISIBLE);

                if (MessageSpeaker.getInstance() != null && MessageSpeaker.getInstance().isReadyToTalk()) {
                    MessageSpeaker.getInstance().speakOut(getActivity().getResources().getString(R.string.securitycheck_facerecognition_train_notdone_speak));
                }
            }
        }
    }



    /**
     * Per-user settings win when the camerathresholdon flag is set. The per-user percentage,
     * defaulting to the app-wide percentage, is converted by CameraUtils.percentageToAbsolute;
     * otherwise the app-wide absolute threshold is used as is.
     */
    private int getThreshold(QuatenusCheckPointUser user) {
        int threshold = -1;
        UserSharedPreferences userSP = UserSharedPreferences.getUserSharedPreferences(getActivity().getApplicationContext(), user.getDisplayUserId());
        if (userSP.getBoolean("camerathresholdon", false)) {
            int percentage = CPAppPreferences.get().getFacialRecognitionThresholdPercentage();
            percentage = userSP.getInt("camerathreshold", percentage);
            threshold = CameraUtils.percentageToAbsolute(percentage);

        } else {
            threshold = CPAppPreferences.get().getFacialRecognitionThreshold();
        }
        return threshold;
    }

    /**
     * CascadeClassifier.load takes a file path, so the raw resource is copied into the app's
     * private cascade directory under its resource entry name. Each call overwrites the previous
     * copy.
     */
    private String getTempPathFromResource(int r_id) throws IOException {

        InputStream is = getResources().openRawResource(r_id);
        File clsczd = getActivity().getDir("cascade", Context.MODE_PRIVATE);
        File mCascadeFile = new File(clsczd, getResources().getResourceEntryName(r_id));
        FileOutputStream os = new FileOutputStream(mCascadeFile);

        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = is.read(buffer)) != -1) {
            os.write(buffer, 0, bytesRead);
        }
        is.close();
        os.close();
        return mCascadeFile.getAbsolutePath();
    }

    protected void onBackPressed() {
        // Clears the custom back listener first so that the activity's onBackPressed does not call
        // straight back into this fragment.
        setActivityOnBackListener(null);
        ((SecurityCheckActivity) getActivity()).onBackPressed();
    }


    // Copies the first stored photo to a dummy sample; returns false when no photo exists
    private boolean createDummyPhoto() {
        File f1 = new File(mPath);
        if (!f1.exists())
            f1.mkdirs();
        // Only files ending in .jpg, in any letter case, count as stored photos; the first one
        // listFiles returns is the one copied.
        File[] files2 = f1.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".jpg");
            }
        });

        boolean dummyPhotoCreated = false;
        if (files2 != null && files2.length > 0) {

            FileInputStream inStream = null;
            FileOutputStream outStream = null;
            try {
                inStream = new FileInputStream(files2[0].getAbsolutePath());
                // The a_a_a prefix is what deleteDummyPhotos looks for, so this copy is removed
                // when the fragment is destroyed.
                outStream = new FileOutputStream(mPath + "a_a_a" +
                        user.getDisplayUserId() + "-999.jpg");
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, length);
                }
                // Set only after the whole copy finishes; any open or read/write failure leaves
                // false, and training and the camera are then never started.
                dummyPhotoCreated = true;
            } catch (FileNotFoundException e) {
                printException(e);
            } catch (IOException e) {
                printException(e);
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {

                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return dummyPhotoCreated;
    }

    @Override
    public void onPause() {
        if (mOpenCvCameraView != null)
            mOpenCvCameraView.disableView();
        setActivityOnBackListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMatched = false;
        // fr is only non-null once the loader callback has run, so a user without stored photos
        // never gets the camera enabled on resume.
        if (mOpenCvCameraView != null && fr != null)
            mOpenCvCameraView.enableView();
        setActivityOnBackListener(new SecurityCheckActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                // Text in the result view means at least one prediction was posted, so leaving
                // then counts as a try through incrementSecurityTries(false); leaving before any
                // prediction does not.
                if(!tv.getText().toString().isEmpty()){
                    ((SecurityCheckActivity) getActivity()).incrementSecurityTries(false);
                }
                setActivityOnBackListener(null);
                ((SecurityCheckActivity) getActivity()).onBackPressed();
            }
        });

    }

    private void setActivityOnBackListener(SecurityCheckActivity.OnBackPressedListener l) {
        if (null != getActivity()) {
            ((SecurityCheckActivity) getActivity()).setOnBackListener(l);
        }
    }

    private BaseLoaderCallback mLoaderCallback = null;
    Handler mHandler;
    private Bitmap mLastBmp = null;

    @Override
    public void onDestroy() {
        if (mOpenCvCameraView != null) {
            mOpenCvCameraView.disableView();
        }

        deleteDummyPhotos();
        super.onDestroy();
    }

    /**
     * Deletes every file whose lower-cased name starts with a_a_a, whatever its extension; failed
     * deletes are ignored.
     */
    private void deleteDummyPhotos() {
        File f1 = new File(mPath);
        if (!f1.exists())
            f1.mkdirs();
        File[] files2 = f1.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().startsWith("a_a_a");
            }
        });
        if (files2 != null) {
            for (int i = 0; i < files2.length; i++) {
                files2[i].delete();
            }
        }
    }


    @Override
    public void onCameraViewStarted(int width, int height) {
        // Releases Mats left from an earlier start before making new empty ones, so restarting the
        // view does not keep the old native buffers.
        if (null != mGray) {
            mGray.release();
        }
        if (null != mRgba) {
            mRgba.release();
        }
        mGray = new Mat();
        mRgba = new Mat();
    }

    @Override
    public void onCameraViewStopped() {
        mGray.release();
        mRgba.release();
        mGray = null;
        mRgba = null;
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        LogUtils.log(Log.DEBUG, "onCameraFrame", count + ": start");
        // The previous frame's Mats are released here instead of after returning, because the
        // returned mRgba is still in use by the view until the next frame arrives.
        if (null != mGray) {
            mGray.release();
        }
        if (null != mRgba) {
            mRgba.release();
        }

        mRgba = inputFrame.rgba();
        mGray = inputFrame.gray();

        // The display angle is computed lazily on the first frame and again on each configuration
        // change, where mCameraAngle is refreshed.
        if (mCameraAngle < 0) {
            mCameraAngle = mOpenCvCameraView.getCorrectCameraDisplayOrientation(getActivity(), true);
        }
        int x = mRgba.rows() / 2;
        int y = mRgba.cols() / 2;
        // x holds half the rows and y half the columns, so this Point is (cols/2, rows/2), the
        // image centre; the rotation keeps the frame size, so corners that move outside are cut
        // off.
        Point center = new Point(y, x);
        Mat rotationMatrix2D = Imgproc.getRotationMatrix2D(center, mCameraAngle, 1.0);
        Imgproc.warpAffine(mRgba, mRgba, rotationMatrix2D, mRgba.size());
        Imgproc.warpAffine(mGray, mGray, rotationMatrix2D, mGray.size());
        rotationMatrix2D.release();

        if (mAbsoluteFaceSize == 0) {
            int height = mGray.rows();
            // Faces smaller than 30% of the frame height are ignored; for a 480-row frame that is
            // round(144.0) = 144 pixels square.
            if (Math.round(height * 0.3f) > 0) {
                mAbsoluteFaceSize = Math.round(height * 0.3f);
            }
        }


        MatOfRect faces_v1 = new MatOfRect();
        MatOfRect faces_v2 = new MatOfRect();

        if (mDetectorType == JAVA_DETECTOR) {
            // Scale step 1.1 and minNeighbors 1; the empty max Size sets no upper bound on face
            // size.
            if (mJavaDetector_v1 != null)
                mJavaDetector_v1.detectMultiScale(mGray, faces_v1, 1.1f,
                        1, 0, new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
            if (mJavaDetector_v2 != null)
                mJavaDetector_v2.detectMultiScale(mGray, faces_v2, 1.1f,
                        1, 0, new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
        } else if (mDetectorType != NATIVE_DETECTOR) {
            log(Log.ERROR, TAG, "Detection method is not selected!");
        }

        Rect[] facesArray_v1 = faces_v1.toArray();
        Rect[] facesArray_v2 = faces_v2.toArray();
        // v1 results come first, so facesArray[0] is the first v1 face when there is one and the
        // first v2 face otherwise.
        Rect []facesArray = new Rect[facesArray_v1.length+facesArray_v2.length];
        System.arraycopy(facesArray_v1, 0, facesArray, 0, facesArray_v1.length);
        System.arraycopy(facesArray_v2, 0, facesArray, facesArray_v1.length, facesArray_v2.length);

        //count preditct faces
        int nPredictFaces = facesArray.length;
        if (nPredictFaces > 0 && fr.canPredict()) {
            // The full colour frame is kept for onBackPressed, which sends it when the check is
            // abandoned.
            mLastBmp = Bitmap.createBitmap(mRgba.width(), mRgba.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(mRgba, mLastBmp);
            if (showThumbnailOnCorner) {
                // The corner thumbnail is cut from the colour frame, while prediction below uses
                // the grey frame with the cascade's own rectangle.
                Mat subFace1 = mRgba.submat(facesArray[0]);
                mCurrentFaceBmp = Bitmap.createBitmap(subFace1.width(), subFace1.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(subFace1, mCurrentFaceBmp);
                subFace1.release();
            }

            String name = "";

            if (facesArray_v1.length > 0) {
                Mat subFace1 = mGray.submat(facesArray_v1[0]);
                name = fr.predict(subFace1);
                mDistance = fr.getDistance();
                subFace1.release();
            }
            // The v2 face is tried only when the distance so far is above threshold, and replaces
            // the v1 result only if strictly smaller. With threshold 50, a v1 distance of 80 and a
            // v2 distance of 60 give mDistance 60 and v2's name, which still does not match.
            if (facesArray_v2.length > 0 && mDistance > threshold) {
                Mat subFace1 = mGray.submat(facesArray_v2[0]);
                String name_v2 = fr.predict(subFace1);
                int distance_v2 = fr.getDistance();
                if(distance_v2 < mDistance){
                    mDistance = distance_v2;
                    name = name_v2;
                }
                subFace1.release();
            }

            Message msg = new Message();
            msg.obj = name;
            // Every a_a_a in the name is removed before it is compared with the display id as a
            // string, and the distance must be within threshold. mMatched is set first so later
            // frames cannot launch a second activity.
            if (!mMatched && (name.replace("a_a_a", "").equals(String.valueOf(user.getDisplayUserId()))) && (mDistance <= threshold)) {
                mMatched = true;

                Bitmap bitmapPhoto = Bitmap.createBitmap(mRgba.width(), mRgba.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(mRgba, bitmapPhoto);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmapPhoto.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                byte[] image = bos.toByteArray();
                // The JPEG at quality 90 is queued on the serial executor, so it is written in
                // order with other saves and not on the frame thread.
                new ForegroundBackgroundValidationActivity.SavePhotoTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, image);
                ((SecurityCheckActivity) getActivity()).resetTries();
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserStatesActivity.class);
                intent.putExtra("QuatenusCheckPointUser", user);
                intent.putExtra("com.pelronix.dal.UserStateInfo", userStateInfo);
                // The security_method extra is 1 on this path, and the RETURN_TO_EXTERNAL_APP flag
                // from the fragment arguments is forwarded, defaulting to false.
                intent.putExtra("com.pelronix.security_method", 1);
                intent.putExtra("RETURN_TO_EXTERNAL_APP", getArguments().getBoolean("RETURN_TO_EXTERNAL_APP", false));
                startActivity(intent);
            }
            mHandler.sendMessage(msg);
        }
        if(mDistance==999){

            mLastBmp = Bitmap.createBitmap(mRgba.width(), mRgba.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(mRgba, mLastBmp);
        }
        drawGuides(facesArray);
        faces_v1.release();
        faces_v2.release();
        // The mirror flip is applied after detection and drawing, so face rectangles are computed
        // on the unflipped image; the centred guide box looks the same either way.
        Core.flip(mRgba, mRgba, 1);
        return mRgba;
    }

    private Point[] drawGuides(Rect[] facesArray) {
        // The guide box is 9/16 of the width and 13/16 of the height, centred. For 640x480:
        // 360x390, from (140,45) to (500,435).
        int width = mRgba.cols()*9/16;
        int height  = mRgba.rows()*13/16;
        double xFactor = (mRgba.cols() / 2F);
        double yFactor = (mRgba.rows() / 2F);
        Point p1 = new Point(xFactor - width / 2F, yFactor - height / 2F);
        Point p2 = new Point(p1.x + width, p1.y + height);
        Rect faceRectGreen = new Rect(p1, p2);

        Scalar faceRectColor = FACE_RECT_COLOR_RED;


        if (facesArray.length > 0) {
            // The box turns green only when both the top-left and bottom-right corners of the
            // first face fall inside it; otherwise it stays red.
            if (facesArray[0].tl().inside(faceRectGreen) && facesArray[0].br().inside(faceRectGreen)) {
                faceRectColor = FACE_RECT_COLOR_GREEN;
            }
        }


        Imgproc.rectangle(mRgba, p1, p2, faceRectColor, 2);

        drawTarget(faceRectColor);

        return new Point[]{p1, p2};
    }

    private void drawTarget(Scalar faceRectColor) {

        // Draws a cross of two TARGET_LENGHT-long lines at the frame centre, in the same colour as
        // the guide box.
        Point p1 = new Point(mRgba.cols() / 2F, mRgba.rows() / 2F - TARGET_LENGHT / 2);
        Point p2 = new Point(mRgba.cols() / 2F, mRgba.rows() / 2F + TARGET_LENGHT / 2);
        Point p3 = new Point(mRgba.cols() / 2F - TARGET_LENGHT / 2, mRgba.rows() / 2F);
        Point p4 = new Point(mRgba.cols() / 2F + TARGET_LENGHT / 2, mRgba.rows() / 2F);

        Imgproc.line(mRgba, p1, p2, faceRectColor, GUIDE_LINES_WIDTH);
        Imgproc.line(mRgba, p3, p4, faceRectColor, GUIDE_LINES_WIDTH);
    }

    private String getChance() {
        String informacja;
        double chance;
        if (mDistance > -1) {
            // The distance is mapped linearly so that threshold gives 100% and 200 gives 0%, then
            // clamped and truncated. With threshold 50: distance 125 gives 100-(75/150)*100 = 50,
            // shown as "[125] 50.0%"; distance 30 gives about 113, clamped to 100.
            chance = 100
                    - (((double) mDistance - threshold) / (200 - threshold)) * 100;
            if (chance > 100) {
                chance = 100;
            } else if (chance < 0) {
                chance = 0;
            }
            chance = (int) chance;
        } else {
            chance = 0;
        }
        informacja = "[" + mDistance + "] " + chance + "%";
        return informacja;
    }

    private int mChooseCamera = 0;
    private int mCameraAngle = -1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputing here means the next onCameraFrame rotates by the new display orientation
        // instead of the stale one.
        mCameraAngle = mOpenCvCameraView.getCorrectCameraDisplayOrientation(getActivity(), true);
    }


    ArrayList<org.opencv.core.Mat> alimgs = new ArrayList<org.opencv.core.Mat>();
    int countImages = 0;


    /*---- function for bright image -----*/
    public static Bitmap doBrightness(Bitmap src, int value) {
        // image size
        int width = src.getWidth();
        // Adds value to each of the R, G and B channels, keeps alpha, and clamps each channel to
        // 0..255. With value 40, R=230 becomes 255; with value -40, G=20 becomes 0.
        int height = src.getHeight();
        // The output bitmap has the same size and config as src; src itself is left unchanged, and
        // every pixel goes through getPixel/setPixel.
        LogUtils.log(Log.INFO, "doBrightness", "x: " + String.valueOf(width) + ", y: " + height);
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        // color information
        int A, R, G, B;
        int pixel;

        // scan through all pixels
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // get pixel color
                pixel = src.getPixel(x, y);
                // get color on each channel
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // increase/decrease each channel
                R += value;
                if (R > 255) {
                    R = 255;
                } else if (R < 0) {
                    R = 0;
                }

                G += value;
                if (G > 255) {
                    G = 255;
                } else if (G < 0) {
                    G = 0;
                }

                B += value;
                if (B > 255) {
                    B = 255;
                } else if (B < 0) {
                    B = 0;
                }

                // apply new pixel color to output bitmap
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        // return final bitmap
        return bmOut;
    }
}
