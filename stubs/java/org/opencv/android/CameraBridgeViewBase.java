/*
 * Stand-in for OpenCV's Android camera view base (org.opencv.android.CameraBridgeViewBase), which the
 * served OpenCV builds here (org.openpnp:opencv, desktop) do not have: a SurfaceView that, while it
 * is enabled and its surface exists, connects a camera (subclass), hands each frame to its
 * CvCameraViewListener2 and draws the Mat the listener returns.
 */
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.opencv.core.Mat;

import java.util.List;

public abstract class CameraBridgeViewBase extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraBridge";

    public static final int CAMERA_ID_ANY = -1;
    public static final int CAMERA_ID_BACK = 99;
    public static final int CAMERA_ID_FRONT = 98;

    protected static final int MAX_UNSPECIFIED = -1;

    protected int mFrameWidth;
    protected int mFrameHeight;
    protected int mMaxWidth = MAX_UNSPECIFIED;
    protected int mMaxHeight = MAX_UNSPECIFIED;
    protected int mCameraIndex = CAMERA_ID_ANY;
    protected boolean mEnabled;
    protected Bitmap mCacheBitmap;

    private CvCameraViewListener2 mListener;
    private boolean mSurfaceExist;
    private boolean mStarted;
    private final Object mSyncObject = new Object();

    public CameraBridgeViewBase(Context context, int cameraId) {
        super(context);
        mCameraIndex = cameraId;
        getHolder().addCallback(this);
    }

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * A frame from the camera.
     */
    public interface CvCameraViewFrame {

        /**
         * The frame in RGBA (CV_8UC4).
         */
        Mat rgba();

        /**
         * The frame in gray (CV_8UC1).
         */
        Mat gray();
    }

    public interface CvCameraViewListener2 {

        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        /**
         * @return the Mat to draw for this frame, or null to draw nothing
         */
        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    /**
     * CAMERA_ID_ANY, CAMERA_ID_BACK, CAMERA_ID_FRONT or a camera index.
     */
    public void setCameraIndex(int cameraIndex) {
        mCameraIndex = cameraIndex;
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    /**
     * Frames are taken no larger than this.
     */
    public void setMaxFrameSize(int maxWidth, int maxHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    public void enableView() {
        synchronized (mSyncObject) {
            mEnabled = true;
            checkCurrentState();
        }
    }

    public void disableView() {
        synchronized (mSyncObject) {
            mEnabled = false;
            checkCurrentState();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (mSyncObject) {
            if (mSurfaceExist) {
                // Restart with the new surface size.
                mSurfaceExist = false;
                checkCurrentState();
            }
            mSurfaceExist = true;
            checkCurrentState();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (mSyncObject) {
            mSurfaceExist = false;
            checkCurrentState();
        }
    }

    private void checkCurrentState() {
        boolean shouldRun = mEnabled && mSurfaceExist && getVisibility() == VISIBLE;
        if (shouldRun && !mStarted) {
            if (connectCamera(getWidth(), getHeight())) {
                mStarted = true;
                if (mListener != null) {
                    mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
                }
            } else {
                Log.e(TAG, "Camera could not be connected");
            }
        } else if (!shouldRun && mStarted) {
            mStarted = false;
            disconnectCamera();
            if (mListener != null) {
                mListener.onCameraViewStopped();
            }
        }
    }

    /**
     * Hands the frame to the listener and draws the Mat it returns, scaled to fit the view.
     */
    protected void deliverAndDrawFrame(CvCameraViewFrame frame) {
        Mat modified = mListener != null ? mListener.onCameraFrame(frame) : frame.rgba();
        if (modified == null || modified.empty()) {
            return;
        }
        if (mCacheBitmap == null || mCacheBitmap.getWidth() != modified.cols() || mCacheBitmap.getHeight() != modified.rows()) {
            mCacheBitmap = Bitmap.createBitmap(modified.cols(), modified.rows(), Bitmap.Config.ARGB_8888);
        }
        try {
            Utils.matToBitmap(modified, mCacheBitmap);
        } catch (Exception e) {
            Log.e(TAG, "Mat type: " + modified, e);
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float scale = Math.min((float) canvas.getWidth() / mCacheBitmap.getWidth(),
                    (float) canvas.getHeight() / mCacheBitmap.getHeight());
            int width = Math.round(mCacheBitmap.getWidth() * scale);
            int height = Math.round(mCacheBitmap.getHeight() * scale);
            int left = (canvas.getWidth() - width) / 2;
            int top = (canvas.getHeight() - height) / 2;
            canvas.drawBitmap(mCacheBitmap, null, new Rect(left, top, left + width, top + height), null);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Opens the camera with a frame no larger than width x height (and the max frame size), and sets
     * mFrameWidth and mFrameHeight.
     */
    protected abstract boolean connectCamera(int width, int height);

    protected abstract void disconnectCamera();

    /**
     * The largest of the sizes (width, height pairs) within the surface and the max frame size, or
     * the first size when none fits.
     */
    protected int[] calculateCameraFrameSize(List<int[]> supportedSizes, int surfaceWidth, int surfaceHeight) {
        int maxWidth = (mMaxWidth != MAX_UNSPECIFIED && (mMaxWidth < surfaceWidth || surfaceWidth <= 0)) ? mMaxWidth : surfaceWidth;
        int maxHeight = (mMaxHeight != MAX_UNSPECIFIED && (mMaxHeight < surfaceHeight || surfaceHeight <= 0)) ? mMaxHeight : surfaceHeight;
        int[] best = null;
        for (int[] size : supportedSizes) {
            boolean fits = (maxWidth <= 0 || size[0] <= maxWidth) && (maxHeight <= 0 || size[1] <= maxHeight);
            if (fits && (best == null || size[0] * size[1] > best[0] * best[1])) {
                best = size;
            }
        }
        if (best == null && !supportedSizes.isEmpty()) {
            best = supportedSizes.get(0);
        }
        return best;
    }
}
