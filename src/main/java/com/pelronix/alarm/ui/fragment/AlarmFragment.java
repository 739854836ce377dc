/*
 * Turns the device into an alarm that reacts to camera movement, to shaking and to changes in its
 * charger state. Camera frames are sampled on the camera thread and handed as clones to a
 * single-thread executor. There, background subtraction and contour measurement work out what
 * share of the frame moved, and that share is compared with a trigger percentage derived from the
 * reliability preference. A triggering frame is shrunk, rotated, JPEG and Base64 encoded and
 * queued with the shared dispatcher, and sound plus a flashing background may start, with quiet
 * readings scheduling a delayed stop on a main-thread Handler. The camera thread, the worker and
 * the main thread share isAlarmOn, alarmStartUpTime, the charger flag and a deque of recent frames
 * guarded by its own lock.
 */
package com.pelronix.alarm.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.dornevan.display.SecondDisplayUtils;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.utils.ApplicationUtils;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.alarm.AlarmConstants;
import com.pelronix.alarm.AlarmEventDispatcher;
import com.pelronix.alarm.AlarmMediaPlayerController;
import com.pelronix.alarm.BackgroundSubtractorMOG2Singleton;
import com.pelronix.alarm.dal.DispatchPicture;
import com.pelronix.alarm.dal.TriggerInterval;
import com.pelronix.facerecognition.JavaSurfaceView;
import com.pelronix.preferences.CPAppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.imgproc.Imgproc;

/**
 * Serves both as the OpenCV camera listener, whose frame callback runs on the camera thread, and
 * as the accelerometer listener registered in onResume.
 */
public class AlarmFragment extends Fragment implements CameraBridgeViewBase.CvCameraViewListener2, SensorEventListener {
    private final boolean     LOG                                               = true;
    private final boolean     DEBUG                                             = false;

    /**
     * Largest frame size requested from the camera in initCamera; the same pair, scaled by
     * CAMERA_PIC_SCALE, also fixes every dispatched picture at 320 by 240 before rotation.
     */
    private static final int CAMERA_PIC_WIDTH = 640;
    private static final int CAMERA_PIC_HEIGHT = 480;
    private static final double CAMERA_PIC_SCALE= 0.5;
    /**
     * Bounds of the trigger percentage: reliability 0 maps to FINAL (20%) and reliability 100 maps
     * to INITIAL (1%); see getAlarmTriggerPercent.
     */
    private final short   INITIAL_SCREEN_CHANGE_INTERVAL_PERCENTAGE         = 1;
    private final short   FINAL_SCREEN_CHANGE_INTERVAL_PERCENTAGE          = 20;
    /**
     * Limit for the low-cut filtered change in acceleration magnitude (m/s²) above which
     * onSensorChanged starts the alarm effects.
     */
    private final float   ACCEL_THRESHOLD                                   = 0.5f;
    /**
     * Minimum milliseconds after mPreviousFrameEpochTime before another frame is sampled. While
     * that time advances on every sample, at most about five frames a second reach the worker.
     */
    private final long    MIN_FRAME_THRESHOLD                               = 200;
    /**
     * Delay in ms after which the posted stop runnable ends the alarm effects, unless
     * startAlarmEffects removes it first.
     */
    private static final long    ALARM_TIMEOUT                              = 4000;
    /**
     * Period in ms at which ChangeBackgroundRunnable swaps the flashing background colour.
     */
    private final long    TIME_INTERVAL_BACKGROUND                          = 800; //ms
    private BaseLoaderCallback    mLoaderCallback                             = null;
    /**
     * Rotation in degrees for dispatched pictures. -1 means not yet known; onCameraViewStarted or
     * processAndDispatchAlarmPic fills it in.
     */
    private int                     mCameraAngle                              = -1;
    private static final int        CAMERA_PIC_JPG_QUALITY                    = 75;
    private static final double     PERCENT_RATIO                             = 0.2;
    private CPAppPreferences mCPAppPreferences;

    /**
     * Background model learning rate once warm-up is over. A small rate makes the model absorb a
     * still scene slowly, so a moving object stays in the foreground mask over several frames.
     */
    private double       learningRate   = 0.0005;
    /**
     * Number of sampled frames learned with rate 1, which rebuilds the model from each frame.
     * processFrame measures nothing until nFrames exceeds this.
     */
    private int         N_FRAMES_TRESHOLD   = 5;

    /**
     * Percentage of the frame that must be moving to count as an alarm, set from
     * alarmReliabilityPref in initCamera and also sent with every dispatched picture.
     */
    private short alarmTriggerPercentage    = 0;
    private short                 alarmReliabilityPref                      = 0;



    private JavaSurfaceView mOpenCvCameraView;
    private int             colors[];
    private int             colorIndex                                      = 0;
    private int             backgroundColor;

    private View            backgroundView;
    private SensorManager   sensorMan;
    private Sensor          accelerometer;
    private float           mGravity[];
    private Handler         mHandler;
    /**
     * Single instances of the runnables and receiver, so that removeCallbacks and
     * unregisterReceiver find the same object that was posted or registered.
     */
    private final StopAlarmEffectsRunnable mStopAlarmEffectsRun             = new StopAlarmEffectsRunnable(this);
    private final ChangeBackgroundRunnable mChangeBackgroundRun             = new ChangeBackgroundRunnable(this);
    private final EnergyPlugBroadcastReceiver mEnergyPlugBroadcastReceiver  = new EnergyPlugBroadcastReceiver(this);

    /**
     * One worker thread runs frames one at a time in submission order, so the shared MOG2 model is
     * never updated from two frames at once by this fragment.
     */
    private final ExecutorService   mFrameExecutor                          = Executors.newSingleThreadExecutor();
    /**
     * Recent (capture time, RGBA clone) pairs. The camera thread appends and trims the deque, and
     * the plug receiver reads its newest entry. Every access synchronizes on the deque itself, and
     * whoever removes a Mat releases it.
     */
    private ArrayDeque<Pair<Long, Mat>> mFrameDeque                                 = new ArrayDeque<>();
    /**
     * Volatile because it is written under the fragment lock on the worker and main threads, and
     * read without that lock on the camera thread and in processFrame.
     */
    private volatile boolean                  isAlarmOn                               = false;
    /**
     * Time base for the trigger interval table; startAlarmEffects resets it when an alarm begins.
     */
    private volatile long                    alarmStartUpTime                        = System.currentTimeMillis();
    /**
     * Time of the last accepted frame. It gates sampling in onCameraFrame and, as a snapshot,
     * serves as the previous time in processFrame.
     */
    private long                    mPreviousFrameEpochTime                 = System.currentTimeMillis();
    /**
     * Sampled-frame counter used only for warm-up. It stops climbing at N_FRAMES_TRESHOLD + 1.
     */
    private int                     nFrames                                 = 0;
    /**
     * Charging state read once in initVars. A later state that differs from it counts as a plug
     * alarm.
     */
    private boolean                 wasPluggedOnStart;
    /**
     * True while the charger state differs from wasPluggedOnStart. Each frame task gets a copy,
     * and processFrame then treats that frame as triggering whatever moved.
     */
    private volatile boolean                  mAlarmEnergyPlugActive                  = false;

    private TextView                mPercentageTextView;
    private TextViewRunnable        mPercentageTextViewRunnable;
    private ContentObserver         prefObserver;

    /**
     * mAccel is the filtered change in acceleration magnitude. Current and last both start at
     * standard gravity, so a device at rest gives a first delta near zero.
     */
    private float mAccel = 0.00f;
    private float mAccelCurrent = SensorManager.GRAVITY_EARTH;
    private float mAccelLast = SensorManager.GRAVITY_EARTH;

    static {
        // OpenCV native code is loaded once when the class loads. A failure is only logged, and
        // later OpenCV calls depend on the load having worked.
        if (!OpenCVLoader.initDebug()) {
            LogUtils.log(Log.DEBUG, "ERROR", "Unable to load OpenCV");
        } else {
            LogUtils.log(Log.DEBUG, "SUCCESS", "OpenCV loaded");
        }
    }

    /**
     * Log Message
     * @param priority
     * @param tag
     * @param msg
     */
    private void log(int priority, String tag, String msg) {
        LogUtils.log(priority, tag, msg);
    }

    /**
     * Print exception
     * @param e
     */
    private void printException(final Exception e) {
        LogUtils.printException(e);
    }

    /**
     * Runs from onActivityCreated before the camera and listeners are set up. It needs an attached
     * activity and prepares the colours, the accelerometer and the charging state at start.
     */
    private void initVars() {
        // Get background color
        int[] attrs = new int[]{android.R.attr.colorBackground};
        // The TypedArray has to be recycled after use, which happens right after the single colour
        // is read.
        TypedArray ta = getActivity().getTheme().obtainStyledAttributes(attrs);
        backgroundColor = ta.getColor(0, 0);
        ta.recycle();

        // The two colours the background alternates between during an alarm; updateBackground
        // indexes this array modulo its length.
        colors = new int[]{
                getResources().getColor(R.color.red),
                getResources().getColor(R.color.blue)
        };

        sensorMan = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Are we charging / charged?
        Intent batteryStatus = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering a null receiver just
        // returns the latest battery intent without subscribing to updates.
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        wasPluggedOnStart = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged != 0;
    }

    /**
     * Init camera callback
     */
    private void initCamera() {
        // startCameraCallback calls this callback directly with SUCCESS because OpenCV is loaded
        // statically. On success it turns the camera view on; any other status falls through to
        // the base class handling.
        mLoaderCallback = new BaseLoaderCallback(getActivity().getApplicationContext()) {
            @Override
            public void onManagerConnected(int status) {
                switch (status) {
                    case LoaderCallbackInterface.SUCCESS: {
                        log( Log.DEBUG, "onManagerConnected", "OpenCV loaded successfully");
                        mOpenCvCameraView.enableView();
                    }
                        break;
                    default: {
                        super.onManagerConnected(status);
                    }
                    break;
                }
            }
        };

        // Set the trigger percent based on the reliability preference
        alarmReliabilityPref = (short) mCPAppPreferences.getAlarmReliability();
        // Example: reliability 50 gives a 11% trigger, as traced in getAlarmTriggerPercent.
        alarmTriggerPercentage = getAlarmTriggerPercent(alarmReliabilityPref);

        // The camera view comes from the activity layout, so this must run after the activity's
        // content view exists. Registering this fragment as listener sends every frame to
        // onCameraFrame.
        mOpenCvCameraView = (JavaSurfaceView) getActivity().findViewById(R.id.alarm_java_surface_view);
        mOpenCvCameraView.setCameraIndex(mCPAppPreferences.getAlarmCameraIndex());
        mOpenCvCameraView.setMaxFrameSize(CAMERA_PIC_WIDTH, CAMERA_PIC_HEIGHT);
        mOpenCvCameraView.setCvCameraViewListener(this);
    }

    /**
     * Linear map with integer division: 20 - r*19/100. For example, r = 0 gives 20, r = 50 gives
     * 20 - 950/100 = 20 - 9 = 11, and r = 100 gives 1. Values of r outside 0..100 leave that
     * range, and above 105 the result goes negative.
     */
    private short getAlarmTriggerPercent( short reliability ) {
        return (short) (FINAL_SCREEN_CHANGE_INTERVAL_PERCENTAGE - (reliability * (FINAL_SCREEN_CHANGE_INTERVAL_PERCENTAGE
                - INITIAL_SCREEN_CHANGE_INTERVAL_PERCENTAGE) / 100));
    }

    /**
     * Init handler
     */
    private void initHandler() {
        // Init the handler
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log( Log.INFO, "AlarmFragment:onCreateView", "Hey");
        // The percentage overlay exists only in debug builds. Otherwise
        // mPercentageTextViewRunnable stays null and updatePercentageText posts nothing.
        final View view = inflater.inflate(R.layout.fragment_alarm, container, false);
        mPercentageTextView = (TextView) view.findViewById(R.id.textView_percentage);
        if( ApplicationUtils.isDebugApk(getActivity().getApplicationContext())) {
            mPercentageTextView.setVisibility(View.VISIBLE);
            mPercentageTextViewRunnable = new TextViewRunnable(mPercentageTextView);
        }
        return view;
    }

    /**
     * UI change
     */
    private void updateBackground() {
        // Runs on the main thread from ChangeBackgroundRunnable. The modulo wraps the index, so
        // with two colours it goes 0, 1, 0, 1.
        colorIndex = (colorIndex + 1) % colors.length;
        backgroundView.setBackgroundColor(colors[colorIndex]);
    }

    /**
     * Process and dispatch an alarm pic
     * @param photoReliability
     */
    private void processAndDispatchAlarmPic(final Pair<Long, Mat> epochMatPair, final int
            photoReliability) {
        // Unpacks a deque entry. A null pair gives a null Mat, which is sent as the "no photo"
        // text, and a pair without a time sends Long.MIN_VALUE as the frame time.
        Mat mat = null;
        long epoch = Long.MIN_VALUE;
        if( epochMatPair != null ) {
            mat = epochMatPair.second;
            if( epochMatPair.first != null ) {
                epoch = epochMatPair.first.longValue();
            }
        }
        processAndDispatchAlarmPic(mat, photoReliability, epoch);
    }

    /**
      * Process and dispatch an alarm pic
      * @param matbase64JPGObjPhoto image to be sent
      * @param photoReliability the reliability % which to detect alarm
     */
    private void processAndDispatchAlarmPic(final Mat matbase64JPGObjPhoto, final int
            photoReliability, final long frameEpoch) {
        // Takes ownership of the Mat and releases it. The steps are RGB_565 bitmap, JPEG at
        // quality 90, decode and resize to 320x240, rotate by mCameraAngle, JPEG at quality 75,
        // and finally Base64 without line breaks.
        byte[] alarmJPG;
        byte[] base64ResizedRotatedAlarmJPG;
        String metadata = "";
        String mime = "";
        if( matbase64JPGObjPhoto != null ) {

            // Convert photo to JPGbyte
            Bitmap orig;
            {
                ByteArrayOutputStream outstr;
                outstr = new ByteArrayOutputStream();

                // matToBitmap needs a bitmap of exactly the Mat's size; RGB_565 drops the alpha
                // channel, which a JPEG could not keep anyway.
                orig = Bitmap.createBitmap(matbase64JPGObjPhoto.width(), matbase64JPGObjPhoto.height(), Bitmap.Config.RGB_565);
                Utils.matToBitmap(matbase64JPGObjPhoto, orig);

                // The Mat is no longer needed once its pixels are in the bitmap, so it is released
                // before the slower compression.
                matbase64JPGObjPhoto.release();
                orig.compress(Bitmap.CompressFormat.JPEG, 90, outstr);
                orig.recycle();
                alarmJPG = outstr.toByteArray();
            }

            // On double screen devices, the camera angle is 90 degrees always.
            final Activity activity = getActivity();
            // On double-screen devices the angle is forced to 90 on every call. Otherwise a known
            // angle is reused, and -1 asks the camera view to compute it once.
            if(activity != null && SecondDisplayUtils.isDoubleScreen(activity.getApplicationContext())) {
                mCameraAngle = 90;
            } else if( mCameraAngle == -1 ) {
                // We have to get the camera angle
                if( getActivity() != null ) {
                    if (mOpenCvCameraView != null) {
                        // On single display, the camera is pointing where the display is pointing
                        mCameraAngle = mOpenCvCameraView.getCorrectCameraDisplayOrientation(getActivity
                                (), false);
                    }
                }
            }
            // The JPEG from above is decoded again inside resizeAndRotateImage, so the quality-90
            // pass is only an intermediate step.
            base64ResizedRotatedAlarmJPG = resizeAndRotateImage(alarmJPG, mCameraAngle);
            metadata = Base64.encodeToString(base64ResizedRotatedAlarmJPG, Base64.NO_WRAP);
            mime = "image/jpeg";
        } else {
            // Without a frame, for example when a plug change arrives before any frame was kept, a
            // plain-text placeholder is dispatched instead.
            metadata = "no photo";
            mime = "text/plain";
        }

        // Queue the picture for dispatch
        DispatchPicture dispatchPicture = new DispatchPicture(metadata, mime, frameEpoch,
                (short) photoReliability, alarmTriggerPercentage);
        // Hands the picture to the shared dispatcher queue with its capture time, the moving
        // percentage (or -1 for plug alarms) and the trigger percentage in force.
        AlarmEventDispatcher.getInstance().addDispatchPicture(dispatchPicture);
    }

    /**
     * Start the callback when the preferences say so
     */
    private void startCameraCallback() {
        // With the alarm preference off the camera is never enabled, so no frames, pictures or
        // motion effects occur; onResume checks the same preference.
        if( mCPAppPreferences.isAlarmActive() ) {
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        log( Log.INFO, "AlarmFragment:onActivityCreated", "");
        super.onActivityCreated(savedInstanceState);
        // Preferences are fetched first because initCamera, startCameraCallback and the lifecycle
        // callbacks all read them.
        mCPAppPreferences = CPAppPreferences.get();

        // The handler is created on the main thread, so the runnables posted by the worker thread,
        // the sensor and the receiver all run on the main thread.
        mHandler = new Handler();

        initVars();
        backgroundView = getActivity().findViewById(R.id.background_view);
        backgroundView.setBackgroundColor(backgroundColor);


        // The presence image appears only while the alarm preference is on.
        if( mCPAppPreferences.isAlarmActive() ) {
            // Add Image on the first display to show that the alarm is active
            initAlarmVisualPresence();
        }
        initCamera();
        // Must follow initCamera, which creates mLoaderCallback and finds the camera view that
        // this call enables.
        startCameraCallback();
        initCpuLoadReader();

        // Restart the activity when the alarm active preference is saved
        prefObserver = new ContentObserver (new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri)
            {
                // Reacts only to a URI whose path segments include both "save" and "alarmactive".
                // It then relaunches the activity with its own intent and no transition, so the
                // whole setup here reruns under the new preference.
                List<String> paths = uri.getPathSegments();
                if (paths.contains("save") && paths.contains("alarmactive")) {
                    Activity activity = getActivity();
                    if( activity != null ) {
                        activity.startActivity(activity.getIntent());
                        activity.overridePendingTransition(0, 0);
                        activity.finish();
                    }
                }
            }
        };
        // Registered with descendants enabled, so changes on sub-paths of the preferences URI,
        // such as the save path, also reach onChange.
        getActivity().getContentResolver().registerContentObserver(
                PreferenceConstants.URI.getApplicationPreferencesUri(getActivity()),
                true, prefObserver);
    }

    /**
     * Init a visual cue to show that the alarm is active
     */
    private void initAlarmVisualPresence() {
        // The presence image is optional in the layout; when it is missing, nothing is shown and
        // no error is raised.
        final ImageView alarmPresenceImageView = (ImageView) getActivity().findViewById(R.id
                .alarm_presence);
        if( alarmPresenceImageView != null ) {
            alarmPresenceImageView.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(false);
            Animation fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
            set.addAnimation(fadeAnimation);
            alarmPresenceImageView.setAnimation(set);
        }
    }


    @Override
    public void onCameraViewStarted(int width, int height) {
        // Computes the rotation as soon as the camera starts, so pictures skip the lazy lookup in
        // processAndDispatchAlarmPic.
        mCameraAngle = mOpenCvCameraView.getCorrectCameraDisplayOrientation(getActivity(), true);
    }

    @Override
    public void onCameraViewStopped() {
        // Drops the shared background model when the camera stops; nFrames is not reset here.
        BackgroundSubtractorMOG2Singleton.clear();
    }

    /**
     * On Camera Frame
     */
    @Override
    public Mat onCameraFrame(final CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // Runs on the camera thread for every frame, but only frames more than MIN_FRAME_THRESHOLD
        // ms after the last accepted one are analysed. The rest only go through the deque trim.
        final long frameEpoch = System.currentTimeMillis();
        if( (frameEpoch - mPreviousFrameEpochTime) > MIN_FRAME_THRESHOLD ) {
            // Counts sampled frames up to N_FRAMES_TRESHOLD + 1 (6) and stops, so the first five
            // samples use learning rate 1 and all later ones use 0.0005.
            if (nFrames <= N_FRAMES_TRESHOLD) nFrames++;
            double learningRate;
            if (nFrames <= N_FRAMES_TRESHOLD) learningRate = 1;
            else learningRate = this.learningRate;
            // While the alarm is off the previous time moves to every sample, spacing samples more
            // than 200 ms apart. While it is on, the time moves only when the trigger interval
            // below is reached, so every frame passes the gate until then.
            if (!isAlarmOn) mPreviousFrameEpochTime = frameEpoch;

            LogUtils.log(Log.INFO, "AlarmFragment", frameEpoch + " onCameraFrame");

            // Cancel autofocus before processing the frame
            mOpenCvCameraView.cancelAutoFocus();

            // The task gets its own RGBA and gray clones, which processFrameDiff and processFrame
            // release, plus snapshots of the alarm start, previous time and charger flag as they
            // are at capture.
            mFrameExecutor.execute(new FullProcessFrameRunnable(this, alarmStartUpTime,
                    inputFrame.rgba().clone(), inputFrame.gray().clone(), frameEpoch,
                    mPreviousFrameEpochTime, learningRate, mAlarmEnergyPlugActive));
            // Kept as the newest photo, which an unplug alarm sends.
            synchronized (mFrameDeque) {
                // A third clone of the RGBA frame is kept so the plug receiver can send the latest
                // image without waiting for the worker.
                mFrameDeque.add(new Pair<>(frameEpoch, inputFrame.rgba().clone()));
            }

            // Trigger a picture? The time has to come before sending it
            final long currentDiffTime = frameEpoch - alarmStartUpTime;
            // The trigger interval table decides from the time since the alarm started whether a
            // new picture is due. When it is, the previous time advances and the gate above
            // reopens from this frame.
            final long previousDiffTime = mPreviousFrameEpochTime - alarmStartUpTime;
            boolean onTime = TriggerInterval.isOnTime(AlarmConstants.TABLE_TRIGGER_INTERVAL,
                    currentDiffTime, previousDiffTime);
            if( onTime ) {
                mPreviousFrameEpochTime = frameEpoch;
            }

        }


        // Keeps at most the two newest frames and releases the Mats of the ones dropped, so the
        // deque never grows with the frame rate.
        synchronized (mFrameDeque) {
            while (mFrameDeque.size() > 2) {
                final Pair<Long, Mat> sampleLongMatPair = mFrameDeque.pollFirst();
                if (sampleLongMatPair != null) {
                    final Mat sampleMat = sampleLongMatPair.second;
                    if (sampleMat != null) {
                        sampleMat.release();
                    }
                }
            }
        }
        // No frame is returned to the camera view for display.
        return null;
    }


    /**
     * Process the diff in frames
     * @param currentFrameEpoch
     * @param previousFrameEpoch
     * @param rgbaMat
     * @param grayMat
     * @param learningRate
     */
    private void processFrameDiff(final long alarmStartUpEpoch, final long currentFrameEpoch,
                                  final long previousFrameEpoch, final Mat rgbaMat, final Mat
                                 grayMat, final double learningRate, final boolean isAlarmEnergyPlugActive) {
        // Runs on the executor thread. The gray frame updates the shared MOG2 model and yields a
        // foreground mask, the gray Mat is freed, and the mask and colour frame go to
        // processFrame, which releases both.
        final long start = System.currentTimeMillis();
        LogUtils.log(Log.INFO, "AlarmFragment", currentFrameEpoch + " processFrameDiff");
        Mat fgMaskMat = new Mat();
        {
            // Compute the foreground mask
            BackgroundSubtractorMOG2Singleton.getInstance().apply(grayMat, fgMaskMat, learningRate);
        }

        // Clean up memory
        grayMat.release();

        final long end = System.currentTimeMillis();
        LogUtils.log(Log.INFO, "AlarmFragment", currentFrameEpoch + " processFrameDiff " + (end - start));
        processFrame(alarmStartUpEpoch, fgMaskMat, rgbaMat, currentFrameEpoch, previousFrameEpoch,
                isAlarmEnergyPlugActive);
        LogUtils.log(Log.INFO, "AlarmFragment", currentFrameEpoch + " processFrameDiff pending ");
    }

    /**
     * Process the frame
     * @param fgMaskMat
     * @param rgbaMat
     * @param currentFrameEpoch
     * @param previousFrameEpoch
     */
    private void processFrame(final long alarmStartUpEpoch, final Mat fgMaskMat, final Mat rgbaMat,
                              final long currentFrameEpoch, final long previousFrameEpoch,
                              final boolean isAlarmEnergyPlugActive) {
        // Turns the mask into a moving percentage and decides on dispatch and effects. Both Mats
        // are released at the end whichever branch runs, including during warm-up.
        LogUtils.log(Log.INFO, "AlarmFragment", currentFrameEpoch + " processFrame: nFrames " + nFrames);
        if( nFrames > N_FRAMES_TRESHOLD ) {
            LogUtils.log(Log.INFO, "AlarmFragment", currentFrameEpoch + " processFrame: processing");
            //Instantiate an arraylist to hold the contours
            List<MatOfPoint> contours = new ArrayList<>();

            // Remove noise from the mask
            {
                // Erosion followed by dilation with the default 3x3 kernel removes isolated
                // foreground specks while keeping larger blobs near their size.
                Mat erodeMat = new Mat();
                Mat dilateMat = new Mat();
                Imgproc.erode(fgMaskMat, erodeMat, new Mat());
                Imgproc.dilate(erodeMat, dilateMat, new Mat());

                // Determine the contours
                final Mat hierarchyMat = new Mat();
                // Only outer contours are kept, so a blob with holes or nested shapes is counted
                // once.
                Imgproc.findContours(dilateMat, contours, hierarchyMat, Imgproc.RETR_EXTERNAL, Imgproc
                        .CHAIN_APPROX_SIMPLE);

                erodeMat.release();
                dilateMat.release();
            }

            // Calculate the moving % (moving area vs frame area)
            final int contourSize = contours.size();
            // The compound assignment adds each double contour area and truncates the running sum
            // back to a long.
            long area = 0;
            for (int contourIdx = 0; contourIdx < contours.size(); contourIdx++)
                area += Imgproc.contourArea(contours.get(contourIdx));

            // Moving area as a whole percentage of the frame. For example, 30,720 pixels of
            // contours in a 640x480 frame (307,200 pixels) gives 10%, which triggers when the
            // trigger percentage is 10 or less.
            final int movingPercentage = (int) (area * 100
                    / (rgbaMat.cols() * rgbaMat.rows()));
            // Show in real time
            updatePercentageText(movingPercentage + "% / " + alarmTriggerPercentage + "% / " +
                    alarmReliabilityPref + "%");


            // If % moving area is enough
            // If a certain time has passed since last send and there is still some movement, send a new jpg
            // If the alarm was off, keep sending pics independently of the elapsed time
            if ( ( contourSize > 0 && movingPercentage >= alarmTriggerPercentage ) || isAlarmEnergyPlugActive) {
                LogUtils.log(Log.ERROR, "AlarmFragment", currentFrameEpoch + " onCameraFrame: " +
                        "Movement Detected!!!! " + movingPercentage + "%");
                long currentDiffTime = currentFrameEpoch - alarmStartUpEpoch;
                final long previousDiffTime = previousFrameEpoch - alarmStartUpEpoch;
                final long diff = currentDiffTime - previousDiffTime;
                LogUtils.log(Log.WARN, "AlarmFragment", "pre onTime, current: "
                        + currentDiffTime + " ms, previous: " + previousDiffTime + " ms, " + diff + " ms"
                );
                // While the alarm is already on, a picture is sent only when the trigger interval
                // table allows it. While it is off, any triggering frame is sent right away.
                if (TriggerInterval.isOnTime(AlarmConstants.TABLE_TRIGGER_INTERVAL, currentDiffTime,
                        previousDiffTime) || !isAlarmOn) {
                    LogUtils.log(Log.WARN, "AlarmFragment", currentFrameEpoch + " onCameraFrame: " +
                            "sending photo!!!! " + movingPercentage + "%, " + diff + " ms");
                    processAndDispatchAlarmPic(rgbaMat, movingPercentage, currentFrameEpoch);
                }
                // Sound and flashing respond to camera movement only with the motion preference
                // on; pictures are dispatched either way.
                if( mCPAppPreferences.isAlarmMotionOn() ) {
                    LogUtils.log(Log.INFO, "AlarmFragment", currentFrameEpoch + " processFrame: startAlarmEffects");
                    startAlarmEffects();
                }
            }
            //Otherwise stop the alarm effects after a delay
            else {
                // A quiet frame schedules the stop instead of stopping at once, so short pauses in
                // movement keep the alarm running.
                if( mCPAppPreferences.isAlarmMotionOn() ) {
                    LogUtils.log(Log.INFO, "AlarmFragment", currentFrameEpoch + " processFrame: stopAlarmEffectsDelayed");
                    stopAlarmEffectsDelayed();
                }
            }
        }

        fgMaskMat.release();
        rgbaMat.release();
    }

    /**
     * Posts the shared runnable to the main thread. If several updates arrive before it runs, the
     * text shows only the last one.
     */
    private void updatePercentageText( final String text ) {
        if( mPercentageTextViewRunnable != null ) {
            mHandler.post(mPercentageTextViewRunnable.updateText(text));
        }
    }

    /**
     * OnPause
     */
    @Override
    public void onPause()
    {
        // Mirrors onResume: the camera is turned off and the listeners are removed under the same
        // preference tests used to register them.
        if (mOpenCvCameraView != null) mOpenCvCameraView.disableView();
        // Stop listening for motion sensor
        if( mCPAppPreferences.isAlarmActive() && mCPAppPreferences.isAlarmMotionOn() ) {
            sensorMan.unregisterListener(this);
        }
        // Stop listening for charge status changes
        if( mCPAppPreferences.isAlarmActive() && mCPAppPreferences.isAlarmPluggedOn() ) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which happens if the preferences changed between resume and pause; that
            // case is ignored.
            try {
                getActivity().unregisterReceiver(mEnergyPlugBroadcastReceiver);
            } catch (IllegalArgumentException e) {
            }
        }

        super.onPause();
    }

    private void initCpuLoadReader() {
    }

    /**
     * Reads the CPU usage from /proc/stat
     */
    private float readUsage() {
        try {
            RandomAccessFile reader = new
                    RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            String[] toks = load.split(" ");

            long idle1 = Long.parseLong(toks[5]);
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong
                    (toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7])
                    + Long.parseLong(toks[8]);

            try {
                Thread.sleep(360);
            } catch (Exception e) {
            }

            reader.seek(0);
            load = reader.readLine();
            reader.close();

            toks = load.split(" ");

            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong
                    (toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong
                    (toks[8]);

            return (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Release resources and stop the frame executor
     */
    @Override
    public void onDestroy() {
        // Tears down in dependency order: stop callbacks and effects, drop references, release the
        // deque's Mats and stop the executor. Frame tasks the worker still holds keep their own
        // clones.
        if( getActivity() != null && prefObserver != null ) {
            try {
                getActivity().getContentResolver().unregisterContentObserver(prefObserver);
            } catch (Exception ignored) {}
        }
        if (mOpenCvCameraView != null) mOpenCvCameraView.disableView();
        // The flashing loop reposts itself, so it has to be removed explicitly, in addition to
        // what stopAlarmEffects removes while the alarm is on.
        mHandler.removeCallbacks(mChangeBackgroundRun);
        stopAlarmEffects(true);
        if( sensorMan != null ) {
            sensorMan = null;
        }
        if( accelerometer != null ) {
            accelerometer = null;
        }
        if( mLoaderCallback != null ) {
            mLoaderCallback = null;
        }
        if( mOpenCvCameraView != null ) {
            mOpenCvCameraView = null;
        }

        // Release the frame deque
        for(Pair<Long, Mat> mat : mFrameDeque ) {
            // Releases only Mats still in the deque; entries already trimmed were released in
            // onCameraFrame.
            if( mat != null && mat.second != null ) {
                mat.second.release();
            }
        }
        // shutdown lets frame tasks already submitted finish but accepts no new ones.
        mFrameExecutor.shutdown();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is turned back on only while the alarm preference is active, matching
        // startCameraCallback.
        if (mOpenCvCameraView != null && mCPAppPreferences.isAlarmActive()) mOpenCvCameraView.enableView();
        // Listen for motion sensors
        if( mCPAppPreferences.isAlarmActive() && mCPAppPreferences.isAlarmMotionOn() ) {
            // SENSOR_DELAY_UI gives readings often enough for shake detection while using less
            // power than the faster rates.
            sensorMan.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        // Listen for charge changes request
        if( mCPAppPreferences.isAlarmActive()  && mCPAppPreferences.isAlarmPluggedOn() ) {
            // Because the battery broadcast is sticky, registering delivers the current state at
            // once, so onPlugChangeReceived runs right after every resume.
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            getActivity().registerReceiver(mEnergyPlugBroadcastReceiver, filter);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Shake detection from the magnitude of acceleration. For example, at rest at 9.81 a jump
        // to 10.5 gives a delta of 0.69, so mAccel = 0.69 > 0.5 and the effects start. With no
        // further change mAccel decays by 0.9 per reading, through 0.621, 0.559 and 0.503 to
        // 0.453, where it asks for the delayed stop.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
            mGravity = event.values.clone();
            // Shake detection
            final float x = mGravity[0];
            final float y = mGravity[1];
            final float z = mGravity[2];
            mAccelLast = mAccelCurrent;
            mAccelCurrent = (float) Math.sqrt(x*x + y*y + z*z);
            final float delta = mAccelCurrent - mAccelLast;
            // Keeping 90% of the previous value lets a single spike decay over a few readings
            // instead of vanishing at once, while a slow steady drift is not amplified.
            mAccel = mAccel * 0.9f + delta; // perform low-cut filter
            if (mAccel > ACCEL_THRESHOLD) {
                startAlarmEffects();
            }
            else {
                stopAlarmEffectsDelayed();
            }
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Resize byte array image
     * @param jpg
     * @param rotation
     * @return the resized image as a byte array
     */
    private byte[] resizeAndRotateImage(final byte[] jpg, final int rotation) {
        // Always produces a 320x240 image before rotation, stretching inputs of another aspect
        // ratio. A rotation of 90 or 270 swaps that to 240x320.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, (int) (CAMERA_PIC_WIDTH * CAMERA_PIC_SCALE),
                (int) (CAMERA_PIC_HEIGHT * CAMERA_PIC_SCALE), true);
        // Rotate the picture if needed
        if( rotation != 0 ) {
            Matrix matrix = new Matrix();
            // postRotate turns about the origin, and createBitmap with a matrix sizes the result
            // to fit the rotated bounds.
            matrix.postRotate(rotation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);
            resized = rotatedBitmap;
        }
        // JPEG quality to decimate JPEG
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 75 keeps the final picture small, because it travels Base64-encoded, which adds
        // about a third to its size.
        resized.compress(Bitmap.CompressFormat.JPEG, CAMERA_PIC_JPG_QUALITY, stream);
        byte[] image = stream.toByteArray();


        // Remove the bitmap from the heap
        resized.recycle();
        bitmap.recycle();

        return image;
    }

    /**
     * Start the alarm effects
     */
    private synchronized void startAlarmEffects() {
        // Synchronized because the worker thread, the sensor callback and the plug receiver all
        // call it. Removing the pending stop keeps an ongoing alarm alive while triggers continue.
        mHandler.removeCallbacks(mStopAlarmEffectsRun);
        if( !isAlarmOn ) {
            // Only the first trigger of an alarm resets the trigger interval time base. Later
            // triggers while it is on keep the original start time.
            alarmStartUpTime = System.currentTimeMillis();
            AlarmEventDispatcher.getInstance().activeDelayIfEmpty();
            // Start the audio
            if( !mCPAppPreferences.isAlarmNotificationSilentOn() ) {
                AlarmMediaPlayerController.getInstance().start();
                mHandler.post(mChangeBackgroundRun);
            }
            isAlarmOn = true;
        }
    }

    /**
     * Stop alarm effects after a delay
     */
    private void stopAlarmEffectsDelayed() {
        // Each call posts the same runnable again without removing earlier copies. So, unless
        // startAlarmEffects clears them, the stop fires ALARM_TIMEOUT ms after the earliest call
        // since the last start.
        mHandler.postDelayed(mStopAlarmEffectsRun, ALARM_TIMEOUT);
    }
    /**
     * Synchronized with startAlarmEffects so on/off changes are not interleaved. It does nothing
     * when the alarm is already off, which makes repeated delayed stops harmless.
     */
    private synchronized void stopAlarmEffects(final boolean hasToStopSound) {
        if( isAlarmOn ) {
            mHandler.removeCallbacks(mStopAlarmEffectsRun);
            mHandler.removeCallbacks(mChangeBackgroundRun);
            if( hasToStopSound ) {
                AlarmMediaPlayerController.getInstance().stop();
            }
            // The background view ends up transparent, and the guard skips this when the fragment
            // is detached from its activity.
            if( backgroundView != null && getActivity() != null ) {
                backgroundView.setBackgroundColor(backgroundColor);
                backgroundView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            }
            isAlarmOn = false;
        }
    }

    /**
     * React to the charge state
     */
    private void onPlugChangeReceived(Context context, Intent intent) {
        // Runs on the main thread for every battery broadcast, including the sticky one delivered
        // on registration.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Any nonzero value counts as charging, including wireless and the -1 default when the
        // extra is absent, so the AC and USB tests add nothing here. initVars applies the same
        // test.
        boolean isNowCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged != 0;

        // True when the charger state differs from the state at start. For example, starting
        // unplugged and then plugging in gives true != false = true, and starting plugged and then
        // unplugging gives false != true = true.
        final boolean isCharging = isNowCharging != wasPluggedOnStart;
        // A picture is dispatched only when the plug alarm flips, in either direction, with
        // reliability -1 to mark it as a plug event rather than a measured movement.
        if( mAlarmEnergyPlugActive != isCharging ) {
            Pair<Long, Mat> newest;
            synchronized (mFrameDeque) {
                newest = mFrameDeque.peekLast();
                if( newest != null && newest.second != null ) {
                    // The newest frame is cloned under the deque lock because onCameraFrame may
                    // release the stored Mat once the lock is freed; the dispatch then releases
                    // the clone.
                    newest = new Pair<>(newest.first, newest.second.clone());
                }
            }
            processAndDispatchAlarmPic(newest, -1);
        }
        mAlarmEnergyPlugActive = isCharging;
        // Every broadcast renews the effects while the plug alarm holds, and a return to the start
        // state only schedules the delayed stop.
        if( mAlarmEnergyPlugActive ) {
            startAlarmEffects();
        } else {
            stopAlarmEffectsDelayed();
        }
    }

    /**
     * Stops the alarm effects
     */
    private class StopAlarmEffectsRunnable implements Runnable {
        private final AlarmFragment mAlarmFragment;

        private StopAlarmEffectsRunnable( final AlarmFragment alarmFragment ) {
            this.mAlarmFragment = alarmFragment;
        }

        @Override
        public void run() {
            // Passes true so the sound stops together with the flashing.
            mAlarmFragment.stopAlarmEffects(true);
        }
    }

    /**
     * Full process frame
     */
    private class FullProcessFrameRunnable implements Runnable {
        /**
         * Holds the values captured with the frame, so the worker judges each frame against the
         * alarm start, previous time and charger state of that moment rather than the current
         * fields.
         */
        private final AlarmFragment mAlarmFragment;
        private final long mCurrentFrameEpoch;
        private final long mPreviousFrameEpoch;
        private final Mat mRgbaMat;
        private final Mat mGrayMat;
        private final double mLRate;
        private final boolean mIsAlarmEnergyPlugActive;
        private final long mAlarmStartUpEpoch;

        public FullProcessFrameRunnable( final AlarmFragment alarmFragment, final long alarmStartUpEpoch, final Mat rgbaMat, final Mat grayMat,
                                         final long currentFrameEpoch,
                                         final long previousFrameEpoch,
                                         final double lRate,
                                         final boolean isAlarmEnergyPlugActive ) {
            this.mAlarmFragment = alarmFragment;
            this.mAlarmStartUpEpoch = alarmStartUpEpoch;
            this.mGrayMat = grayMat;
            this.mRgbaMat = rgbaMat;
            this.mCurrentFrameEpoch = currentFrameEpoch;
            this.mPreviousFrameEpoch = previousFrameEpoch;
            this.mLRate = lRate;
            this.mIsAlarmEnergyPlugActive = isAlarmEnergyPlugActive;
        }

        @Override
        public void run() {
            // Hands ownership of both Mats to processFrameDiff, which releases them along the way.
            mAlarmFragment.processFrameDiff(mAlarmStartUpEpoch, mCurrentFrameEpoch, mPreviousFrameEpoch, mRgbaMat, mGrayMat, mLRate, mIsAlarmEnergyPlugActive);
        }
    }

    private static class BackgroundSubtractorMOG2Thread extends Thread {
        public static class Item {
            private final long mCurrentFrameEpoch;
            private final long mPreviousFrameEpoch;
            private final Mat mRgbaMat;
            private final Mat mGrayMat;
            private final double mLRate;
            private final boolean mIsAlarmEnergyPlugActive;
            private final long mAlarmStartUpEpoch;

            public Item( final long alarmStartUpEpoch, final Mat rgba, final Mat gray,
                         final long currentFrameEpoch,
                         final long previousFrameEpoch,
                         final double lRate, final boolean isAlarmEnergyPlugActive ) {
                mAlarmStartUpEpoch = alarmStartUpEpoch;
                mRgbaMat = rgba;
                mGrayMat = gray;
                mCurrentFrameEpoch = currentFrameEpoch;
                mPreviousFrameEpoch = previousFrameEpoch;
                mLRate = lRate;
                mIsAlarmEnergyPlugActive = isAlarmEnergyPlugActive;
            }
        }

        private final AlarmFragment mAlarmFragment;
        private final BlockingQueue<Item> mDispatchQueue;

        public BackgroundSubtractorMOG2Thread( final AlarmFragment alarmFragment ) {
            mAlarmFragment = alarmFragment;
            mDispatchQueue = new LinkedBlockingQueue<>();
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            super.run();
            while (!isInterrupted()) {
                try {
                    dispatch();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if( isInterrupted() ) {
                LogUtils.log(Log.DEBUG, "AlarmFragment", " MOG2 cleaning, size " + mDispatchQueue.size());
                Item item;
                while((item = mDispatchQueue.poll())!=null) {
                    if (item.mGrayMat != null) item.mGrayMat.release();
                    if (item.mRgbaMat != null) item.mRgbaMat.release();
                }
            }
        }

        private void dispatch() throws InterruptedException {
            Item item = mDispatchQueue.take();
            if( item != null ) {
                mAlarmFragment.processFrameDiff(item.mAlarmStartUpEpoch, item.mCurrentFrameEpoch, item.mPreviousFrameEpoch, item.mRgbaMat, item.mGrayMat, item.mLRate, item.mIsAlarmEnergyPlugActive);
            }
        }

        public boolean add(final long alarmStartUpEpoch, final Mat rgba, final Mat gray,
                           final long currentFrameEpoch,
                           final long previousFrameEpoch,
                           final double lRate, final boolean isAlarmEnergyPlugActive) {
            LogUtils.log(Log.DEBUG, "AlarmFragment", currentFrameEpoch + " MOG2 add, size " + mDispatchQueue.size());
            return mDispatchQueue.add(
                    new Item(alarmStartUpEpoch, rgba, gray, currentFrameEpoch, previousFrameEpoch, lRate, isAlarmEnergyPlugActive));
        }
    }

    /**
     * Cycles the background color
     */
    private class ChangeBackgroundRunnable implements Runnable {
        private final AlarmFragment mAlarmFragment;

        private ChangeBackgroundRunnable( final AlarmFragment alarmFragment ) {
            this.mAlarmFragment = alarmFragment;
        }

        @Override
        public void run() {
            // Swaps the colour, then reposts itself every TIME_INTERVAL_BACKGROUND ms. The loop
            // ends only when stopAlarmEffects or onDestroy removes it from the handler.
            mAlarmFragment.updateBackground();
            mAlarmFragment.mHandler.postDelayed(this, TIME_INTERVAL_BACKGROUND);
        }
    }

    /**
     * React to plug changes broadcast
     */
    private class EnergyPlugBroadcastReceiver extends BroadcastReceiver {
        private final AlarmFragment mAlarmFragment;

        private EnergyPlugBroadcastReceiver( final AlarmFragment alarmFragment ) {
            mAlarmFragment = alarmFragment;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Forwards each battery broadcast; this receiver is registered in onResume only when
            // the alarm and plug preferences are both on.
            mAlarmFragment.onPlugChangeReceived(context, intent);
        }
    }

    private class TextViewRunnable implements Runnable {
        private final TextView mTextView;
        private String mText;

        private TextViewRunnable( final TextView textView ) {
            mTextView = textView;
        }

        /**
         * Stores the text and returns this, so a caller can pass the result straight to
         * Handler.post.
         */
        public TextViewRunnable updateText( final String text ){ mText = text ; return this; }

        @Override
        public void run() {
            // Runs on the main thread, showing whatever text was stored last.
            mTextView.setText(mText);
        }
    }

}
