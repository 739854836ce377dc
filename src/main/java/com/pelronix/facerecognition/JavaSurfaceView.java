package com.pelronix.facerecognition;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import org.opencv.android.JavaCameraView;

/**
 * OpenCV camera view of the face and alarm screens, with the camera lookups and the rotation the
 * frames need to be upright on the display.
 */
public class JavaSurfaceView extends JavaCameraView {

    private static final String TAG = "JavaSurfaceView";

    public JavaSurfaceView(Context context, int cameraId) {
        super(context, cameraId);
    }

    public JavaSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the index of the first front facing camera, or -1 when there is none
     */
    public static int findFrontFacingCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * @return the index of the first back facing camera, or -1 when there is none
     */
    public static int findBackFacingCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static int findCamera(int facing) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stops a running auto focus of the open camera.
     */
    public void cancelAutoFocus() {
        if (mCamera != null) {
            try {
                mCamera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Log.w(TAG, "cancelAutoFocus", e);
            }
        }
    }

    /**
     * Angle, in degrees, to rotate the camera frames so they are upright for the current display
     * rotation.
     *
     * @param activity       the activity showing the frames
     * @param compensateMirror true to undo the mirror of a front facing camera
     */
    public int getCorrectCameraDisplayOrientation(Activity activity, boolean compensateMirror) {
        int cameraIndex = mCameraIndex;
        if (cameraIndex == CAMERA_ID_FRONT || cameraIndex == CAMERA_ID_ANY) {
            int front = findFrontFacingCamera();
            cameraIndex = front != -1 ? front : findBackFacingCamera();
        } else if (cameraIndex == CAMERA_ID_BACK) {
            cameraIndex = findBackFacingCamera();
        }
        if (cameraIndex < 0 || cameraIndex >= Camera.getNumberOfCameras()) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            if (compensateMirror) {
                result = (360 - result) % 360;
            }
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }
}
