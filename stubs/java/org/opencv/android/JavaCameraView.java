/*
 * Stand-in for OpenCV's Android camera view (org.opencv.android.JavaCameraView), which the served
 * OpenCV builds here (org.openpnp:opencv, desktop) do not have: opens android.hardware.Camera with
 * NV21 preview frames and hands each frame, from a worker thread, to CameraBridgeViewBase as gray and
 * RGBA Mats. Frames arrive through onPreviewFrame, from the camera or from whoever calls it.
 */
package org.opencv.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JavaCameraView extends CameraBridgeViewBase implements Camera.PreviewCallback {

    private static final String TAG = "JavaCameraView";
    private static final int MAGIC_TEXTURE_ID = 10;

    protected Camera mCamera;
    protected JavaCameraFrame[] mCameraFrame;

    private Mat[] mFrameChain;
    private int mChainIdx = 0;
    private Thread mThread;
    private boolean mStopThread;
    private boolean mCameraFrameReady = false;
    private SurfaceTexture mSurfaceTexture;

    public JavaCameraView(Context context, int cameraId) {
        super(context, cameraId);
    }

    public JavaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean connectCamera(int width, int height) {
        if (!initializeCamera(width, height)) {
            return false;
        }
        mCameraFrameReady = false;
        mStopThread = false;
        mThread = new Thread(new CameraWorker(), "OpenCVCameraWorker");
        mThread.start();
        return true;
    }

    @Override
    protected void disconnectCamera() {
        synchronized (this) {
            mStopThread = true;
            notify();
        }
        try {
            if (mThread != null && mThread != Thread.currentThread()) {
                mThread.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            mThread = null;
        }
        releaseCamera();
        mCameraFrameReady = false;
    }

    protected boolean initializeCamera(int width, int height) {
        synchronized (this) {
            mCamera = openCamera();
            if (mCamera == null) {
                return false;
            }
            try {
                Camera.Parameters params = mCamera.getParameters();
                List<int[]> sizes = new ArrayList<>();
                List<Camera.Size> supported = params.getSupportedPreviewSizes();
                if (supported != null) {
                    for (Camera.Size size : supported) {
                        sizes.add(new int[]{size.width, size.height});
                    }
                }
                int[] frameSize = calculateCameraFrameSize(sizes, width, height);
                if (frameSize != null) {
                    params.setPreviewSize(frameSize[0], frameSize[1]);
                }
                // The preview is always NV21 and no focus mode is set here, whereas OpenCV's view
                // also turns on continuous-video focus where the camera supports it.
                params.setPreviewFormat(ImageFormat.NV21);
                mCamera.setParameters(params);
                params = mCamera.getParameters();
                mFrameWidth = params.getPreviewSize().width;
                mFrameHeight = params.getPreviewSize().height;

                mFrameChain = new Mat[2];
                mFrameChain[0] = new Mat(mFrameHeight + (mFrameHeight / 2), mFrameWidth, CvType.CV_8UC1);
                mFrameChain[1] = new Mat(mFrameHeight + (mFrameHeight / 2), mFrameWidth, CvType.CV_8UC1);
                mCameraFrame = new JavaCameraFrame[2];
                mCameraFrame[0] = new JavaCameraFrame(mFrameChain[0], mFrameWidth, mFrameHeight);
                mCameraFrame[1] = new JavaCameraFrame(mFrameChain[1], mFrameWidth, mFrameHeight);

                mSurfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);
                mCamera.setPreviewTexture(mSurfaceTexture);
                // Frames come through setPreviewCallback, so the camera hands over a new byte
                // array for each one, unlike OpenCV's view, which preallocates one buffer,
                // registers it with setPreviewCallbackWithBuffer and adds it back with
                // addCallbackBuffer after each frame.
                mCamera.setPreviewCallback(this);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Camera could not be set up", e);
                releaseCamera();
                return false;
            }
        }
        return true;
    }

    private Camera openCamera() {
        try {
            if (mCameraIndex == CAMERA_ID_ANY) {
                Camera camera = Camera.open();
                for (int i = 0; camera == null && i < Camera.getNumberOfCameras(); i++) {
                    camera = Camera.open(i);
                }
                return camera;
            }
            int index = mCameraIndex;
            if (mCameraIndex == CAMERA_ID_BACK || mCameraIndex == CAMERA_ID_FRONT) {
                int facing = mCameraIndex == CAMERA_ID_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                index = -1;
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == facing) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    Log.e(TAG, "No camera facing " + (facing == Camera.CameraInfo.CAMERA_FACING_BACK ? "back" : "front"));
                    return null;
                }
            }
            return Camera.open(index);
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera " + mCameraIndex + " could not be opened", e);
            return null;
        }
    }

    protected void releaseCamera() {
        synchronized (this) {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
            }
            mCamera = null;
            if (mFrameChain != null) {
                mFrameChain[0].release();
                mFrameChain[1].release();
                mFrameChain = null;
            }
            if (mCameraFrame != null) {
                mCameraFrame[0].release();
                mCameraFrame[1].release();
                mCameraFrame = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
    }

    /**
     * Takes one NV21 frame of mFrameWidth x mFrameHeight; the worker thread delivers it.
     */
    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        synchronized (this) {
            if (mFrameChain == null) {
                return;
            }
            mFrameChain[mChainIdx].put(0, 0, frame);
            mCameraFrameReady = true;
            notify();
        }
    }

    protected class JavaCameraFrame implements CvCameraViewFrame {

        private final Mat mYuvFrameData;
        private final Mat mRgba;
        private final int mWidth;
        private final int mHeight;

        public JavaCameraFrame(Mat yuv, int width, int height) {
            mWidth = width;
            mHeight = height;
            mYuvFrameData = yuv;
            mRgba = new Mat();
        }

        @Override
        public Mat gray() {
            return mYuvFrameData.submat(0, mHeight, 0, mWidth);
        }

        @Override
        public Mat rgba() {
            Imgproc.cvtColor(mYuvFrameData, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
            return mRgba;
        }

        public void release() {
            mRgba.release();
        }
    }

    private class CameraWorker implements Runnable {

        @Override
        public void run() {
            do {
                boolean hasFrame = false;
                synchronized (JavaCameraView.this) {
                    try {
                        while (!mCameraFrameReady && !mStopThread) {
                            JavaCameraView.this.wait();
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    if (mCameraFrameReady) {
                        mChainIdx = 1 - mChainIdx;
                        mCameraFrameReady = false;
                        hasFrame = true;
                    }
                }
                if (!mStopThread && hasFrame) {
                    JavaCameraFrame[] frames = mCameraFrame;
                    if (frames != null && !mFrameChain[1 - mChainIdx].empty()) {
                        deliverAndDrawFrame(frames[1 - mChainIdx]);
                    }
                }
            } while (!mStopThread);
        }
    }
}
